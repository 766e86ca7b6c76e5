/*
 * Sends the broadcast a push message arrives as and checks, through the logs, that JGReceiver
 * handled it in onMessage. Logging is switched on for the test and off again afterwards, since the
 * only sign of delivery is a log line under the JGReceiver tag.
 */
package com.almevel.mumuclass.lib_common.jiguang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.almevel.mumuclass.lib_common.utils.LogUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A custom message the push SDK delivers reaches the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class JGReceiverTest {

    @After
    public void quiet() {
        // Logging is switched off again so later tests do not keep it on.
        LogUtil.init(false);
    }

    @Test
    public void aPushedMessageReachesOnMessage() {
        // Without logging on there would be no log line to find.
        LogUtil.init(true);
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries the app's package as its category, plus the message text and an
        // id, in the push SDK's extra keys.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "新的作业").putExtra("cn.jpush.android.MSG_ID", "m1"));
        // Broadcasts are delivered on the main looper, so it is run until idle before the logs are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean received = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JGReceiver")) {
            // Passes if any line under the tag mentions both onMessage and the message text.
            received |= item.msg.contains("onMessage") && item.msg.contains("新的作业");
        }
        assertTrue(received);
    }
}
