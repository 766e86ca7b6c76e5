/*
 * Drives LoginActivity's password form against the test backend that BackendTest provides, and
 * checks both a refused login and an accepted one. Both tests go through typeAndSubmit, which
 * opens the screen, fills the phone and password fields and taps submit. The server replies
 * asynchronously, so each test then polls with waitUntil. The refused case checks that no screen
 * starts and nothing is saved. The accepted case checks the started MainActivity, the global user
 * and the values SaveDate keeps.
 */
package com.almevel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.almevel.activity.MainActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.almevel.support.Taps;

/** Password login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTest {

    /**
     * Returns the live activity so each test can inspect its toasts, started intents and fields
     * afterwards; the assertion on the tap fails the test at once if the submit button did not
     * take the click.
     */
    private LoginActivity typeAndSubmit(String name, String password) {
        LoginActivity activity = open(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.user_phone)).setText(name);
        ((EditText) activity.findViewById(R.id.user_pass)).setText(password);
        assertTrue(Taps.tap(activity.findViewById(R.id.login_submit)));
        return activity;
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = typeAndSubmit("teacher1", "9123456");   // ends with the right one
        // The toast only appears once the server has replied, so the test waits for any toast
        // before reading its text.
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty saved user shows that the refused login stored nothing.
        assertEquals("", SaveDate.getInstence(activity).getUser());
        // 显示密码 shows what was typed
        EditText password = activity.findViewById(R.id.user_pass);
        // The password field starts masked, and a tap on the hint icon must replace the masking
        // transformation with another one.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(Taps.tap(activity.findViewById(R.id.user_pass_hint_iv)));
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void aRightPasswordSavesTheUserAndOpensTheMainScreen() throws Exception {
        LoginActivity activity = typeAndSubmit("teacher1", "123456");
        // The screen only starts finishing after the accepted reply has been handled, so this wait
        // orders the later checks after the user has been stored.
        assertTrue(waitUntil(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The reply finishes twice, so the main screen is asked for twice; the system (which this
        // host does not play) keeps one only when its launch mode is not "standard".
        if (shadowOf(activity).getNextStartedActivity() != null) {
            assertNotEquals(ActivityInfo.LAUNCH_MULTIPLE, activity.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        }
        // teacher1 must come back as uid "t1" in both the in-memory GlobalVariable and the JSON
        // string that SaveDate keeps, while the typed name is saved as the phone.
        assertEquals("t1", GlobalVariable.getInstance().getUser().getUid());
        assertTrue(SaveDate.getInstence(RuntimeEnvironment.getApplication()).getUser().contains("\"t1\""));
        assertEquals("teacher1", SaveDate.getInstence(RuntimeEnvironment.getApplication()).getPhone());
    }
}
