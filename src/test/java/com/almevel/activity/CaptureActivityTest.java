/*
 * Robolectric tests of the 扫一扫 path, running from the friends screen through the scanner to the
 * screen each kind of code opens. scan() drives the flow without a camera: it registers an image
 * picker and runs the scanner from the intent the friends screen started. It then gives the
 * scanner a PNG QR code made with QrCodeUtils and returns the activity the scanner starts once it
 * finishes. The tests cover a personal card, a friend removal whose result travels back to the
 * friends screen, joining a group, a PC login code and a plain web link.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.support.BackendTest;
import com.almevel.support.Taps;
import com.almevel.template.R;
import com.almevel.utils.QrCodeUtils;
import com.zsitech.oncon.barcode.core.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 扫一扫 on the friends screen; with no camera the scanner reads a picked picture of the
 * code, and hands the app's own codes on.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest extends BackendTest {

    /**
     * Set on each scan() call and read by the removal test afterwards, so every call overwrites
     * the previous screen and request.
     */
    private MyFriendsActivity friends;
    private ShadowActivity.IntentForResult scanner;

    /** Taps 扫一扫, picks a picture of a code made as the app makes its codes, and returns what the scanner started. */
    private Intent scan(String code) throws Exception {
        friends = open(MyFriendsActivity.class);
        Taps.tap(friends.findViewById(R.id.btn1));
        // The friends screen must start the scanner for a result; the intent and request code are
        // kept for later checks.
        scanner = shadowOf(friends).getNextStartedActivityForResult();
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        // Registers a fake gallery so that an ACTION_GET_CONTENT request for images resolves to an
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        // setup() creates, starts and resumes the scanner; the first activity it starts for a
        // result is the picture pick read on the next line.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanner.intent).setup().get();
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Encodes a 400 by 400 code the same way the app makes its own codes and saves it as
            // lossless PNG.
            QrCodeUtils.createQrCode(code, 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picture file's URI as an OK result, as a gallery would.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The scanner finishes once decoding and dispatch are done, so its next started activity
        // is where the code led.
        assertTrue(waitUntil(capture::isFinishing));
        return shadowOf(capture).getNextStartedActivity();
    }

    @Test
    public void aPersonalCardCodeOpensTheCard() throws Exception {
        signIn("student1", "123456");
        // A card URL under HttpClient.interfase opens PersonalCardActivity, with the userNo value
        // as the userId extra.
        Intent card = scan(HttpClient.interfase + "api/user/getPersonCard?userNo=T1001");
        assertEquals(PersonalCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("T1001", card.getStringExtra("userId"));
    }

    @Test
    public void aFriendRemovedOnTheScannedCardLeavesTheFriendsList() throws Exception {
        signIn("teacher1", "123456");
        Intent card = scan(HttpClient.interfase + "api/user/getPersonCard?userNo=T1002");
        // Builds the card screen from the intent the scanner started, so it runs with that
        // intent's extras and flags.
        PersonalCardActivity cardScreen = Robolectric.buildActivity(PersonalCardActivity.class, card).setup().get();
        View remove = cardScreen.findViewById(R.id.btn_del_friends);
        // Waits for the remove button to show before tapping it.
        assertTrue(waitUntil(() -> remove.getVisibility() == View.VISIBLE));
        Taps.tap(remove);
        // Confirms the removal in the alert dialog.
        Taps.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitUntil(cardScreen::isFinishing));
        // the friends screen asked the scanner for a result, and the scanner hands the card's on
        assertTrue(scanner.requestCode >= 0);
        assertTrue((card.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // Delivers the card screen's result code to the friends screen as the reply to its scanner
        // request.
        shadowOf(friends).receiveResult(scanner.intent, shadowOf(cardScreen).getResultCode(), null);
        ListView list = friends.findViewById(R.id.myFriends_listView);
        // The list dropping to zero entries shows that the friends screen reloaded after the
        // forwarded result.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 0));
    }

    @Test
    public void aGroupCodeJoinsTheGroup() throws Exception {
        signIn("student1", "123456");
        // The return value is unused; success shows in the toast and in the test server's member
        // list for group ig1.
        scan(HttpClient.interfase + "api/im/joinGroup?otherGroupId=ig1");
        assertEquals("加入群组成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().find("imGroups", "otherGroupId", "ig1").list("members").contains("S2001"));
    }

    @Test
    public void aPcLoginCodeOpensTheLoginConfirmationAndALinkTheWebScreen() throws Exception {
        signIn("teacher1", "123456");
        // A plain string that is not a URL goes to TDCloginActivity, with the whole text as the
        // code extra.
        Intent login = scan("qr-77");
        assertEquals(TDCloginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("qr-77", login.getStringExtra("code"));
        // The second scan in the same test opens a fresh friends screen; an http link goes to
        // WebActivity with the URL unchanged.
        Intent web = scan("http://127.0.0.1/notice.html");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice.html", web.getStringExtra("url"));
    }
}
