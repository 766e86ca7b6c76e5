/*
 * Summarises a student's class comments for one study period. The overall comment score is a
 * string, while bestScore and needScore are ints. The best subject is given as an id and a name,
 * and the best comment as a name and an image.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 学生课堂点评汇总.
 */
public class StudentCommentDetailBean {

    private String studyPeriodTime;
    private String commentScore;
    private String bestSubjectName;
    private String bestCommentName;
    private int bestScore;
    private int needScore;
    private String bestCommentImage;
    private String bestSubjectId;

    public String getStudyPeriodTime() {
        return studyPeriodTime;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public String getBestSubjectName() {
        return bestSubjectName;
    }

    public String getBestCommentName() {
        return bestCommentName;
    }

    public int getBestScore() {
        return bestScore;
    }

    public int getNeedScore() {
        return needScore;
    }

    public String getBestCommentImage() {
        return bestCommentImage;
    }

    public String getBestSubjectId() {
        return bestSubjectId;
    }

}
