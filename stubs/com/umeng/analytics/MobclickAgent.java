// Plain stand-in for the Umeng analytics SDK: events and error reports are written to the device log only; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /**
     * 是否由统计捕获未处理异常。这里不装任何处理器，崩溃照常交给系统。
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + ": " + label);
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, "error: " + error);
    }
}
