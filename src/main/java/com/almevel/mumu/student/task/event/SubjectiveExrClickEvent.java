package com.almevel.mumu.student.task.event;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;

/**
 * 答题卡上点击了一道主观题
 */
public class SubjectiveExrClickEvent {

    private ResQuestionListBean question;

    public SubjectiveExrClickEvent(ResQuestionListBean question) {
        this.question = question;
    }

    public ResQuestionListBean getBean() {
        return question;
    }

    public ResQuestionListBean getQuestion() {
        return question;
    }
}
