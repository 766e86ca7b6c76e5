package com.almevel.mumu.task.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almevel.mumu.task.TeacherTaskDetailActivity;
import com.almevel.mumu.task.TeacherTaskDetailByTaskExerciseActivity;
import com.almevel.mumu.task.adapter.ExerciseAdapter;
import com.almevel.mumu.task.adapter.TeacherTaskResAdapter;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskQuesqionInfo;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskResInfo;
import com.almevel.mumuclass.lib_common.request.CustomPostRequest;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.request.Queue;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

import java.util.Map;
import java.util.TreeMap;

/**
 * 教师任务详情 - 按任务: 任务资源的学习情况 + 每道题的作答情况. 点题目进入该题的分析.
 * 结果放在静态字段里, 供再次发布 (TaskCreate*Activity) 和批改页面使用.
 */
public class TeacherTaskDetialByTaskFragment extends BaseFragment {

    public static TeacherTaskResInfo taskResInfo;
    public static TeacherTaskQuesqionInfo taskQuestionInfo;
    /** 与 taskQuestionInfo 同一对象 */
    public static TeacherTaskQuesqionInfo questionInfo;
    /** 与 taskQuestionInfo 同一对象 */
    public static TeacherTaskQuesqionInfo taskDetailBean;
    /** 与 taskQuestionInfo 同一对象 */
    public static TeacherTaskQuesqionInfo taskDetail;

    private LinearLayout contentLayout;
    private LinearLayout resLayout;
    private LinearLayout exerciseLayout;
    private TextView resTitle;
    private TextView exerciseTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        if (mRootView == null) {
            ScrollView scrollView = new ScrollView(getActivity());
            contentLayout = new LinearLayout(getActivity());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(contentLayout);
            resTitle = title("任务资源");
            contentLayout.addView(resTitle);
            resLayout = new LinearLayout(getActivity());
            resLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(resLayout);
            exerciseTitle = title("题目");
            contentLayout.addView(exerciseTitle);
            exerciseLayout = new LinearLayout(getActivity());
            exerciseLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(exerciseLayout);
            mRootView = scrollView;
            refresh();
        }
        return mRootView;
    }

    private TextView title(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding / 2);
        return view;
    }

    private Map<String, String> params() {
        Map<String, String> args = new TreeMap<>();
        args.put("uid", GlobalVariable.getInstance().getUser().getUid());
        args.put("taskId", TeacherTaskDetailActivity.currentTask == null ? "" : TeacherTaskDetailActivity.currentTask.getTaskId());
        String classId = getActivity() instanceof TeacherTaskDetailActivity ? ((TeacherTaskDetailActivity) getActivity()).classId : "";
        args.put("classId", classId == null ? "" : classId);
        return args;
    }

    /**
     * 重新加载资源和题目的情况 (切换班级后调用)
     */
    public void refresh() {
        if (getActivity() == null || TeacherTaskDetailActivity.currentTask == null) {
            return;
        }
        Queue.getQueue(getActivity()).add(new CustomPostRequest(HttpClient.interfase, "api/getTeacherTaskResInfo", params(),
                new PostListenner(getActivity()) {
                    @Override
                    protected void code2000(ResponseResult result) {
                        taskResInfo = JsonUtils.objectFromJson(result.getResult(), TeacherTaskResInfo.class);
                        showResources();
                    }
                }));
        Queue.getQueue(getActivity()).add(new CustomPostRequest(HttpClient.interfase, "api/getTeacherTaskQuestionInfo", params(),
                new PostListenner(getActivity()) {
                    @Override
                    protected void code2000(ResponseResult result) {
                        TeacherTaskQuesqionInfo info = JsonUtils.objectFromJson(result.getResult(), TeacherTaskQuesqionInfo.class);
                        taskQuestionInfo = info;
                        questionInfo = info;
                        taskDetailBean = info;
                        taskDetail = info;
                        TeacherTaskDetailActivity.questionList = info == null ? null : info.getResQuestionListBeans();
                        showExercises();
                    }
                }));
    }

    private void showResources() {
        if (resLayout == null) {
            return;
        }
        resLayout.removeAllViews();
        boolean has = taskResInfo != null && !StringUtils.isEmpty(taskResInfo.getResources());
        resTitle.setVisibility(has ? View.VISIBLE : View.GONE);
        if (has) {
            fill(resLayout, new TeacherTaskResAdapter(getActivity(), taskResInfo), null);
        }
    }

    private void showExercises() {
        if (exerciseLayout == null) {
            return;
        }
        exerciseLayout.removeAllViews();
        boolean has = taskQuestionInfo != null && !StringUtils.isEmpty(taskQuestionInfo.getResQuestionListBeans());
        exerciseTitle.setVisibility(has ? View.VISIBLE : View.GONE);
        if (has) {
            fill(exerciseLayout, new ExerciseAdapter(getActivity(), taskQuestionInfo.getResQuestionListBeans()), new OnRowClick() {
                @Override
                public void onClick(int position) {
                    Intent intent = new Intent(getActivity(), TeacherTaskDetailByTaskExerciseActivity.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }
    }

    private interface OnRowClick {
        void onClick(int position);
    }

    /**
     * 列表放在 ScrollView 里, 所以直接把适配器的每一行加进来
     */
    private void fill(LinearLayout layout, BaseAdapter adapter, final OnRowClick click) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, layout);
            if (click != null) {
                final int position = i;
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click.onClick(position);
                    }
                });
            }
            layout.addView(row);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null && getActivity().isFinishing()) {
            // 再次发布时还要用到, 这里不清空
            mRootView = null;
        }
    }
}
