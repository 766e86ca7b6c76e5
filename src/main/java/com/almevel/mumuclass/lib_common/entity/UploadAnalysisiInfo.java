/*
 * Builds the upload payload for republishing wrong questions, grouped by question type. Each group
 * holds a list of QuestionInfo, and a QuestionInfo may hold its own subQuestions, so the structure
 * can nest to any depth. Every member of both classes is a setter.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 错题重做发布时的一个题型分组: 题型和题目 (含小题) 的分值.
 */
public class UploadAnalysisiInfo {

    private String operTypes;
    private String operTypeName;
    private List<UploadAnalysisiInfo.QuestionInfo> questionInfos;

    /**
     * Stores operTypes.toString(), turning any CharSequence into a String; null stays null.
     */
    public void setOperTypes(CharSequence operTypes) {
        this.operTypes = operTypes == null ? null : operTypes.toString();
    }

    public void setOperTypeName(String operTypeName) {
        this.operTypeName = operTypeName;
    }

    public void setQuestionInfos(List<UploadAnalysisiInfo.QuestionInfo> questionInfos) {
        this.questionInfos = questionInfos;
    }

    public static class QuestionInfo {

        private String filterType;
        private String questionId;
        /**
         * score is a string that is neither parsed nor summed here, so a group's total is not
         * derived from its questions.
         */
        private String score;
        private List<UploadAnalysisiInfo.QuestionInfo> subQuestions;

        public void setFilterType(String filterType) {
            this.filterType = filterType;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSubQuestions(List<UploadAnalysisiInfo.QuestionInfo> subQuestions) {
            this.subQuestions = subQuestions;
        }

    }

}
