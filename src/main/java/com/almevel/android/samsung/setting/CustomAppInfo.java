/*
 * A mutable holder: the no-arg constructor leaves packagename and d null and icon 0 until the
 * setters run. Nothing keeps the icon resource id and the Drawable d in agreement, so either one
 * may be set alone.
 */
package com.almevel.android.samsung.setting;

import android.graphics.drawable.Drawable;

/**
 * 应用黑名单里的一个应用: 包名、图标资源 id、图标
 */
public class CustomAppInfo {

    private String packagename;
    private int icon;
    private Drawable d;

    public CustomAppInfo() {
    }

    public CustomAppInfo(String packagename, int icon, Drawable d) {
        this.packagename = packagename;
        this.icon = icon;
        this.d = d;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Drawable getD() {
        return d;
    }

    public void setD(Drawable d) {
        this.d = d;
    }
}
