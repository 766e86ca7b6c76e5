// Plain stand-in for the Tencent X5 (TBS) web core SDK: no X5 core is downloaded or loaded; init reports on the main thread that the X5 core is not available, so the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    private static TbsListener tbsListener;

    private QbSdk() {
    }

    public interface PreInitCallback {

        void onCoreInitFinished();

        /**
         * @param success x5 内核是否加载成功
         */
        void onViewInitFinished(boolean success);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }
}
