package com.almevel.mumu.question.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumu.question.logic.QuestionFilterRepository;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;

import java.util.ArrayList;
import java.util.List;

/**
 * 题组/我的题库筛选: 学段学科. 选项是"全部学段和科目" + 当前来源 (source) 下有题的学段学科,
 * 打开时从服务端加载; 选中后回调 onChange(subjectId, phaseCode), "全部"的 subjectId 为 "全部".
 */
public class ExercisePeriodPop extends FilterPopView {

    private static final String ALL = "全部";

    private OnChangeListener listener;
    private boolean isPackage;
    private String source = "";
    private final List<TeaGiveLessons> lessons = new ArrayList<>();
    private TeaGiveLessons selectedBean;

    public interface OnChangeListener {
        void onChange(String subjectId, String phaseCode);
    }

    public ExercisePeriodPop(Context context) {
        this(context, null);
    }

    public ExercisePeriodPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedBean = allLessons();
        lessons.add(selectedBean);
        refreshOptions();
    }

    private static TeaGiveLessons allLessons() {
        TeaGiveLessons all = new TeaGiveLessons();
        all.setSubjectName(ALL);
        all.setSubjectId(ALL);
        all.setStudyPhase("");
        all.setPhaseCodeName("");
        return all;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * true = 题组的学段学科, false = 题目的
     */
    public void setPackage(boolean isPackage) {
        this.isPackage = isPackage;
    }

    /**
     * 查询来源 (myCreate/myFavorite/myShared/self/...), 换来源后重新加载
     */
    public void setSource(String source) {
        this.source = source == null ? "" : source;
        // 题组列表按这里选中的学段学科加载
        if (isPackage && !QuestionFilterManager.getInstance().hasLessons()) {
            QuestionFilterManager.getInstance().setLessons(selectedBean);
        }
    }

    public void setText(String text) {
        labelView.setText(text + " ▾");
    }

    public TeaGiveLessons getSelectedBean() {
        return selectedBean;
    }

    public void setSelectedBean(TeaGiveLessons bean) {
        if (bean == null) {
            bean = lessons.get(0);
        }
        selectedBean = bean;
        selectedIndex = 0;
        for (int i = 0; i < lessons.size(); i++) {
            TeaGiveLessons item = lessons.get(i);
            if (TextUtils.equals(item.getSubjectId(), bean.getSubjectId()) && TextUtils.equals(item.getStudyPhase(), bean.getStudyPhase())) {
                selectedIndex = i;
            }
        }
        setText(label(bean));
    }

    private static String label(TeaGiveLessons bean) {
        if (ALL.equals(bean.getSubjectId()) || TextUtils.isEmpty(bean.getSubjectId())) {
            return "全部学段和科目";
        }
        String phase = !TextUtils.isEmpty(bean.getPhaseCodeName()) ? bean.getPhaseCodeName() : bean.getStudyPhaseName();
        return (phase == null ? "" : phase) + bean.getSubjectName();
    }

    /**
     * 加载当前来源下的学段学科 (有缓存)
     */
    public void requestLessons(QuestionFilterRepository.ResultCallback<TeaGiveLessons> callback) {
        QuestionFilterRepository.getInstance().loadLessons(getContext(), source, isPackage ? 1 : 0, callback);
    }

    private void refreshOptions() {
        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (TeaGiveLessons item : lessons) {
            names.add(label(item));
            codes.add(item.getSubjectId());
        }
        int keep = selectedIndex;
        setOptions(names, codes);
        select(Math.min(keep, names.size() - 1));
    }

    @Override
    protected boolean beforeShow() {
        requestLessons(new QuestionFilterRepository.ResultCallback<TeaGiveLessons>() {
            @Override
            public void onLoaded(List<TeaGiveLessons> data) {
                TeaGiveLessons all = lessons.get(0);
                lessons.clear();
                lessons.add(all);
                lessons.addAll(data);
                setSelectedBean(selectedBean);
                if (selectedIndex == 0 && !ALL.equals(selectedBean.getSubjectId())) {
                    onSelected(0);
                }
                refreshOptions();
                showPopup();
            }
        });
        return true;
    }

    @Override
    protected void showPopup() {
        // 第一次打开时等学段学科加载完再弹出
        if (lessons.size() > 1) {
            super.showPopup();
        }
    }

    @Override
    protected void onSelected(int index) {
        selectedBean = lessons.get(index);
        setText(label(selectedBean));
        if (listener != null) {
            listener.onChange(selectedBean.getSubjectId(), selectedBean.getStudyPhase() == null ? "" : selectedBean.getStudyPhase());
        }
    }
}
