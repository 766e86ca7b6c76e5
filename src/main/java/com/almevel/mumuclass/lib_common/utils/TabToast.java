/*
 * Shows a toast either near the top or in the center of the screen, keeping one static Toast so
 * each new message cancels the one still showing. Calls from a background thread are posted to the
 * main looper before the Toast is built.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 显示在屏幕上方的提示
 */
public class TabToast {

    /**
     * This handler is bound to the main looper; it carries work posted from threads other than the
     * main one.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * This field is read and written only inside the runnable, and the runnable runs only on the
     * main thread.
     */
    private static Toast toast;

    /**
     * 屏幕上方的短提示
     */
    public static void showTopMsg(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 屏幕上方的长提示
     */
    public static void showTopToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 屏幕中间的提示
     */
    public static void makeText(String msg, Context context) {
        show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    private static void show(final Context context, final String msg, final int duration, final int gravity) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                // Using the application context stops the static toast from keeping the caller's
                // Activity alive.
                toast = Toast.makeText(context.getApplicationContext(), msg, duration);
                // Top toasts sit 64dp below the top edge, converted to pixels for this screen;
                // centered toasts get no offset.
                int offset = gravity == Gravity.CENTER ? 0 : DisplayUtil.dip2px(context, 64);
                toast.setGravity(gravity, 0, offset);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }
}
