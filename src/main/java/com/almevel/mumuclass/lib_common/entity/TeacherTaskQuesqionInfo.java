/*
 * Wraps the list of questions in a teacher's task; the list can be read but not set.
 */
package com.almevel.mumuclass.lib_common.entity;

import java.util.List;

/**
 * 教师任务中的题目.
 */
public class TeacherTaskQuesqionInfo {

    private List<ResQuestionListBean> resQuestionListBeans;

    public List<ResQuestionListBean> getResQuestionListBeans() {
        return resQuestionListBeans;
    }

}
