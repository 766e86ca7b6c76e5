package com.almevel.mumu.student.task.event;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;

import java.util.List;

/**
 * 答题卡上已做的题改变
 */
public class QuestionCardDoneEvent {

    private List<ResQuestionListBean> doneQuestions;

    public QuestionCardDoneEvent(List<ResQuestionListBean> doneQuestions) {
        this.doneQuestions = doneQuestions;
    }

    public List<ResQuestionListBean> getDoneQuestions() {
        return doneQuestions;
    }
}
