package com.almevel.mumuclass.lib_common.event;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;

/**
 * 学生答题状态改变: done is true once the question holds an answer, bean is the question.
 */
public class ClassDoneQuetionEvent {

    private boolean done;
    private ResQuestionListBean bean;

    public ClassDoneQuetionEvent(boolean done, ResQuestionListBean bean) {
        this.done = done;
        this.bean = bean;
    }

    public boolean isDone() {
        return done;
    }

    public ResQuestionListBean getBean() {
        return bean;
    }
}
