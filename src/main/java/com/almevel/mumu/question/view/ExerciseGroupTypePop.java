package com.almevel.mumu.question.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * 题组筛选: 题组类型 (packType)
 */
public class ExerciseGroupTypePop extends FilterPopView {

    private OnChangeListener listener;

    public interface OnChangeListener {
        void onChange(String s);
    }

    public ExerciseGroupTypePop(Context context) {
        this(context, null);
    }

    public ExerciseGroupTypePop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOptions(Arrays.asList("全部类型", "题组", "题卡"),
                Arrays.asList("", "0", "1"));
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 直接选中第 index 项 (0 全部, 1 题组, 2 题卡), 不回调
     */
    public void setType(int index) {
        select(index);
    }

    @Override
    protected void onSelected(int index) {
        if (listener != null) {
            listener.onChange(getChooseType());
        }
    }
}
