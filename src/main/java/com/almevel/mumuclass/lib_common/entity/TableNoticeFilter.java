/*
 * LitePal table row naming one conversation, by userId, whose message notifications are muted.
 */
package com.almevel.mumuclass.lib_common.entity;

import org.litepal.crud.DataSupport;

/**
 * 消息免打扰的会话 (LitePal 表).
 */
public class TableNoticeFilter extends DataSupport {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
