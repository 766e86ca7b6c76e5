/*
 * Read-only record of one message in a box: the message id, box id, sender name, creation time,
 * content and a separate detailData string. The class itself assigns none of them.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 消息盒子中的一条消息.
 */
public class MsgBoxDetailBean {

    private String boxId;
    private String id;
    private String detailData;
    private String content;
    private String senderName;
    private String createTime;

    public String getBoxId() {
        return boxId;
    }

    public String getId() {
        return id;
    }

    public String getDetailData() {
        return detailData;
    }

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getCreateTime() {
        return createTime;
    }

}
