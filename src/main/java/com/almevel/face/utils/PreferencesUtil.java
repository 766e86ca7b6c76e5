/*
 * Keeps per-user login JSON in the private "face_prefs" preferences. initPrefs must run first;
 * until then prefs is null and both accessors throw.
 */
package com.almevel.face.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 人脸登录用的本地保存: 按用户 uid 保存登录返回的用户信息
 */
public class PreferencesUtil {

    private static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("face_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
