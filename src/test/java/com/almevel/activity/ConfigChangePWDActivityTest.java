/*
 * Tests the change-password screen. A correct old password with a matching new one saves the new
 * password and allows signing in with it. A mismatch is shown on the repeat field, and a wrong old
 * password gets a toast from the server without changing anything. typeAndConfirm fills the three
 * fields and taps confirm. The looper is drained before each tap and after each test so that the
 * debounced click is released.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store.Row;
import com.almevel.support.Taps;

/** Change the password in the settings (old password, new password twice). */
@RunWith(RobolectricTestRunner.class)
public class ConfigChangePWDActivityTest extends BackendTest {

    /** ButterKnife lets one click through until the main looper runs again; let it run before the next test. */
    @After
    public void letDebouncedClicksThrough() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a new screen each time, so a screen from an earlier attempt keeps its own state.
     */
    private ConfigChangePWDActivity typeAndConfirm(String old, String pwd, String again) {
        ConfigChangePWDActivity activity = open(ConfigChangePWDActivity.class);
        ((EditText) activity.findViewById(R.id.oldPassword)).setText(old);
        ((EditText) activity.findViewById(R.id.newPassword)).setText(pwd);
        ((EditText) activity.findViewById(R.id.rePassword)).setText(again);
        shadowOf(Looper.getMainLooper()).idle();
        // Taps.tap returns whether the click was handled; asserting it catches a tap swallowed by
        // the debounce.
        assertTrue(Taps.tap(activity.findViewById(R.id.confirm)));
        return activity;
    }

    @Test
    public void theNewPasswordReplacesTheOld() throws Exception {
        // The row for "t2" is changed in place by the server. The finally block restores "123456"
        // so that later tests can sign in as teacher2.
        Row teacher = server.store().user("t2");
        try {
            signIn("teacher2", "123456");
            ConfigChangePWDActivity activity = typeAndConfirm("123456", "abc12345", "abc12345");
            assertTrue(waitUntil(activity::isFinishing));
            assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals("abc12345", teacher.s("password"));
            // Signing in with the new password must return a session, which shows the server now
            // accepts it.
            assertNotNull(signIn("teacher2", "abc12345"));
        } finally {
            teacher.put("password", "123456");
        }
    }

    @Test
    public void aWrongOldPasswordOrAMismatchKeepsThePassword() throws Exception {
        signIn("teacher1", "123456");
        ConfigChangePWDActivity mismatch = typeAndConfirm("123456", "abc12345", "abc12346");
        // The mismatch is caught on the screen before any request and shown as an error on the
        // repeat field, so no wait is needed.
        assertEquals("两次输入的密码不一致", String.valueOf(((EditText) mismatch.findViewById(R.id.rePassword)).getError()));

        ConfigChangePWDActivity wrongOld = typeAndConfirm("654321", "abc12345", "abc12345");
        // The wrong old password is caught by the server, so the test waits for the toast to
        // appear.
        assertTrue(waitUntil(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(wrongOld.isFinishing());
        assertEquals("123456", server.store().user("t1").s("password"));
    }
}
