/*
 * Replacement for NoHttp's Logger (com.yanzhenjie.nohttp), written from the callers: when debug is
 * on, each request and download logs its method and URL.
 */
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {

    private static volatile boolean debug;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    static void d(String message) {
        if (debug) {
            Log.d("NoHttp", message);
        }
    }
}
