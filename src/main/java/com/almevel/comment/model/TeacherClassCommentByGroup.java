/*
 * A getter-only holder filled by JSON parsing; students reuses
 * TeacherClassCommentByType.StudentComment, so each member's value is read through its
 * getCommentNum.
 */
package com.almevel.comment.model;

import java.util.List;

/**
 * 按小组统计: 组名、组得分, 以及按得分排名的组员
 */
public class TeacherClassCommentByGroup {

    private String groupName;
    private String commentNum;
    private List<TeacherClassCommentByType.StudentComment> students;

    public String getGroupName() {
        return groupName;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public List<TeacherClassCommentByType.StudentComment> getStudents() {
        return students;
    }
}
