/*
 * Source filter popup with four fixed options whose display names and codes are given as parallel
 * lists, the first having an empty code for all sources. On a selection the listener, if set,
 * receives the value of getChooseType.
 */
package com.almevel.mumu.question.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * 选题筛选: 题目来源
 */
public class ExerciseFromPop extends FilterPopView {

    private OnChangeListener listener;

    public interface OnChangeListener {
        void onChange(String type);
    }

    public ExerciseFromPop(Context context) {
        this(context, null);
    }

    public ExerciseFromPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two lists are parallel: the i-th name goes with the i-th code, so an edit to one
        // needs the matching edit to the other.
        setOptions(Arrays.asList("全部来源", "公共题库", "校本题库", "我的题库"),
                Arrays.asList("", "common", "school", "self"));
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSelected(int index) {
        if (listener != null) {
            listener.onChange(getChooseType());
        }
    }
}
