/*
 * Checks that turning off the second notification switch is saved in the notice config as checked2
 * false and that the setting survives reopening the screen. The first switch must stay on, which
 * shows that only the tapped switch changed.
 */
package com.almevel.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.support.BackendTest;
import com.almevel.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.almevel.support.Taps;

/** The notification switches are kept and shown again. */
@RunWith(RobolectricTestRunner.class)
public class ConfigNotifyActivityTest extends BackendTest {

    @Test
    public void aSwitchTurnedOffStaysOff() throws Exception {
        signIn("teacher1", "123456");
        ConfigNotifyActivity activity = open(ConfigNotifyActivity.class);
        SwitchCompat second = activity.findViewById(R.id.switch_2);
        // The second switch starts on, so one tap must turn it off.
        assertTrue(second.isChecked());
        Taps.tap(second);
        assertFalse(second.isChecked());
        // The saved config is read as raw text, so the check looks for the JSON fragment and does
        // not parse it.
        assertTrue(SaveDate.getInstence(RuntimeEnvironment.getApplication()).getNoticeConfig().contains("\"checked2\":false"));

        // A fresh instance of the screen has to rebuild both switches from the saved config.
        ConfigNotifyActivity again = open(ConfigNotifyActivity.class);
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_2)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_1)).isChecked());
    }
}
