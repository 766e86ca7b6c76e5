/*
 * LitePal table row holding how much time a user has spent on one exercise task; taskId and userId
 * identify the row, and time is the only field that can be read back.
 */
package com.almevel.mumuclass.lib_common.entity;

import org.litepal.crud.DataSupport;

/**
 * 练习已用时间的本地记录 (LitePal 表), 按任务和用户保存.
 */
public class TableExerciseUseTime extends DataSupport {

    private String taskId;
    private String userId;
    private long time;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
