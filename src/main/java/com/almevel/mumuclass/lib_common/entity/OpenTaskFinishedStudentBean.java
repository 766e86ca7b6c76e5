/*
 * Serializable status of one student in an open task: name, id, class id, status, submit time,
 * remind and checked flags, and the teacher's comment. The remind flag, the checked flag and the
 * comment have setters, so they can be changed in place; the other fields stay read-only.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
/**
 * 开放任务中一个学生的完成情况和教师评语.
 */
public class OpenTaskFinishedStudentBean implements Serializable {

    private String studentName;
    private String status;
    private String submitTime;
    /**
     * Both flags are Strings, not booleans, so callers compare their text.
     */
    private String isRemind;
    private String isChecked;
    private TeacherCommentBean teacherComment;
    private String studentId;
    private String classId;

    public String getStudentName() {
        return studentName;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public TeacherCommentBean getTeacherComment() {
        return teacherComment;
    }

    public void setTeacherComment(TeacherCommentBean teacherComment) {
        this.teacherComment = teacherComment;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getClassId() {
        return classId;
    }

}
