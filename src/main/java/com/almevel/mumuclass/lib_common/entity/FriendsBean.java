/*
 * Holds one friend's number, real name and head as read-only fields, plus a public isCheck flag
 * that any caller can change.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 好友.
 */
public class FriendsBean {

    /**
     * Public and mutable, unlike the other fields; it starts as false.
     */
    public boolean isCheck;
    private String friendNo;
    private String realName;
    private String head;

    public String getFriendNo() {
        return friendNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getHead() {
        return head;
    }

}
