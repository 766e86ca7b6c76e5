/*
 * Serializable summary of one message box: id, name, unread count, and the time and content of the
 * latest message. It also has an int sort key, the only value callers can change.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 消息盒子: 名称、未读数和最新一条消息.
 */
public class MsgBoxBean implements Serializable {

    private String boxId;
    private String boxName;
    /**
     * A String, not an int; parse it before comparing it with zero.
     */
    private String unReadMsgCount;
    private String latestMsgCreateTime;
    private String latestMsgContent;
    private int sort;

    public String getBoxId() {
        return boxId;
    }

    public String getBoxName() {
        return boxName;
    }

    public String getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public String getLatestMsgCreateTime() {
        return latestMsgCreateTime;
    }

    public String getLatestMsgContent() {
        return latestMsgContent;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
