/*
 * Nested, read-only model of a question basket. The top level holds a pack name, the question list
 * and a CartInfoBean. CartInfoBean holds the cart id and a list of QuestionOrderInfosBean, one per
 * operation type, and each of these lists DetailsBean entries. A DetailsBean names a question, its
 * subjects and books, its scores and optional sub-questions with their own scores. No class here
 * has a setter, so the tree is only ever read.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 试题篮: 题目列表, 以及篮子信息 (cartId 和按题型分组的题目顺序).
 */
public class QuestionBasketBean {

    private String packName;
    private List<ResQuestionListBean> questionList;
    private CartInfoBean cartInfo;

    public String getPackName() {
        return packName;
    }

    public List<ResQuestionListBean> getQuestionList() {
        return questionList;
    }

    public CartInfoBean getCartInfo() {
        return cartInfo;
    }

    public static class CartInfoBean {

        private String cartId;
        private List<QuestionOrderInfosBean> questionOrderInfos;

        public String getCartId() {
            return cartId;
        }

        public List<QuestionOrderInfosBean> getQuestionOrderInfos() {
            return questionOrderInfos;
        }

        public static class QuestionOrderInfosBean {

            private List<DetailsBean> details;
            private String operTypeName;
            private String operTypes;

            public List<DetailsBean> getDetails() {
                return details;
            }

            public String getOperTypeName() {
                return operTypeName;
            }

            public String getOperTypes() {
                return operTypes;
            }

            public static class DetailsBean {

                private String questionId;
                /**
                 * Three separate lists; the class does not check that subjectIds and subjectNames
                 * line up by index or have equal length.
                 */
                private List<String> subjectIds;
                private List<String> bookIds;
                private List<String> subjectNames;
                private List<SubQuestionDetailsBean> subQuestionDetails;
                /**
                 * A boxed Float list, so entries can be null; unboxing a null entry into a float
                 * throws NullPointerException.
                 */
                private List<Float> score;

                public String getQuestionId() {
                    return questionId;
                }

                public List<String> getSubjectIds() {
                    return subjectIds;
                }

                public List<String> getBookIds() {
                    return bookIds;
                }

                public List<String> getSubjectNames() {
                    return subjectNames;
                }

                public List<SubQuestionDetailsBean> getSubQuestionDetails() {
                    return subQuestionDetails;
                }

                public List<Float> getScore() {
                    return score;
                }

                public static class SubQuestionDetailsBean {

                    private String questionId;
                    /**
                     * A primitive float, so a sub-question with no score reads as 0.0.
                     */
                    private float score;

                    public String getQuestionId() {
                        return questionId;
                    }

                    public float getScore() {
                        return score;
                    }
                }
            }
        }
    }
}
