/*
 * Describes a question pack or answer card in full: its questions, total score, order templates,
 * and the scope, grade, subject and phase values it was saved with. The templates nest three
 * levels deep: each QuestionOrderInfoTemplatesBean groups a set of operTypes, each
 * PackOrCartDetailTemplatesBean ties a questionId to sub-question templates, and each of those
 * carries one score. Every nested class here is Serializable.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 题组/题卡详情: 题目、分组模板和保存时的范围/年级/学科.
 */
public class ExercisesNewDetail implements Serializable {

    private List<ResQuestionListBean> questions;
    /**
     * totalScore is an int, whereas the sub-question scores are floats.
     */
    private int totalScore;
    private String packId;
    private List<ExercisesNewDetail.QuestionOrderInfoTemplatesBean> questionOrderInfoTemplates;
    private String packName;
    private String scopeName;
    private String scope;
    /**
     * appliedgradeName and appliedGrade pair a display name with its code; subjectNames,
     * phaseCodes and subjectIds are separate lists, and no link between them is kept here.
     */
    private String appliedgradeName;
    private String appliedGrade;
    private List<String> subjectNames;
    private List<String> phaseCodes;
    private List<String> subjectIds;

    public List<ResQuestionListBean> getQuestions() {
        return questions;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getPackId() {
        return packId;
    }

    public List<ExercisesNewDetail.QuestionOrderInfoTemplatesBean> getQuestionOrderInfoTemplates() {
        return questionOrderInfoTemplates;
    }

    public String getPackName() {
        return packName;
    }

    public String getScopeName() {
        return scopeName;
    }

    public String getScope() {
        return scope;
    }

    public String getAppliedgradeName() {
        return appliedgradeName;
    }

    public String getAppliedGrade() {
        return appliedGrade;
    }

    public List<String> getSubjectNames() {
        return subjectNames;
    }

    public List<String> getPhaseCodes() {
        return phaseCodes;
    }

    public List<String> getSubjectIds() {
        return subjectIds;
    }

    public static class QuestionOrderInfoTemplatesBean implements Serializable {

        private String operTypeName;
        private String operTypes;
        private List<ExercisesNewDetail.QuestionOrderInfoTemplatesBean.PackOrCartDetailTemplatesBean> packOrCartDetailTemplates;

        public String getOperTypeName() {
            return operTypeName;
        }

        public String getOperTypes() {
            return operTypes;
        }

        public List<ExercisesNewDetail.QuestionOrderInfoTemplatesBean.PackOrCartDetailTemplatesBean> getPackOrCartDetailTemplates() {
            return packOrCartDetailTemplates;
        }

        public static class PackOrCartDetailTemplatesBean implements Serializable {

            private String questionId;
            /**
             * There is one template per sub-question, each with its own score, so a question with
             * three sub-questions carries three scores.
             */
            private List<PackOrCartSubQuestionDetailTemplate> packOrCartSubQuestionDetailTemplates;

            public String getQuestionId() {
                return questionId;
            }

            public List<PackOrCartSubQuestionDetailTemplate> getPackOrCartSubQuestionDetailTemplates() {
                return packOrCartSubQuestionDetailTemplates;
            }

            public static class PackOrCartSubQuestionDetailTemplate implements Serializable {

                private float score;

                public float getScore() {
                    return score;
                }

            }

        }

    }

}
