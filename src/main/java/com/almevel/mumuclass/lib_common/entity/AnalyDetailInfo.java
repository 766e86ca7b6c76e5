/*
 * Holds score-analysis detail; its nested bean gives the class and student score rates for each
 * question number as strings, through getters with no setters.
 */
package com.almevel.mumuclass.lib_common.entity;

/**
 * 成绩分析详情.
 */
public class AnalyDetailInfo {

    public static class QuestionScoreinfoBean {

        private String questionNum;
        private String classScoreRate;
        private String studentScoreRate;

        public String getQuestionNum() {
            return questionNum;
        }

        public String getClassScoreRate() {
            return classScoreRate;
        }

        public String getStudentScoreRate() {
            return studentScoreRate;
        }

    }

}
