/*
 * Maps a Volley request failure to a message for the user. Timeout is checked first, then
 * no-connection, then any HTTP status, with a generic network message as the fallback; a null
 * error also gets the generic message.
 */
package com.almevel.mumuclass.lib_common.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 把请求错误转为给用户看的提示
 */
public class VolleyErrorHelper {

    public static String getMessage(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        }
        if (error instanceof NoConnectionError) {
            return isConnected(context) ? "无法连接服务器，请稍后重试" : "网络未连接，请检查网络";
        }
        // Any error that carries an HTTP response is classed by its status here, not only
        // ServerError; a ServerError without a response gets code 0 and so shows 请求失败(0).
        if (error instanceof ServerError || (error != null && error.networkResponse != null)) {
            int code = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
            switch (code) {
                case 401:
                case 403:
                    return "没有访问权限";
                case 404:
                    return "请求的地址不存在";
                default:
                    // For example, 502 gives the server-error text and 400 gives 请求失败(400).
                    return code >= 500 ? "服务器异常，请稍后重试" : "请求失败(" + code + ")";
            }
        }
        return "网络异常，请稍后重试";
    }

    private static boolean isConnected(Context context) {
        // Without a context the device is assumed to be online, so a no-connection error reads as
        // the server being unreachable.
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
