/*
 * Tests the settings hub while signed in as teacher1. The version row reports "up to date" until
 * the server's versionNo is raised, then offers an update that can be put off. Logout clears the
 * saved and global user and starts login. The phone change asks for the login password and asks
 * again after a wrong one. Clearing the cache deletes files in the storage directory and resets
 * the size label. The password, notification and about rows open their screens. Each test ends by
 * draining the main looper, so a click held back by the debounce cannot leak into the next test.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.almevel.login.LoginActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.view.DownLoadVersionDialog;
import com.almevel.mumuclass.lib_common.view.EditTextDialog;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import com.almevel.support.Taps;

/** The settings hub: version check, logout, password before the phone change, clear cache. */
@RunWith(RobolectricTestRunner.class)
public class ConfigMainActivityTest extends BackendTest {

    /** ButterKnife lets one click through until the main looper runs again; let it run before the next test. */
    @After
    public void letDebouncedClicksThrough() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ConfigMainActivity openSettings() throws Exception {
        signIn("teacher1", "123456");
        return open(ConfigMainActivity.class);
    }

    @Test
    public void versionCheckSaysUpToDateOrOffersAnOptionalUpdate() throws Exception {
        ConfigMainActivity activity = openSettings();
        // The installed version shown on the screen is "V1.0".
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(Taps.tap(activity.findViewById(R.id.version)));
        assertTrue(waitUntil(() -> "您已经是最新版本啦!".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

        // Raising the server's versionNo to 999 makes it newer than the app. The finally block
        // sets it back to 1 so other tests see "up to date".
        server.store().version().put("versionNo", 999);
        try {
            assertTrue(Taps.tap(activity.findViewById(R.id.version)));
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DownLoadVersionDialog));
            DownLoadVersionDialog dialog = (DownLoadVersionDialog) ShadowDialog.getLatestDialog();
            // A "以后再说" left button marks the update as optional: tapping it closes the dialog and
            // leaves the hub open.
            assertEquals("以后再说", dialog.left_btn.getText().toString());
            assertTrue(Taps.tap(dialog.left_btn));
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        } finally {
            server.store().version().put("versionNo", 1);
        }
    }

    @Test
    public void logoutForgetsTheUserAndOpensLogin() throws Exception {
        ConfigMainActivity activity = openSettings();
        assertTrue(Taps.tap(activity.findViewById(R.id.loginout)));
        // Logout clears the saved user to an empty string and the global user to null before login
        // is started.
        assertEquals("", SaveDate.getInstence(RuntimeEnvironment.getApplication()).getUser());
        assertNull(GlobalVariable.getInstance().getUser());
        assertTrue(activity.isFinishing());
        // The login screen is read from the application's queue of started activities rather than
        // the hub's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changingThePhoneNeedsTheLoginPassword() throws Exception {
        ConfigMainActivity activity = openSettings();
        assertTrue(Taps.tap(activity.findViewById(R.id.changePhone)));
        EditTextDialog first = (EditTextDialog) ShadowDialog.getLatestDialog();
        // A wrong password must not open the phone screen.
        first.editText.setText("wrong99");
        assertTrue(Taps.tap(first.findViewById(R.id.view_edit_text_dialog_confirm)));
        // a wrong password asks again and opens nothing
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != first
                && ShadowDialog.getLatestDialog() instanceof EditTextDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        EditTextDialog second = (EditTextDialog) ShadowDialog.getLatestDialog();
        second.editText.setText("123456");
        assertTrue(Taps.tap(second.findViewById(R.id.view_edit_text_dialog_confirm)));
        // peekNextStartedActivity only looks, so the intent is still there for
        // getNextStartedActivity on the next line.
        assertTrue(waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(ConfigChangePhoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheDeletesTheStoredFiles() throws Exception {
        // A 4096-byte file is placed in the app's storage directory so the cache size shown cannot
        // be "0B" at the start.
        File dir = new File(AppHelper.storageDir);
        dir.mkdirs();
        File cached = new File(dir, "cached.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        ConfigMainActivity activity = openSettings();
        TextView size = activity.findViewById(R.id.tv_clear);
        assertFalse("0B".equals(size.getText().toString()));
        assertTrue(Taps.tap(activity.findViewById(R.id.clear)));
        // Clearing runs synchronously: the file is gone and the label reads "0B" as soon as the
        // tap returns.
        assertFalse(cached.exists());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void theHubOpensPasswordNotificationsAndAbout() throws Exception {
        ConfigMainActivity activity = openSettings();
        assertTrue(Taps.tap(activity.findViewById(R.id.changePWD)));
        assertEquals(ConfigChangePWDActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The looper is drained between taps so that the debounce lets the next click through.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Taps.tap(activity.findViewById(R.id.msgNotify)));
        assertEquals(ConfigNotifyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Taps.tap(activity.findViewById(R.id.about)));
        // The about row opens WebTestActivity, which the test builds to check the app name and the
        // version with its build number.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebTestActivity.class.getName(), about.getComponent().getClassName());
        ActivityController<WebTestActivity> aboutScreen = Robolectric.buildActivity(WebTestActivity.class, about).setup();
        try {
            assertEquals("木木课堂", ((TextView) aboutScreen.get().findViewById(R.id.about_app_name_tv)).getText().toString());
            assertEquals("版本 V1.0 (26)", ((TextView) aboutScreen.get().findViewById(R.id.about_version_tv)).getText().toString());
        } finally {
            aboutScreen.pause().stop().destroy();
        }
    }
}
