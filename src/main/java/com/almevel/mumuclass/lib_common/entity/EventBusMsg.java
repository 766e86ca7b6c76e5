package com.almevel.mumuclass.lib_common.entity;

/**
 * 界面间通知.
 */
public class EventBusMsg {

    /**
     * 用户姓名已修改.
     */
    public static class ChangeName {
    }

    /**
     * 会话列表需要刷新.
     */
    public static class NotifyChatListMsg {
    }
}
