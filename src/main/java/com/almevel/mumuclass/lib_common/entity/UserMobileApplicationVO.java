/*
 * One application entry on the home or apps screen, with logo, package name, name, url, category,
 * type and a check flag. Instances are Comparable and order by their numeric sort value, so a list
 * of them can be sorted with Collections.sort.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 首页/我的应用中的一个应用. mobileType "2" is a web app opened by url; the apps of the app
 * itself carry "#name#" as packageName. Apps sort by their sort number.
 */
public class UserMobileApplicationVO implements Serializable, Comparable<UserMobileApplicationVO> {

    private String logo;
    private String packageName;
    private String appName;
    private boolean check;
    /**
     * sort is kept as a string and read as a number only in compareTo.
     */
    private String sort;
    private String appId;
    private String url;
    private String category;
    private String appType;
    private String mobileType;

    /**
     * Leaves every other field null, so such an entry compares as sort 0.
     */
    public UserMobileApplicationVO(String appName) {
        this.appName = appName;
    }

    /**
     * An app of the app itself, started through LocalApp by its "#name#" key.
     */
    public UserMobileApplicationVO(String appName, int mobileType) {
        this.appName = appName;
        // For example, appName "Notes" with mobileType 3 gives packageName "#Notes#" and
        // mobileType "3".
        this.packageName = "#" + appName + "#";
        this.mobileType = String.valueOf(mobileType);
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getMobileType() {
        return mobileType;
    }

    @Override
    public int compareTo(UserMobileApplicationVO other) {
        int left = sortNumber(sort);
        int right = sortNumber(other.sort);
        return left < right ? -1 : (left == right ? 0 : 1);
    }

    private static int sortNumber(String sort) {
        try {
            // The value is trimmed before parsing, so surrounding spaces are allowed; null, empty
            // or non-numeric text lands in the catch and counts as 0, so "abc" sorts together with
            // "0".
            return Integer.parseInt(sort.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
