/*
 * Holds one entry of a student's wrong-question list. The entry carries a task id and a package
 * id, its name, publish time and subject, and the count of wrong questions as an int.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 学生错题列表中的一项: 一个任务(或题包)中做错的题数.
 */
public class StudentErExList {

    private String taskId;
    private String packageId;
    private String taskName;
    private int wrongCount;
    private String publishTime;
    private String subjectId;

    public String getSubjectId() {
        return subjectId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
