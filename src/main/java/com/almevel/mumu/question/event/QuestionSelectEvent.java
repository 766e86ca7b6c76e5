/*
 * Holds the chosen question group, written with setGroup and read through getBean, for whoever
 * handles the selection.
 */
package com.almevel.mumu.question.event;

import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean;

/**
 * 选中一个题组去选题
 */
public class QuestionSelectEvent {

    private QuestionGroupBean.DataListBean group;

    public QuestionGroupBean.DataListBean getBean() {
        return group;
    }

    public void setGroup(QuestionGroupBean.DataListBean group) {
        this.group = group;
    }
}
