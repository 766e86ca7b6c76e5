/*
 * Adds task data on top of the inherited content: id, type, title, subject, status and its display
 * name, answer type and its display name, the student-must-answer flag, end time and a resources
 * list. status, statusName, taskId and the finished list have setters, so they can be changed in
 * place; the unfinished list and the other fields are read-only here.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 教师查看的开放任务详情. The task content (desc, pictures, voices, videos) has the same form as
 * a student's answer, so it comes from StudentOpenAnswerBean; the rest is the task and its
 * finished / unfinished students.
 */
public class OpenTaskTeacherDetailsBean extends StudentOpenAnswerBean {

    private String status;
    private String isStudentDo;
    private String title;
    private String statusName;
    private String answerTypeName;
    private String endTime;
    /**
     * finishedStudents and noFinishedStudent are separate lists. Nothing here keeps a student out
     * of both, and only the finished list can be replaced.
     */
    private List<OpenTaskFinishedStudentBean> finishedStudents;
    private List<OpenTaskFinishedStudentBean> noFinishedStudent;
    private String taskId;
    private String taskType;
    private String subjectName;
    private List<DataBean> resources;
    private String subjectId;
    private String answerType;

    public String getStatus() {
        return status;
    }

    /**
     * status and statusName have separate setters, so changing one leaves the other as it was; set
     * both together to keep them matching.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsStudentDo() {
        return isStudentDo;
    }

    public String getTitle() {
        return title;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getAnswerTypeName() {
        return answerTypeName;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<OpenTaskFinishedStudentBean> getFinishedStudents() {
        return finishedStudents;
    }

    public void setFinishedStudents(List<OpenTaskFinishedStudentBean> finishedStudents) {
        this.finishedStudents = finishedStudents;
    }

    public List<OpenTaskFinishedStudentBean> getNoFinishedStudent() {
        return noFinishedStudent;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public List<DataBean> getResources() {
        return resources;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getAnswerType() {
        return answerType;
    }

}
