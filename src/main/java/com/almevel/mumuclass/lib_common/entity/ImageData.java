/*
 * Serializable pair of image addresses, url and bigUri. Each is set and read on its own, and an
 * unset one reads back as null.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 一张图片: 缩略图地址和原图地址.
 */
public class ImageData implements Serializable {

    private String url;
    private String bigUri;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBigUri() {
        return bigUri;
    }

    public void setBigUri(String bigUri) {
        this.bigUri = bigUri;
    }

    public String getUrl() {
        return url;
    }
}
