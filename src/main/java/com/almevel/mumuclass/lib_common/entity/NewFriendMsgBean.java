/*
 * A friend request as received: the sender's number, name and head, the request message, and a
 * state string. Only state has a setter, so it is the one value callers can update here.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 好友申请.
 */
public class NewFriendMsgBean {

    private String friendName;
    private String msg;
    private String state;
    private String friendNo;
    private String friendHead;

    public String getFriendName() {
        return friendName;
    }

    public String getMsg() {
        return msg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFriendNo() {
        return friendNo;
    }

    public String getFriendHead() {
        return friendHead;
    }

}
