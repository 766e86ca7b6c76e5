package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 按学生批改: 学生及其待批改的题目.
 */
public class CorrectByStudent {

    private String studentId;
    private int daipigaiCount;
    private String studentName;
    private List<ResQuestionListBean> correcteQuestions;
    private String taskType;

    public String getStudentId() {
        return studentId;
    }

    public int getDaipigaiCount() {
        return daipigaiCount;
    }

    public String getStudentName() {
        return studentName;
    }

    public List<ResQuestionListBean> getCorrecteQuestions() {
        return correcteQuestions;
    }

    public String getTaskType() {
        return taskType;
    }

}
