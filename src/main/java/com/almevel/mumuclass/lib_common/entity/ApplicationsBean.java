/*
 * Describes one entry in the app center. Only the name comes from the constructor, and the id,
 * type, package name, url and logo have no setters in this class, so they stay at their defaults
 * of 0 or null unless filled some other way.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 应用中心的一个应用. mobileType 2 is a web app opened by url.
 */
public class ApplicationsBean implements Serializable {

    private String name;
    private long id;
    private int mobileType;
    private String packageName;
    private String url;
    private String logo;
    /**
     * check holds a selection flag, starts false, and is the only field with a setter.
     */
    private boolean check;

    public ApplicationsBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public int getMobileType() {
        return mobileType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
