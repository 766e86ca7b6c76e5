package com.almevel.mumu_view.view.exercise.classification;

import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;

/**
 * 分类题里一个选项被放入 (deleted=false) 或移出 (deleted=true) 分类
 */
public class ChoiceChangeEvent {

    private ChoiceListBean choice;
    private boolean deleted;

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
