/*
 * Shows standard toasts from any thread, keeping one static Toast that is cancelled when the next
 * message arrives, so quick calls replace each other instead of queuing. The overloads without a
 * Context use Utils.getContext(), which throws if no context has been set up. A null context or an
 * empty message is silently ignored.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 提示, 任何线程都可调用; 连续提示时替换上一条
 */
public class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showShortToast(String msg) {
        show(Utils.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(Utils.getContext(), msg, Toast.LENGTH_LONG);
    }

    public static void makeText(String msg, Context context) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration 为 Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void makeText(Context context, String msg, int duration) {
        show(context, msg, duration);
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // On the main thread the toast shows at once; from any other thread it is posted and shows
        // after the main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(context, msg, duration);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showNow(context, msg, duration);
                }
            });
        }
    }

    private static void showNow(Context context, String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // Using the application context stops the static toast from keeping an Activity alive.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
