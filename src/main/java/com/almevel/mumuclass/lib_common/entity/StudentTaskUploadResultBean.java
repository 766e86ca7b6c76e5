/*
 * Holds the result of submitting a task: the pass type, whether the task was passed, a status, and
 * one PassInfoBean per pass condition. isPass and status are strings, so a caller compares their
 * text.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 学生提交任务后的结果: 是否通关及各通关条件的完成情况.
 */
public class StudentTaskUploadResultBean {

    private String passType;
    private String isPass;
    private List<StudentTaskUploadResultBean.PassInfoBean> passInfo;
    private String status;

    public String getPassType() {
        return passType;
    }

    public String getIsPass() {
        return isPass;
    }

    public List<StudentTaskUploadResultBean.PassInfoBean> getPassInfo() {
        return passInfo;
    }

    public String getStatus() {
        return status;
    }

    /**
     * One pass condition: its type and content, the student's rate and the count of questions not
     * yet marked, all as strings.
     */
    public static class PassInfoBean {

        private String passType;
        private String passContent;
        private String studentRate;
        private String noMarkCount;

        public String getPassType() {
            return passType;
        }

        public String getPassContent() {
            return passContent;
        }

        public String getStudentRate() {
            return studentRate;
        }

        public String getNoMarkCount() {
            return noMarkCount;
        }

    }

}
