package com.almevel.mumu.question.view;

import android.content.Context;
import android.util.AttributeSet;

import com.almevel.mumu.question.logic.QuestionFilterRepository;
import com.almevel.mumuclass.lib_common.entity.ExercisesTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选题筛选: 题型 (按学科学段从服务端加载)
 */
public class ExerciseTypePop extends FilterPopView {

    private OnChangeListener listener;

    public interface OnChangeListener {
        void onChange(String type);
    }

    public ExerciseTypePop(Context context) {
        this(context, null);
    }

    public ExerciseTypePop(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        names.add("全部题型");
        codes.add("");
        setOptions(names, codes);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 加载该学科学段的题型, 选中"全部题型"
     */
    public void loadTypes(String subjectId, String studyPhase) {
        if (subjectId == null || studyPhase == null) {
            return;
        }
        QuestionFilterRepository.getInstance().loadExerciseTypes(new QuestionFilterRepository.ResultCallback<ExercisesTypeBean>() {
            @Override
            public void onLoaded(List<ExercisesTypeBean> data) {
                List<String> names = new ArrayList<>();
                List<String> codes = new ArrayList<>();
                names.add("全部题型");
                codes.add("");
                for (ExercisesTypeBean bean : data) {
                    names.add(bean.getTypeName());
                    codes.add(bean.getTypeId());
                }
                setOptions(names, codes);
            }
        }, getContext(), subjectId, studyPhase);
    }

    @Override
    protected void onSelected(int index) {
        if (listener != null) {
            listener.onChange(getChooseType());
        }
    }
}
