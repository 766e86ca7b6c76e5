/*
 * Every field has a plain getter and setter, so any caller can overwrite the counts or the class
 * and subject ids. No check ties the ids to the counts.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 学生首页课堂统计: 新任务数、点评得分和课堂记录数 (with the class and subject of the latest record).
 */
public class NewClassCountBean {

    private String subjectId;
    /**
     * The three counters are primitive ints, so an unset value reads as 0, not null, and cannot be
     * told apart from a real zero.
     */
    private int taskCount;
    private int commentScore;
    private int historyCount;
    private String classId;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

}
