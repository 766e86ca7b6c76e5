/*
 * Reports screen size and density and converts dp to pixels. getMetrics is the shared source
 * behind the size methods. For an Activity it fills fresh metrics from the window's default
 * display; for any other context it returns the resources' own DisplayMetrics object, which
 * callers should not modify. dip2px and the status-bar fallback read density straight from
 * resources instead.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class DisplayUtil {

    private static DisplayMetrics getMetrics(Context context) {
        if (context instanceof Activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics;
        }
        return context.getResources().getDisplayMetrics();
    }

    /**
     * dp 转 px (四舍五入)
     */
    public static int dip2px(Context context, float dpValue) {
        // 15 dp at density 1.5 is 22.5, and adding 0.5 before the cast gives 23 instead of 22.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeigth(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * 屏幕宽度 (dp)
     */
    public static int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = getMetrics(context);
        // The cast truncates: 1080 px at density 2.625 is 411.43, giving 411.
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * 屏幕高度 (dp)
     */
    public static int getScreenHeightDp(Context context) {
        DisplayMetrics metrics = getMetrics(context);
        return (int) (metrics.heightPixels / metrics.density);
    }

    /**
     * 状态栏高度 (px)
     */
    public static int getStatueHeight(Context context) {
        // The platform's status_bar_height dimension is looked up by name; getIdentifier returns 0
        // when no such resource exists.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // The fallback is 25 dp, so density 2 gives 50 px.
        return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕密度 (1dp 的像素数)
     */
    public static float getScreenScale(Activity activity) {
        return getMetrics(activity).density;
    }

    /**
     * 屏幕宽高 (px)
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics metrics = getMetrics(context);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 屏幕属性写入日志 (宽高 px、密度、dpi、宽高 dp)
     */
    public static void getAndroiodScreenProperty(Context context) {
        DisplayMetrics dm = getMetrics(context);
        // Nothing is returned; the values go only to the log.
        LogUtil.d("DisplayUtil", "屏幕宽度(px):" + dm.widthPixels + " 屏幕高度(px):" + dm.heightPixels
                + " 密度:" + dm.density + " dpi:" + dm.densityDpi
                + " 屏幕宽度(dp):" + (int) (dm.widthPixels / dm.density)
                + " 屏幕高度(dp):" + (int) (dm.heightPixels / dm.density));
    }
}
