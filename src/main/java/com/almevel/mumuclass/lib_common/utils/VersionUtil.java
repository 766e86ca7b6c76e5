/*
 * Reads this app's PackageInfo and gives its versionCode and versionName, turning a failed lookup
 * into 0 or "".
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本
 */
public class VersionUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra package data; NameNotFoundException becomes null, which
            // both getters handle.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * versionCode, 取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * versionName, 取不到时为 ""
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can itself be null when none is set, so it also falls back to "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
