/*
 * One grading entry a teacher submits, tying a student and a question to a score. All four fields
 * are write-only here; score is kept as a string, and parentQuestionId stays null unless it is
 * set.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 教师批改提交的一项: 学生、题目 (复合题的小题带 parentQuestionId) 和得分.
 */
public class TeaCorrectingBean {

    private String studentId;
    private String score;
    private String parentQuestionId;
    private String questionId;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setParentQuestionId(String parentQuestionId) {
        this.parentQuestionId = parentQuestionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

}
