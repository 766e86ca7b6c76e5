/*
 * Holds one points record: the event, its creation time and the points it gave.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 一条积分记录.
 */
public class ScoreBean {

    private String event;
    private String createTime;
    private int point;

    public String getEvent() {
        return event;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPoint() {
        return point;
    }

}
