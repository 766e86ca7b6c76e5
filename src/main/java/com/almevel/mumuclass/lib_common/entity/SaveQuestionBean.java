/*
 * Builds the request body that saves a question group. Each SaveQuestionBean is one type group,
 * named by operTypeName, with operTypes as its codes. Its details hold one ItemSaveQuestionBean
 * per question, and a composite question carries its sub-questions as SubSaveQuestionBean entries.
 * All fields are write-only here; only findQuestionType reads one back.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 保存题组/题卡时的一个题型分组及其题目.
 */
public class SaveQuestionBean {

    private String operTypeName;
    private List<SaveQuestionBean.ItemSaveQuestionBean> details;
    private String operTypes;

    public void setOperTypeName(String operTypeName) {
        this.operTypeName = operTypeName;
    }

    public void setDetails(List<SaveQuestionBean.ItemSaveQuestionBean> details) {
        this.details = details;
    }

    public void setOperTypes(String operTypes) {
        this.operTypes = operTypes;
    }

    /**
     * One saved question: its ids, its textbook, chapter, point and subject choices, its scores
     * and answers, and its sub-questions.
     */
    public static class ItemSaveQuestionBean {

        private String questionId;
        private List<String> bookIds;
        /**
         * The score given when a multiple-choice answer leaves out correct options; it is a float,
         * like the entries of score.
         */
        private float missSelectionScore;
        private int optionCount;
        private List<String> answers;
        private String filterType;
        private List<String> chooseChapterIds;
        private List<String> choosePointIds;
        private List<String> subjectIds;
        /**
         * A list of floats here, while SubSaveQuestionBean keeps its score as a single string.
         */
        private List<Float> score;
        private String questionType;
        private String operType;
        private List<SaveQuestionBean.ItemSaveQuestionBean.SubSaveQuestionBean> subQuestionDetails;

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setBookIds(List<String> bookIds) {
            this.bookIds = bookIds;
        }

        public void setMissSelectionScore(float missSelectionScore) {
            this.missSelectionScore = missSelectionScore;
        }

        public void setOptionCount(int optionCount) {
            this.optionCount = optionCount;
        }

        public void setAnswers(List<String> answers) {
            this.answers = answers;
        }

        public void setFilterType(String filterType) {
            this.filterType = filterType;
        }

        public void setChooseChapterIds(List<String> chooseChapterIds) {
            this.chooseChapterIds = chooseChapterIds;
        }

        public void setChoosePointIds(List<String> choosePointIds) {
            this.choosePointIds = choosePointIds;
        }

        public void setSubjectIds(List<String> subjectIds) {
            this.subjectIds = subjectIds;
        }

        public void setScore(List<Float> score) {
            this.score = score;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public void setOperType(String operType) {
            this.operType = operType;
        }

        public void setSubQuestionDetails(List<SaveQuestionBean.ItemSaveQuestionBean.SubSaveQuestionBean> subQuestionDetails) {
            this.subQuestionDetails = subQuestionDetails;
        }

        /**
         * The question type sent with the answers: the filter type, with fill-in (QT007) counted
         * as blank (QT003) and QT010 as matching (QT009).
         */
        public String findQuestionType() {
            // Reads filterType, not the questionType field. Putting the constant first keeps a
            // null filterType from throwing, and null then falls through and is returned. For
            // example "QT007" gives "QT003", which QuestionOptype.BLANK also groups, while "QT001"
            // is returned unchanged.
            if ("QT007".equals(filterType)) {
                return "QT003";
            }
            if ("QT010".equals(filterType)) {
                return "QT009";
            }
            return filterType;
        }

        /**
         * A sub-question of a composite item, with the same id and selection lists but no answers
         * or type.
         */
        public static class SubSaveQuestionBean {

            private String questionId;
            private List<String> bookIds;
            private List<String> chooseChapterIds;
            private List<String> choosePointIds;
            private List<String> subjectIds;
            private String score;

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }

            public void setBookIds(List<String> bookIds) {
                this.bookIds = bookIds;
            }

            public void setChooseChapterIds(List<String> chooseChapterIds) {
                this.chooseChapterIds = chooseChapterIds;
            }

            public void setChoosePointIds(List<String> choosePointIds) {
                this.choosePointIds = choosePointIds;
            }

            public void setSubjectIds(List<String> subjectIds) {
                this.subjectIds = subjectIds;
            }

            public void setScore(String score) {
                this.score = score;
            }

        }

    }

}
