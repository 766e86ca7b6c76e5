/*
 * The outer class has no fields of its own. Each TaskBean describes one self-study task and can be
 * passed as Serializable. All its fields are read-only and are filled from outside, since TaskBean
 * has no setters.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
/**
 * 学生自主学习的任务.
 */
public class StudentSelfTaskBeans implements Serializable {

    /**
     * Identified by taskId and packageId, it carries the display text, the student's status as a
     * code and a name, and the completion results.
     */
    public static class TaskBean implements Serializable {

        private String taskId;
        private String packageId;
        private String describes;
        private String title;
        private String chapterName;
        private String studentStatusName;
        /**
         * total and studySource are ints, while questionSize, resourceSize and correctRate are
         * strings that a caller must parse before comparing them.
         */
        private int total;
        private String studentStatus;
        private String questionSize;
        private String resourceSize;
        private int studySource;
        private String correctRate;
        private String showResultType;
        /**
         * Kept apart from studentStatus, as in StudentTaskDetailBean, so the two may differ.
         */
        private String finishStatus;

        public String getTaskId() {
            return taskId;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getDescribes() {
            return describes;
        }

        public String getTitle() {
            return title;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getStudentStatusName() {
            return studentStatusName;
        }

        public int getTotal() {
            return total;
        }

        public String getStudentStatus() {
            return studentStatus;
        }

        public String getQuestionSize() {
            return questionSize;
        }

        public String getResourceSize() {
            return resourceSize;
        }

        public int getStudySource() {
            return studySource;
        }

        public String getCorrectRate() {
            return correctRate;
        }

        public String getShowResultType() {
            return showResultType;
        }

        public String getFinishStatus() {
            return finishStatus;
        }

    }

}
