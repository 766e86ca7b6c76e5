package com.almevel.mumu_view;

/**
 * R 的别名: 题号标签用到的颜色, 都是 com.almevel.template.R 里同名的资源.
 */
public final class ViewResources {

    private ViewResources() {
    }

    public static final class Color2 {

        private Color2() {
        }

        public static final int white = com.almevel.template.R.color.white;
        public static final int statusBarColor = com.almevel.template.R.color.statusBarColor;
    }
}
