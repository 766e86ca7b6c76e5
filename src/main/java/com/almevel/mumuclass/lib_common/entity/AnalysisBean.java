/*
 * Groups the questions of one operation type: the type code, its display name and its question
 * list, all read through getters with no setters.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 错题分析中的一个题型分组及其题目.
 */
public class AnalysisBean {

    private String operTypes;
    private List<ResQuestionListBean> taskQuestionTemplates;
    private String operTypeName;

    public String getOperTypes() {
        return operTypes;
    }

    public List<ResQuestionListBean> getTaskQuestionTemplates() {
        return taskQuestionTemplates;
    }

    public String getOperTypeName() {
        return operTypeName;
    }

}
