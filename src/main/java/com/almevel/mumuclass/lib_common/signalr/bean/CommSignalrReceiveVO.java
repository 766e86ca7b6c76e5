package com.almevel.mumuclass.lib_common.signalr.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 课堂端推送的一条消息: {"H": hub, "M": method, "A": [arguments]}; the first argument is the
 * message text.
 */
public class CommSignalrReceiveVO {

    @SerializedName("A")
    private List<Object> a;

    public List<Object> getA() {
        return a;
    }
}
