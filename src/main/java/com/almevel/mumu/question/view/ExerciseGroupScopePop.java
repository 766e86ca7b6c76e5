package com.almevel.mumu.question.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * 题组筛选: 题组范围 (queryType)
 */
public class ExerciseGroupScopePop extends FilterPopView {

    private OnChangeListener listener;

    public interface OnChangeListener {
        void onChange(String state);
    }

    public ExerciseGroupScopePop(Context context) {
        this(context, null);
    }

    public ExerciseGroupScopePop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOptions(Arrays.asList("全部题组", "校本题组", "区域题组"),
                Arrays.asList("public", "school", "region"));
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
