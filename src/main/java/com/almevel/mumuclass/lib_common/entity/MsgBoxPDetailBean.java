/*
 * One page of box messages; getContent returns the list itself, or null if it is unset.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 消息盒子中的消息 (分页).
 */
public class MsgBoxPDetailBean {

    private List<MsgBoxDetailBean> content;

    public List<MsgBoxDetailBean> getContent() {
        return content;
    }

}
