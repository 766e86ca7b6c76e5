package com.almevel.mumu.task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumu.task.TeacherTaskDetailActivity;
import com.almevel.mumu.task.TeacherTaskDetailByStudentSingleStudentActivity;
import com.almevel.mumu.task.adapter.StudentStatusAdapter;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskDetailByStudent;
import com.almevel.mumuclass.lib_common.request.CustomPostRequest;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.request.Queue;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 教师任务详情 - 按学生: 每个学生的完成情况, 可提醒未完成的学生; 点学生看他的作答.
 * 学生列表放在静态字段里, 供单个学生详情页前后翻页和批改页使用.
 */
public class TeacherTaskDetialByStudentFragment extends BaseFragment {

    public static List<TeacherTaskDetailByStudent> studentList = new ArrayList<>();
    /** 与 studentList 同一列表 */
    public static List<TeacherTaskDetailByStudent> studentDetailList = studentList;

    private ListView listView;
    private TextView emptyView;
    private StudentStatusAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            android.widget.FrameLayout root = new android.widget.FrameLayout(getActivity());
            listView = new ListView(getActivity());
            emptyView = new TextView(getActivity());
            emptyView.setText("暂无学生");
            emptyView.setGravity(android.view.Gravity.CENTER);
            root.addView(listView);
            root.addView(emptyView);
            listView.setEmptyView(emptyView);
            adapter = new StudentStatusAdapter(getActivity(), studentList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TeacherTaskDetailByStudent student = studentList.get(position);
                    Intent intent = new Intent(getActivity(), TeacherTaskDetailByStudentSingleStudentActivity.class);
                    intent.putExtra("studengId", student.getStudentId());
                    intent.putExtra("bean", student);
                    startActivity(intent);
                }
            });
            mRootView = root;
            refresh(true);
        }
        return mRootView;
    }

    /**
     * 重新加载学生完成情况
     */
    public void refresh(boolean showLoading) {
        if (getActivity() == null || TeacherTaskDetailActivity.currentTask == null) {
            return;
        }
        Map<String, String> args = new TreeMap<>();
        args.put("uid", GlobalVariable.getInstance().getUser().getUid());
        args.put("taskId", TeacherTaskDetailActivity.currentTask.getTaskId());
        String classId = getActivity() instanceof TeacherTaskDetailActivity ? ((TeacherTaskDetailActivity) getActivity()).classId : "";
        args.put("classId", classId == null ? "" : classId);
        Queue.getQueue(getActivity()).add(new CustomPostRequest(HttpClient.interfase, "api/getTeacherTaskDetailByStudent", args,
                new PostListenner(getActivity(), showLoading ? Loading.show(null, getActivity(), "") : null) {
                    @Override
                    protected void code2000(ResponseResult result) {
                        List<TeacherTaskDetailByStudent> list = JsonUtils.listFromJson(result.getResult(), TeacherTaskDetailByStudent.class);
                        studentList.clear();
                        if (list != null) {
                            studentList.addAll(list);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (getActivity() instanceof TeacherTaskDetailActivity) {
                            ((TeacherTaskDetailActivity) getActivity()).updateNoticeButton(studentList);
                        }
                    }
                }));
    }
}
