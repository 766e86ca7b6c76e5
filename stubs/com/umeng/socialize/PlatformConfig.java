// Plain stand-in for the Umeng share SDK: platform keys are kept in memory only; no platform app or server is contacted.
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinId;
    private static String qqZoneId;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
        qqZoneId = appId;
    }

    public static void setQQFileProvider(String authority) {
    }
}
