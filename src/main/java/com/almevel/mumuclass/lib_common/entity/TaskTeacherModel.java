/*
 * Data holder for one row of a teacher's task list: title, class info, type, publish time, counts,
 * status and submission tallies. Every field is private with a getter and no setter, so outside
 * code can only read a row once it is populated. It is Serializable, so a row can be handed on as
 * a whole.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 教师任务列表中的一个任务.
 */
public class TaskTeacherModel implements Serializable {

    private int resourceSize;
    private String taskType;
    private String taskId;
    private String title;
    private String classInfo;
    private String taskTypeName;
    private String publishTime;
    private int questionSize;
    private String describe;
    private String statusName;
    private String status;
    private String finishStatus;
    private String chapterName;
    private String subjectId;
    /**
     * submit and noSubmit are separate int tallies defaulting to 0; nothing here ties them to a
     * class size, so their sum is not checked against any total.
     */
    private int submit;
    private int noSubmit;

    public int getResourceSize() {
        return resourceSize;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getClassInfo() {
        return classInfo;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getQuestionSize() {
        return questionSize;
    }

    public String getDescribe() {
        return describe;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatus() {
        return status;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public int getSubmit() {
        return submit;
    }

    public int getNoSubmit() {
        return noSubmit;
    }

}
