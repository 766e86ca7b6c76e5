/*
 * Getter-only, so the values come from JSON parsing; score is text, and absent keys leave fields
 * null.
 */
package com.almevel.comment.model;

/**
 * 按学生统计: 学生姓名、头像、得分
 */
public class TeacherClassCommentByStudent {

    private String studentName;
    private String userHead;
    private String score;

    public String getStudentName() {
        return studentName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getScore() {
        return score;
    }
}
