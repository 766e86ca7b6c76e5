/*
 * Data holder for one row of a student's task list, carrying the task's subject, chapter, teacher,
 * counts, deadline, status and result settings. It is Serializable, so a row can go through Java
 * serialization as a whole. Most fields are read-only from outside; title, chapter, describe,
 * status, status name, task id, answer time and package id can be overwritten after loading.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 学生任务列表中的一个任务.
 */
public class TaskStudentModel implements Serializable {

    private String subjectName;
    private String title;
    private String chapterName;
    private String taskType;
    private String describe;
    private String screenUrl;
    private String teacherName;
    /**
     * resourceSize and questionSize are ints that stay 0 until filled, so a task without this data
     * reads as zero resources and questions rather than null.
     */
    private int resourceSize;
    private int questionSize;
    private String endTime;
    /**
     * status, finishStatus and taskStatusName are independent strings; setStatus does not update
     * taskStatusName, so a caller changing one must set the other itself to keep them consistent.
     */
    private String status;
    private String studentRate;
    private String showResultType;
    private String finishStatus;
    private int studySource;
    private String taskStatusName;
    private String taskId;
    private String answerTime;
    private String resBookDirectory;
    private String subjectId;
    private String showResult;
    private String packageId;

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterName() {
        return chapterName;
    }

    /**
     * Accepts any CharSequence and stores its toString(), so a StringBuilder holding "Unit 1"
     * becomes the String "Unit 1"; null stays null instead of throwing.
     */
    public void setChapterName(CharSequence chapterName) {
        this.chapterName = chapterName == null ? null : chapterName.toString();
    }

    public String getTaskType() {
        return taskType;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getScreenUrl() {
        return screenUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getResourceSize() {
        return resourceSize;
    }

    public int getQuestionSize() {
        return questionSize;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStudentRate() {
        return studentRate;
    }

    public String getShowResultType() {
        return showResultType;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public int getStudySource() {
        return studySource;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }

    public void setTaskStatusName(String taskStatusName) {
        this.taskStatusName = taskStatusName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getResBookDirectory() {
        return resBookDirectory;
    }

    /**
     * subjectId and showResult have setters but no getters, so code outside this class can write
     * them but not read them back through this type.
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setShowResult(String showResult) {
        this.showResult = showResult;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

}
