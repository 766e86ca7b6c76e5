/*
 * Robolectric tests for the account-binding screen, driven through its views against the test
 * backend from BackendTest. One test switches to the account tab and checks both the six-character
 * password rule and the outcome of submitting. The other checks that the phone tab's submit button
 * stays off until all four fields are filled.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.almevel.support.Taps;

/** Account binding (phone tab / account tab). */
@RunWith(RobolectricTestRunner.class)
public class AllyLoginActivityTest extends BackendTest {

    /** ButterKnife lets one click through until the main looper runs again; let it run before the next test. */
    @After
    public void letDebouncedClicksThrough() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindingAnAccountNeedsSixCharactersAndThenCloses() {
        AllyLoginActivity activity = open(AllyLoginActivity.class);
        // The phone tab is the one shown when the screen opens.
        assertTrue(activity.findViewById(R.id.phone_et).isShown());
        ((RadioButton) activity.findViewById(R.id.banded_user)).setChecked(true);
        // Runs the main-looper work queued by checking the radio button, so the tab switch is
        // visible before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.user_et).isShown());

        ((EditText) activity.findViewById(R.id.user_et)).setText("teacher1");
        ((EditText) activity.findViewById(R.id.password_et)).setText("abc12");
        // "abc12" is five characters, one short, so confirm stays disabled; "abc123" has six and
        // enables it.
        assertFalse(activity.findViewById(R.id.confirm).isEnabled());
        ((EditText) activity.findViewById(R.id.password_et)).setText("abc123");
        assertTrue(activity.findViewById(R.id.confirm).isEnabled());
        // Taps.tap must report the tap as handled; the toast and the finishing activity then show
        // that the bind was submitted.
        assertTrue(Taps.tap(activity.findViewById(R.id.confirm)));
        assertEquals("已提交绑定", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePhoneTabWantsAllFourFields() {
        AllyLoginActivity activity = open(AllyLoginActivity.class);
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000009");
        ((EditText) activity.findViewById(R.id.number_et)).setText("1234");
        ((EditText) activity.findViewById(R.id.newpassword_et)).setText("abc123");
        // With three of the four fields filled, submit is still off; filling re_password_et turns
        // it on.
        assertFalse(activity.findViewById(R.id.submit_bt).isEnabled());
        ((EditText) activity.findViewById(R.id.re_password_et)).setText("abc123");
        assertTrue(activity.findViewById(R.id.submit_bt).isEnabled());
    }
}
