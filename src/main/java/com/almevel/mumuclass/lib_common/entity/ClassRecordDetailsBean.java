/*
 * Holds the summary of one class session record: period, name, time span, class, a set of counters
 * and the list of operations done during the session. Every counter, from onLineCount to
 * toolsCount, is kept as a String, so any arithmetic needs parsing first and must allow for null
 * or non-numeric text.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 课堂记录详情及课堂中的操作.
 */
public class ClassRecordDetailsBean {

    private String lessonPeriodName;
    private String historyName;
    private String startToEndTime;
    private String className;
    /**
     * The counts can be shown as they are, but a sum such as resCount plus taskCount needs
     * Integer.parseInt on each value, with null handled.
     */
    private String onLineCount;
    private String resCount;
    private String taskCount;
    private String questionCount;
    private String snapshotCount;
    private String nameCount;
    private String commentCount;
    private String interactionCount;
    private String toolsCount;
    /**
     * The operations list is returned without copying and stays null unless it is filled.
     */
    private List<ClassRecordHistoryDetailsBean> operations;

    public String getLessonPeriodName() {
        return lessonPeriodName;
    }

    public String getHistoryName() {
        return historyName;
    }

    public String getStartToEndTime() {
        return startToEndTime;
    }

    public String getClassName() {
        return className;
    }

    public String getOnLineCount() {
        return onLineCount;
    }

    public String getResCount() {
        return resCount;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public String getSnapshotCount() {
        return snapshotCount;
    }

    public String getNameCount() {
        return nameCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getInteractionCount() {
        return interactionCount;
    }

    public String getToolsCount() {
        return toolsCount;
    }

    public List<ClassRecordHistoryDetailsBean> getOperations() {
        return operations;
    }

}
