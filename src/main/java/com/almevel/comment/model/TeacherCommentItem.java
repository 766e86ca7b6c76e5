/*
 * A JSON holder in which sort is the only settable field, which lets a screen renumber items
 * locally without touching the other values.
 */
package com.almevel.comment.model;

/**
 * 老师的一个点评项: commentType "002" 为批评(扣分), 其他为表扬(加分)
 */
public class TeacherCommentItem {

    private String teacherCommentId;
    private int sort;
    private String commentName;
    private String commentImage;
    private String commentType;
    private String score;

    public String getTeacherCommentId() {
        return teacherCommentId;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Setting sort changes only this object; this class sends it nowhere.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCommentName() {
        return commentName;
    }

    public String getCommentImage() {
        return commentImage;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getScore() {
        return score;
    }
}
