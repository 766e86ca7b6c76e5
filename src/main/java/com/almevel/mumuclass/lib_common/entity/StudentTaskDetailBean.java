/*
 * Holds a student's task: its sort, answer, result-display and pass settings, its questions and
 * resources, and the student's progress. The questions come twice: questions is a flat list, and
 * questionDetails groups them by type name in TaskQuestion entries. Only answerType and
 * studentStatus can be changed after loading, so a caller can update the task's state in place.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 学生任务详情: 任务设置、题目、资源和完成情况.
 */
public class StudentTaskDetailBean {

    private String sortType;
    private String taskType;
    private String answerType;
    private String taskId;
    private String packageId;
    private String showResultType;
    private String studentStatus;
    private String finishStatus;
    /**
     * Flat list of the task's questions; questionDetails carries them again, grouped by type.
     */
    private List<ResQuestionListBean> questions;
    /**
     * usedTime and correctRate arrive as strings.
     */
    private String usedTime;
    private String correctRate;
    private String passType;
    private String passInfo;
    /**
     * One TaskDetailRes per resource, each with its own status and selection flag.
     */
    private List<StudentTaskDetailBean.TaskDetailRes> resources;
    private List<StudentTaskDetailBean.TaskQuestion> questionDetails;
    private String taskTypeName;

    public String getSortType() {
        return sortType;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getShowResultType() {
        return showResultType;
    }

    public String getStudentStatus() {
        return studentStatus;
    }

    public void setStudentStatus(String studentStatus) {
        this.studentStatus = studentStatus;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public List<ResQuestionListBean> getQuestions() {
        return questions;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public String getPassType() {
        return passType;
    }

    public String getPassInfo() {
        return passInfo;
    }

    public List<StudentTaskDetailBean.TaskDetailRes> getResources() {
        return resources;
    }

    public List<StudentTaskDetailBean.TaskQuestion> getQuestionDetails() {
        return questionDetails;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public static class TaskDetailRes {

        private DataBean resourceInfo;
        private String resourceStatus;
        /**
         * Starts false and is changed only through setSelected; with setResourceStatus it lets a
         * caller mark a resource without reloading the task.
         */
        private boolean selected;

        public DataBean getResourceInfo() {
            return resourceInfo;
        }

        public String getResourceStatus() {
            return resourceStatus;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setResourceStatus(String resourceStatus) {
            this.resourceStatus = resourceStatus;
        }

        public boolean isSelected() {
            return selected;
        }

    }

    /**
     * One type group: operTypeName names it and details holds its questions.
     */
    public static class TaskQuestion {

        private String operTypeName;
        private List<ResQuestionListBean> details;

        public String getOperTypeName() {
            return operTypeName;
        }

        public List<ResQuestionListBean> getDetails() {
            return details;
        }

    }

}
