/*
 * A getter-only holder of strings filled by JSON parsing; the scores and the period arrive as text
 * and are never converted here.
 */
package com.almevel.comment.model;

/**
 * 班级点评概况: 统计时段、总分/表扬/批评分, 最佳学生、最多点评项、最佳小组
 */
public class TeacherClassCommentInfoModel {

    private String studyPeriodTime;
    /**
     * commentScore, bestScore and needScore are separate values; nothing here checks that any two
     * of them add up to another.
     */
    private String commentScore;
    private String bestScore;
    private String needScore;
    /**
     * Student, comment and group each carry an id and a name; student and comment also carry an
     * image, while the group has none.
     */
    private String studentId;
    private String studentName;
    private String studentImage;
    private String commentId;
    private String commentImage;
    private String commentName;
    private String groupId;
    private String groupName;

    public String getStudyPeriodTime() {
        return studyPeriodTime;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public String getBestScore() {
        return bestScore;
    }

    public String getNeedScore() {
        return needScore;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentImage() {
        return studentImage;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentImage() {
        return commentImage;
    }

    public String getCommentName() {
        return commentName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
