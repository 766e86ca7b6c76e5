/*
 * Carries one change to a classification answer, which ClassificationView.onChoiceChanged receives
 * on the main thread: the choice, whether it left a column or entered one, and the question it
 * belongs to.
 */
package com.almevel.mumu_view.view.exercise.classification;

import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;

/**
 * 分类题里一个选项被放入 (deleted=false) 或移出 (deleted=true) 分类; question 是选项所在的题
 */
public class ChoiceChangeEvent {

    private ChoiceListBean choice;
    private boolean deleted;
    /**
     * The receiver compares this by identity, so the sender must pass the same question object the
     * view was bound to, not an equal copy.
     */
    private ResQuestionListBean question;

    public ResQuestionListBean getQuestion() {
        return question;
    }

    public void setQuestion(ResQuestionListBean question) {
        this.question = question;
    }

    public ChoiceListBean getChoice() {
        return choice;
    }

    public void setChoice(ChoiceListBean choice) {
        this.choice = choice;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
