package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 发布/提交开放任务时的一项内容: value is the text, the file name of an uploaded picture, the
 * url of an uploaded voice or video, or a resource uid; time is the length of a voice or video.
 */
public class OpenTaskResMapBean implements Serializable {

    private String value;
    private String time;

    public OpenTaskResMapBean(String value, String time) {
        this.value = value;
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }
}
