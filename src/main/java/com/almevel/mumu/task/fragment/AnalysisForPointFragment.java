package com.almevel.mumu.task.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.activity.TeacherAnalysisPreviewExercisesActivity;
import com.almevel.mumu.student.task.consolidate.adapter.StudentKnowledgeAdapter;
import com.almevel.mumu.task.TeacherAnalysisActivity;
import com.almevel.mumuclass.lib_common.entity.AnalyKonwStudentInfo;
import com.almevel.mumuclass.lib_common.entity.AnalysisBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * 巩固练习 (教师) - 按知识点: 班级在所选学科上的薄弱知识点 (错题多的在前), 勾选后"生成练习"组题并预览.
 */
public class AnalysisForPointFragment extends android.support.v4.app.Fragment {

    protected final List<AnalyKonwStudentInfo> infos = new ArrayList<>();
    private StudentKnowledgeAdapter adapter;
    private TextView emptyView;
    private TextView createButton;

    /**
     * 统计方式: point = 按知识点, dir = 按章节
     */
    protected String statType() {
        return "point";
    }

    protected String emptyText() {
        return "暂无薄弱知识点";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ExpandableListView listView = new ExpandableListView(getActivity());
        listView.setGroupIndicator(null);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        emptyView = new TextView(getActivity());
        emptyView.setText(emptyText());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.parseColor("#999999"));
        root.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        createButton = new TextView(getActivity());
        createButton.setText("生成练习");
        createButton.setGravity(Gravity.CENTER);
        createButton.setTextColor(Color.WHITE);
        createButton.setBackgroundColor(Color.parseColor("#02C7AF"));
        createButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        createButton.setPadding(padding, padding, padding, padding);
        root.addView(createButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        adapter = new StudentKnowledgeAdapter(getActivity(), infos) {
            @Override
            public void onCheckChanged() {
                super.onCheckChanged();
                updateButton();
            }
        };
        listView.setAdapter(adapter);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createExercises();
            }
        });
        updateButton();
        refreshData();
        return root;
    }

    private void updateButton() {
        boolean checked = false;
        for (AnalyKonwStudentInfo info : infos) {
            checked |= info.isChecked();
        }
        createButton.setEnabled(checked);
        createButton.setAlpha(checked ? 1f : 0.5f);
        emptyView.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private TeacherAnalysisActivity host() {
        return getActivity() instanceof TeacherAnalysisActivity ? (TeacherAnalysisActivity) getActivity() : null;
    }

    /**
     * 按页面上选中的学科和班级重新统计
     */
    public void refreshData() {
        final TeacherAnalysisActivity host = host();
        if (host == null || adapter == null) {
            return;
        }
        String subjectId;
        String classId;
        try {
            subjectId = host.getSelectedSubjectId();
            classId = host.getSelectedClassId();
        } catch (IndexOutOfBoundsException e) {
            // 学科和班级还没加载完, 加载完后页面的 refreshFragments 会再刷新
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();
        map.put("subjectId", subjectId);
        map.put("classId", classId);
        map.put("studentId", "");
        map.put("type", statType());
        map.put("studyYear", SaveDate.getInstence(host).getStudyYear());
        map.put("studyPeriod", SaveDate.getInstence(host).getStudyPeriod());
        HttpClient.getChpaterStatistics(host, map, new PostListenner(host) {
            @Override
            protected void code2000(ResponseResult result) {
                infos.clear();
                List<AnalyKonwStudentInfo> list = JsonUtils.listFromJson(result.getResult(), AnalyKonwStudentInfo.class);
                if (list != null) {
                    infos.addAll(list);
                }
                adapter.setHasData(!infos.isEmpty());
                updateButton();
            }
        });
    }

    private void createExercises() {
        final TeacherAnalysisActivity host = host();
        if (host == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (AnalyKonwStudentInfo info : infos) {
            if (info.isChecked()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(info.getKnowledgeId());
            }
        }
        if (ids.length() == 0) {
            Toast.makeText(host, "请选择知识点", Toast.LENGTH_SHORT).show();
            return;
        }
        final String subjectId = host.getSelectedSubjectId();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("subjectId", subjectId);
        map.put("knowledgeIds", ids.toString());
        map.put("taskType", "6");
        map.put("studentId", "");
        map.put("classId", host.getSelectedClassId());
        map.put("studyYear", SaveDate.getInstence(host).getStudyYear());
        map.put("studyPeriod", SaveDate.getInstence(host).getStudyPeriod());
        HttpClient.getQuestionForExercises(host, map, new PostListenner(host, Loading.show(null, host, "正在组题")) {
            @Override
            protected void code2000(ResponseResult result) {
                List<AnalysisBean> beans = JsonUtils.listFromJson(result.getResult(), AnalysisBean.class);
                if (StringUtils.isEmpty(beans)) {
                    Toast.makeText(host, "暂无可练习的题目", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(host, TeacherAnalysisPreviewExercisesActivity.class);
                intent.putExtra("beans", (Serializable) group(beans));
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("classId", host.getSelectedClassId());
                intent.putExtra("className", host.getSelectedClassName());
                startActivity(intent);
            }
        });
    }

    /**
     * 按题型排序分组, 并给每题设置默认分值
     */
    private static ArrayList<ResQuestionListBeans> group(List<AnalysisBean> beans) {
        Collections.sort(beans, new Comparator<AnalysisBean>() {
            @Override
            public int compare(AnalysisBean o1, AnalysisBean o2) {
                return ExercisesGroupingUtils.getInstence().getSort(o1.getOperTypes()) - ExercisesGroupingUtils.getInstence().getSort(o2.getOperTypes());
            }
        });
        ArrayList<ResQuestionListBeans> groups = new ArrayList<>();
        for (AnalysisBean bean : beans) {
            List<ResQuestionListBean> questions = bean.getTaskQuestionTemplates();
            if (StringUtils.isEmpty(questions)) {
                continue;
            }
            ResQuestionListBeans group = new ResQuestionListBeans(bean.getOperTypeName(), ExercisesGroupingUtils.getInstence().getSort(bean.getOperTypes()));
            group.setType(bean.getOperTypes());
            for (ResQuestionListBean question : questions) {
                if ("QT006".equals(question.getFilterType())) {
                    ExercisesGroupingUtils.getInstence().setClozeSubBeansScore(question.getSubQuestions());
                } else if ("QT008".equals(question.getFilterType())) {
                    ExercisesGroupingUtils.getInstence().setSubBeansScore(question.getSubQuestions());
                }
                ExercisesGroupingUtils.getInstence().setItemScore(question);
            }
            group.setmDatas(questions);
            groups.add(group);
        }
        return groups;
    }
}
