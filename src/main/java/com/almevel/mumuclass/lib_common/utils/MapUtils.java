/*
 * Checks for a specific map app by package name and launches it with a route-planning URI built
 * from start and end coordinates and names.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 调起高德地图导航
 */
public class MapUtils {

    private static final String GAODE_PACKAGE = "com.autonavi.minimap";

    /**
     * 是否装了高德地图
     */
    public static boolean isGdMapInstalled() {
        return Utils.isPackageExist(GAODE_PACKAGE);
    }

    /**
     * 在高德地图中规划从起点到终点的驾车路线
     */
    public static void openGaoDeNavi(Context context, double startLat, double startLng, String startName,
                                     double endLat, double endLng, String endName) {
        // Names are percent-encoded with Uri.encode so spaces and non-ASCII text survive in the
        // query, and null names become empty. sourceApplication comes from PropertiesUtil.appName,
        // so readProperties should have run first.
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(PropertiesUtil.appName)
                + "&slat=" + startLat + "&slon=" + startLng + "&sname=" + Uri.encode(startName == null ? "" : startName)
                + "&dlat=" + endLat + "&dlon=" + endLng + "&dname=" + Uri.encode(endName == null ? "" : endName)
                + "&dev=0&t=0";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricting the intent to that package means no other app handles it; when that app is
        // not installed, startActivity throws and the toast is shown instead.
        intent.setPackage(GAODE_PACKAGE);
        // Needed when context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请安装高德地图", Toast.LENGTH_SHORT).show();
        }
    }
}
