/*
 * Tests changing the bound phone number. The happy path sends a code to NEW_PHONE and reads it
 * back from the backend's sms table. It then submits the code and checks that both the server row
 * and the locally saved user hold the new number. The other test shows that the current number,
 * another account's number or a wrong code stores no code and leaves the phone unchanged. Each tap
 * goes through click, which drains the main looper first so that the debounced click is released.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store.Row;
import com.almevel.support.Taps;

/** Change the bound phone with a code sent to the new number. */
@RunWith(RobolectricTestRunner.class)
public class ConfigChangePhoneActivityTest extends BackendTest {

    /**
     * A number that no fixture account uses.
     */
    private static final String NEW_PHONE = "13811112222";

    /** ButterKnife lets one click through until the main looper runs again; let it run before the next test. */
    @After
    public void letDebouncedClicksThrough() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(ConfigChangePhoneActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Taps.tap(activity.findViewById(id)));
    }

    @Test
    public void aCodeSentToTheNewPhoneBindsIt() throws Exception {
        Row teacher = server.store().user("t2");
        // The old number is kept so the finally block can put it back for later tests.
        String oldPhone = teacher.s("mobile");
        try {
            signIn("teacher2", "123456");
            ConfigChangePhoneActivity activity = open(ConfigChangePhoneActivity.class);
            assertTrue(((TextView) activity.findViewById(R.id.old_phone)).getText().toString().contains(oldPhone));
            ((EditText) activity.findViewById(R.id.new_phone)).setText(NEW_PHONE);
            // The send button is enabled once a number has been typed.
            assertTrue(activity.findViewById(R.id.send_bt).isEnabled());
            click(activity, R.id.send_bt);
            // A row in "smsCodes" for the new number shows the server generated a code for it.
            assertTrue(waitUntil(() -> server.store().find("smsCodes", "mobile", NEW_PHONE) != null));
            // The send button is then disabled, so the same code cannot be requested again at
            // once.
            assertTrue(waitUntil(() -> !activity.findViewById(R.id.send_bt).isEnabled()));

            ((EditText) activity.findViewById(R.id.number)).setText(server.store().find("smsCodes", "mobile", NEW_PHONE).s("code"));
            click(activity, R.id.submit_bt);
            assertTrue(waitUntil(activity::isFinishing));
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals(NEW_PHONE, teacher.s("mobile"));
            // The locally saved user record must also carry the new number.
            assertTrue(SaveDate.getInstence(RuntimeEnvironment.getApplication()).getUser().contains(NEW_PHONE));
        } finally {
            teacher.put("mobile", oldPhone);
        }
    }

    @Test
    public void theSamePhoneAnotherAccountsPhoneOrAWrongCodeChangesNothing() throws Exception {
        signIn("teacher1", "123456");
        ConfigChangePhoneActivity activity = open(ConfigChangePhoneActivity.class);
        EditText phone = activity.findViewById(R.id.new_phone);
        // This is teacher1's current number, as the last assertion confirms, so the screen refuses
        // it at once and no code is stored.
        phone.setText("13800000001");
        click(activity, R.id.send_bt);
        assertEquals("新手机号和原手机号不能相同", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("smsCodes", "mobile", "13800000001"));

        phone.setText("13900000001");
        click(activity, R.id.send_bt);
        // A number bound to another account is refused by the server, so the test waits for that
        // toast and checks that no code was stored.
        assertTrue(waitUntil(() -> "该手机号已绑定其他账号".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertNull(server.store().find("smsCodes", "mobile", "13900000001"));

        phone.setText(NEW_PHONE);
        ((EditText) activity.findViewById(R.id.number)).setText("000000");
        click(activity, R.id.submit_bt);
        assertTrue(waitUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(activity.isFinishing());
        assertEquals("13800000001", server.store().user("t1").s("mobile"));
    }
}
