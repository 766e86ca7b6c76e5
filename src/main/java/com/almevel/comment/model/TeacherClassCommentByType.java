/*
 * A getter-only holder filled by JSON parsing, in which each field stays null when its key is
 * absent. The nested StudentComment is also used by TeacherClassCommentByGroup for group members.
 */
package com.almevel.comment.model;

import java.util.List;

/**
 * 按点评项统计: 点评项图标、名称、次数, 以及按次数排名的学生
 */
public class TeacherClassCommentByType {

    private String commentImage;
    private String commentName;
    private String commentNum;
    /**
     * Null, not empty, when the JSON omits it, so readers must check before iterating.
     */
    private List<StudentComment> students;

    public String getCommentImage() {
        return commentImage;
    }

    public String getCommentName() {
        return commentName;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public List<StudentComment> getStudents() {
        return students;
    }

    /**
     * 一个学生在该点评项上的次数/得分
     */
    public static class StudentComment {

        private String studentName;
        private String userHead;
        private String commentNum;

        public String getStudentName() {
            return studentName;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getCommentNum() {
            return commentNum;
        }
    }
}
