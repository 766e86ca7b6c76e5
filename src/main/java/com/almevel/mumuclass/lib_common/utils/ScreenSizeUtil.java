/*
 * Works out the bottom navigation bar height as the real display height minus the height apps can
 * use, in pixels.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 屏幕尺寸
 */
public class ScreenSizeUtil {

    /**
     * 底部虚拟导航栏的高度 (px), 没有时为 0
     */
    public static int getBottomStatusHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // For example, 2340 real minus 2208 usable gives 132; max keeps the result at 0 or above.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
