/*
 * Holds one page of questions for answering or correcting. questionCount is read-only and is not
 * derived from the list, so the two can differ.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一组题目 (答题/批改时分页显示).
 */
public class ExercisesPageInfo implements Serializable {

    private List<ResQuestionListBean> resQuestionList;
    private int questionCount;

    public List<ResQuestionListBean> getResQuestionList() {
        return resQuestionList;
    }

    public void setResQuestionList(List<ResQuestionListBean> resQuestionList) {
        this.resQuestionList = resQuestionList;
    }

    public int getQuestionCount() {
        return questionCount;
    }

}
