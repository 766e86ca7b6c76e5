/*
 * Tests face sign-in end to end against BackendTest's server, with FACE_HOST pointed at it before
 * each test. Each test first registers a face: it signs teacher1 in, stores the user JSON under
 * its uid in PreferencesUtil, captures a picture on the detect screen, waits for the success
 * message and then clears the global user. The login screen next opens the face login screen, a
 * picture is fed to it through takePicture, and the outcome is read from which screens finish and
 * which user is global. Faces are plain single-colour 480 by 640 bitmaps, and NATIVE graphics mode
 * gives them real pixel data.
 */
package com.almevel.login;

import static com.almevel.support.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.almevel.activity.MainActivity;
import com.almevel.face.DetectLoginActivity;
import com.almevel.face.FaceDetectActivity;
import com.almevel.face.utils.PreferencesUtil;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/**
 * Face login: a face registered on this device by a user who signed in here signs that user in
 * from the login screen; an unknown face, which the service scores low against that user, is refused and stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceLoginTest extends BackendTest {

    @Before
    public void pointFaceHostAtServer() {
        // FACE_HOST is static, so setting it before each test sends face requests to this test's
        // server port; the trailing slash is part of the base address.
        PropertiesUtil.FACE_HOST = "http://127.0.0.1:" + server.port() + "/";
    }

    /**
     * The same colour stands for the registered face and a much darker one for the unknown face.
     */
    private static Bitmap face(int colour) {
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        return picture;
    }

    /** teacher1 signed in on this device (the login screen keeps the user by uid) and registered this face, then signed out. */
    private void registeredAndSignedOut(Bitmap picture) throws Exception {
        String user = signIn("teacher1", "123456");
        PreferencesUtil.putString(JsonUtils.objectFromJson(user, User.class).getUid(), user);
        final FaceDetectActivity register = open(FaceDetectActivity.class);
        takePicture(register, picture);
        assertTrue(waitUntil(() -> text(register, R.id.face_msg_tv).contains("人脸录入成功")));
        // Clearing the global user signs the device out while the stored user and the registered
        // face stay.
        GlobalVariable.getInstance().setUser(null);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps the face login area, checks the started intent targets DetectLoginActivity, and builds
     * that screen from the same intent.
     */
    private DetectLoginActivity faceLoginFrom(LoginActivity login) {
        tap(login.findViewById(R.id.face_login_layout));
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(DetectLoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DetectLoginActivity.class, started).setup().get();
    }

    @Test
    public void aRegisteredFaceSignsInAndOpensTheMainScreen() throws Exception {
        registeredAndSignedOut(face(Color.rgb(230, 190, 160)));
        final LoginActivity login = open(LoginActivity.class);
        DetectLoginActivity detect = faceLoginFrom(login);
        takePicture(detect, face(Color.rgb(230, 190, 160)));
        // A match finishes both the login and detect screens, starts MainActivity from the login
        // screen, and makes teacher1 the global user.
        assertTrue(waitUntil(login::isFinishing));
        assertTrue(detect.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("teacher1", GlobalVariable.getInstance().getUser().getUserName());
    }

    @Test
    public void anUnknownFaceIsRefusedAndStays() throws Exception {
        registeredAndSignedOut(face(Color.rgb(230, 190, 160)));
        LoginActivity login = open(LoginActivity.class);
        final DetectLoginActivity detect = faceLoginFrom(login);
        takePicture(detect, face(Color.rgb(90, 60, 40)));
        // A refused face only shows the message, and both screens stay open.
        assertTrue(waitUntil(() -> text(detect, R.id.face_msg_tv).contains("未找到匹配的用户")));
        assertFalse(detect.isFinishing());
        assertFalse(login.isFinishing());
    }
}
