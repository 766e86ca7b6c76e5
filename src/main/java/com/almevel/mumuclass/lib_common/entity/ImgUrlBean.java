/*
 * Serializable, read-only wrapper for one image url; nothing here sets it.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 一张图片的地址.
 */
public class ImgUrlBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
