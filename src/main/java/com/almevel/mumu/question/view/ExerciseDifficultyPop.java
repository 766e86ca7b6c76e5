/*
 * Difficulty filter popup that copies the difficulty list from the shared QuestionFilterRepository
 * into parallel name and code lists and hands them to the FilterPopView base. When the base
 * reports a choice through onSelected, the listener, if set, receives the value of getChooseType
 * rather than the index.
 */
package com.almevel.mumu.question.view;

import android.content.Context;
import android.util.AttributeSet;

import com.almevel.mumu.question.logic.QuestionFilterRepository;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选题筛选: 难度
 */
public class ExerciseDifficultyPop extends FilterPopView {

    private OnChangeListener listener;

    public interface OnChangeListener {
        void onChange(String type);
    }

    public ExerciseDifficultyPop(Context context) {
        this(context, null);
    }

    public ExerciseDifficultyPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        // Options are read once at construction; later changes in the repository do not reach a
        // popup that already exists.
        for (QuestionFilterBean bean : QuestionFilterRepository.getInstance().getDifficulties()) {
            names.add(bean.getName());
            codes.add(bean.getCode());
        }
        setOptions(names, codes);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSelected(int index) {
        // With no listener set, the selection is not reported anywhere.
        if (listener != null) {
            listener.onChange(getChooseType());
        }
    }
}
