/*
 * Stateless static checks; isIP trims its input first and treats null as false.
 */
package com.almevel.android.samsung.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

/**
 * 浏览器名单等用到的小工具
 */
public class Util {

    /**
     * Each octet allows 0 to 255 without leading zeros, so 256 or 01 fails; the scheme is optional
     * and the port takes 1 to 5 digits with no range check.
     */
    private static final Pattern IP = Pattern.compile(
            "^(https?://)?((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(:\\d{1,5})?(/.*)?$");

    /**
     * 是否为 IP 地址(可带协议、端口和路径)
     */
    public static boolean isIP(String url) {
        return url != null && IP.matcher(url.trim()).matches();
    }

    /**
     * 是否安装了该包名的应用
     */
    public static boolean isInstall(String packageName, Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is read as
            // not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
