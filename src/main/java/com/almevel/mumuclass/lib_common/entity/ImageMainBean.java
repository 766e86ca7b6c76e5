/*
 * Read-only image path and image url for one carousel item; no method here assigns either one.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 首页轮播图.
 */
public class ImageMainBean {

    private String activityImgPath;
    private String activityImgUrl;

    public String getActivityImgPath() {
        return activityImgPath;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

}
