/*
 * Tab adapter over questions that highlights the tab at selectedPosition; select updates that
 * position, then rebinds every tab.
 */
package com.almevel.mumu_view.view;

import android.app.Activity;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;

import java.util.List;

/**
 * 教师看题页顶部的题号标签 (横向): 与错题页的标签相同, 点击总是高亮; 当前题记在 selectedPosition
 */
public class QuestionTabAdapter extends TagTabAdapter {

    /**
     * Starts at 0, so the first tab is highlighted until select is called.
     */
    public int selectedPosition;

    public QuestionTabAdapter(Activity activity, List<ResQuestionListBean> dataList) {
        super(activity, dataList);
    }

    @Override
    protected boolean isSelected(int position) {
        return position == selectedPosition;
    }

    @Override
    protected void select(int index) {
        selectedPosition = index;
        notifyDataSetChanged();
    }
}
