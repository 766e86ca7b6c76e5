/*
 * Drives the splash screen through its paths: no saved user goes to login, a saved user goes to
 * the main screen, a newer server version shows an update dialog and stops there, and a failed
 * version check still goes on to login. A further test leaves permissions ungranted and answers
 * the request with a denial. Most tests grant the permissions first and then advance the paused
 * main looper in steps until the splash finishes.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.almevel.login.LoginActivity;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.view.DownLoadVersionDialog;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The splash screen asks for permissions, checks for an update and opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends BackendTest {

    /**
     * Granting the three permissions up front lets the splash skip its permission request; the
     * denial test does not call this.
     */
    private static void grantAll() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void showsVersionAndOpensLoginWithoutSavedUser() throws Exception {
        grantAll();
        StartActivity activity = open(StartActivity.class);
        assertEquals("版本V1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        // The main looper only runs when the test idles it, so each check moves its clock on by
        // 200 ms until the activity finishes.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return activity.isFinishing();
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensMainScreenForASavedUser() throws Exception {
        grantAll();
        // A stored user with a token makes the splash choose MainActivity rather than the login
        // screen.
        SaveDate.getInstence(RuntimeEnvironment.getApplication())
                .setUser("{\"uid\":\"t1\",\"token\":\"seed-teacher-token\",\"identity\":{\"101\":\"教师\"}}");
        StartActivity activity = open(StartActivity.class);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return activity.isFinishing();
        });
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offersTheUpdateWhenTheServerNeedsANewerVersion() throws Exception {
        grantAll();
        // 999 is above the app's version, so the check offers an update; the finally block puts it
        // back to 1 even if an assertion fails.
        server.store().version().put("versionMixno", 999);
        try {
            StartActivity activity = open(StartActivity.class);
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DownLoadVersionDialog));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("退出", ((DownLoadVersionDialog) dialog).left_btn.getText().toString());
            // Three seconds of looper time pass with the dialog shown, and still no screen is
            // started: the update dialog holds the splash.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        } finally {
            server.store().version().put("versionMixno", 1);
        }
    }

    @Test
    public void aFailedCheckStillMovesOn() throws Exception {
        grantAll();
        // Port 1 on the loopback address has nothing listening, so the version request fails; the
        // splash must still open login.
        com.almevel.mumuclass.lib_common.utils.http.HttpClient.interfase = "http://127.0.0.1:1/interfase/";
        StartActivity activity = open(StartActivity.class);
        assertTrue(waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return activity.isFinishing();
        }));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionShowsTheSettingsDialog() {
        // With no permissions granted, the activity asks for them, with request code 4659.
        StartActivity activity = open(StartActivity.class);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(4659, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Answers the request as the system would, with the storage permission denied, which
        // should show a dialog.
        activity.onRequestPermissionsResult(4659, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
