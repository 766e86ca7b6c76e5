/*
 * Serializable, read-only holder for one url; the class never assigns it.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
/**
 * 开放任务中一段音频/视频的地址.
 */
public class OpenTaskResUrlBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

}
