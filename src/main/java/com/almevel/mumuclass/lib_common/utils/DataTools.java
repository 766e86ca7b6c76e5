/*
 * Converts dp to pixels by the display density, adding 0.5 before truncating so 15 dp at 1.5 gives
 * 23.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DataTools {

    /**
     * dp 转 px (四舍五入)
     */
    public static int dip2px(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
