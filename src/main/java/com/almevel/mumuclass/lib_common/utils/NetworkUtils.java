/*
 * Reports whether the device currently has a connected active network of any type.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 是否连着网络 (任何类型)
     */
    public static boolean isConnectNet(Context context) {
        // The application context is used so the lookup does not depend on the caller's lifetime.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Null when no network is active, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
