/*
 * LitePal table row keeping a student's saved answers and elapsed time for one task, keyed by
 * taskId and userId.
 */
package com.almevel.mumuclass.lib_common.entity;

import org.litepal.crud.DataSupport;

/**
 * 学生任务作答的本地记录 (LitePal 表), 按任务和用户保存答案和用时.
 */
public class TableStudentTask extends DataSupport {

    private long time;
    /**
     * answers is one opaque string; this class neither parses nor validates it.
     */
    private String answers;
    private String taskId;
    private String userId;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
