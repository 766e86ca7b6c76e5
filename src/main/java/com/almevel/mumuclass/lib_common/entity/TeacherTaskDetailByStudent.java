/*
 * One student's progress on a task as seen by the teacher: status, time used, studied resources,
 * correct rate, score, marking state and the questions answered. Only isRemind can be changed
 * after loading, so the reminder flag can change without rebuilding the row.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 教师按学生查看的任务完成情况.
 */
public class TeacherTaskDetailByStudent implements Serializable {

    private String studentId;
    private List<ResQuestionListBean> resQuestionListBeans;
    private String status;
    private String studentName;
    private String usedTime;
    private String sourceCount;
    private String studyCount;
    private String correctRate;
    private String isRemind;
    private String studentScore;
    /**
     * noMarking is the only numeric field and defaults to 0; the other counts, rates and scores
     * are kept as strings and are not parsed here.
     */
    private int noMarking;
    private String isMark;

    public String getStudentId() {
        return studentId;
    }

    public List<ResQuestionListBean> getResQuestionListBeans() {
        return resQuestionListBeans;
    }

    public String getStatus() {
        return status;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public String getSourceCount() {
        return sourceCount;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getStudentScore() {
        return studentScore;
    }

    public int getNoMarking() {
        return noMarking;
    }

    public String getIsMark() {
        return isMark;
    }

}
