/*
 * Holds a student's comment score in one subject, as a subject id, a subject name and a score
 * string.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 学生某学科的点评得分.
 */
public class StudentSubjectCommentScoreBean implements Serializable {

    private String subjectName;
    private String score;
    private String subjectId;

    public String getSubjectName() {
        return subjectName;
    }

    public String getScore() {
        return score;
    }

    public String getSubjectId() {
        return subjectId;
    }

}
