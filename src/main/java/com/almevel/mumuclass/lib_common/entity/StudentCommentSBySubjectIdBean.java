/*
 * Holds one comment a student got in a subject: its score as a string, its name and its image.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 学生在某学科的一项点评.
 */
public class StudentCommentSBySubjectIdBean {

    private String score;
    private String commentName;
    private String commentImage;

    public String getScore() {
        return score;
    }

    public String getCommentName() {
        return commentName;
    }

    public String getCommentImage() {
        return commentImage;
    }

}
