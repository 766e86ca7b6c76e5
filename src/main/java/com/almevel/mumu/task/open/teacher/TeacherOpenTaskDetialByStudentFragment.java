/*
 * Lists every student of the open task, finished students first and then unfinished ones, beside a
 * completion pie chart, a status badge, the answer type and the end time. All of it is read from
 * TeacherOpenTaskDetailActivity.currentTask. bindData runs from initView and again whenever the
 * activity calls it after a load, and it returns early while no task is loaded. Tapping a row
 * opens that student's detail only if the task status is not "001", isStudentDo is not "002" and
 * the student's status is "005".
 */
package com.almevel.mumu.task.open.teacher;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.almevel.mumu.task.open.adapter.FinishedStudentAdapter;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.entity.OpenTaskFinishedStudentBean;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.PieChartUtil;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.view.EbagListView;

import java.util.ArrayList;
import java.util.List;
import com.almevel.template.R;

/**
 * 学生提交任务列表
 */

public class TeacherOpenTaskDetialByStudentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PieChart pieChart;
    private TextView completeCountTv;
    private TextView finishTimeTv;
    private TextView statusTv;

    private FinishedStudentAdapter adapter;
    /**
     * Holds finished students followed by unfinished ones; onItemClick indexes it by row position.
     */
    private List<OpenTaskFinishedStudentBean> students = new ArrayList<>();

    private TextView titleTv;
    EbagListView listView;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_task_detial_task_open_student;
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (EbagListView) findView(R.id.open_task_teacher_completed_lv);
        titleTv = (TextView) findView(R.id.title_tv);
        pieChart = (PieChart) findView(R.id.piechat);
        completeCountTv = (TextView) findView(R.id.complete_count_tv);
        finishTimeTv = (TextView) findView(R.id.finish_time_tv);
        statusTv = (TextView) findView(R.id.status_tv);
        listView.setOnItemClickListener(this);

        // Binding here covers the case where the task finished loading before this view was
        // created.
        bindData();

    }

    public void bindData() {
        if (TeacherOpenTaskDetailActivity.currentTask == null) {
            return;
        }
        titleTv.setText(TeacherOpenTaskDetailActivity.currentTask.getTitle());

        statusTv.setText(TeacherOpenTaskDetailActivity.currentTask.getStatusName());
        // Status "005" gives an unselected badge. "009" gives a selected badge with its own
        // background and a fixed label in place of the status name. Any other status gives a
        // selected badge.
        if ("005".equals(TeacherOpenTaskDetailActivity.currentTask.getStatus())) {
            statusTv.setSelected(false);
            statusTv.setBackgroundResource(R.drawable.select_task_status_bg);
        }else if ("009".equals(TeacherOpenTaskDetailActivity.currentTask.getStatus())) {
            statusTv.setSelected(true);
            statusTv.setBackgroundResource(R.drawable.select_task_status_piyue);
            statusTv.setText("待批阅");
        }else {
            statusTv.setBackgroundResource(R.drawable.select_task_status_bg);
            statusTv.setSelected(true);
        }
        // An empty answer type name falls back to a fixed placeholder text.
        completeCountTv.setText(TextUtils.isEmpty(TeacherOpenTaskDetailActivity.currentTask.getAnswerTypeName()) ? "无需作答" : TeacherOpenTaskDetailActivity.currentTask.getAnswerTypeName());
        // The end time is reparsed from sdf5 and shown in sdf3; if parsing throws, the raw string
        // is shown instead.
        try {
            finishTimeTv.setText(DateUtils.sdf3.format(DateUtils.sdf5.parse(TeacherOpenTaskDetailActivity.currentTask.getEndTime()).getTime()));
        } catch (Exception e) {
            e.printStackTrace();
            finishTimeTv.setText(TeacherOpenTaskDetailActivity.currentTask.getEndTime());
        }

        // The end-time label and its value are hidden together when there is no end time.
        if (TextUtils.isEmpty(TeacherOpenTaskDetailActivity.currentTask.getEndTime())) {
            findView(R.id.finish_time_mome_tv).setVisibility(View.GONE);
            finishTimeTv.setVisibility(View.GONE);
        } else {
            findView(R.id.finish_time_mome_tv).setVisibility(View.VISIBLE);
            finishTimeTv.setVisibility(View.VISIBLE);
        }

        // Example: 12 finished and 8 unfinished students give a pie of 12 out of 20, with "12/20"
        // as its centre text.
        int completed = TeacherOpenTaskDetailActivity.currentTask.getFinishedStudents().size();
        int total = TeacherOpenTaskDetailActivity.currentTask.getFinishedStudents().size() + TeacherOpenTaskDetailActivity.currentTask.getNoFinishedStudent().size();
        PieChartUtil.setPieChart(pieChart, completed, total,
                Color.parseColor("#eeeeee"),
                getResources().getColor(R.color.statusBarColor),
                getResources().getColor(R.color.statusBarColor),
                completed + "/" + total);

        students.clear();
        students.addAll(TeacherOpenTaskDetailActivity.currentTask.getFinishedStudents());
        students.addAll(TeacherOpenTaskDetailActivity.currentTask.getNoFinishedStudent());

        // A new adapter is built on every bind, carrying the current taskId and the activity's
        // classId.
        adapter = new FinishedStudentAdapter(getContext(), students, TeacherOpenTaskDetailActivity.currentTask.getTaskId(),((TeacherOpenTaskDetailActivity)getActivity()).classId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }



    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("001".equals(TeacherOpenTaskDetailActivity.currentTask.getStatus())) {
            TabToast.showTopMsg(getActivity(), "任务暂未发布");
            return;
        }
        if ("002".equals(TeacherOpenTaskDetailActivity.currentTask.getIsStudentDo())) {
            TabToast.showTopMsg(getActivity(), "该任务不需要提交");
            return;
        }
        // The index passed on is this student's position within getFinishedStudents, found with
        // indexOf.
        if ("005".equals(students.get(position).getStatus())) {
            OpenTaskTeacherLookStudentsDetailsActivity.start(getActivity(), TeacherOpenTaskDetailActivity.currentTask.getTaskId(), TeacherOpenTaskDetailActivity.currentTask.getTaskType(), ((TeacherOpenTaskDetailActivity) getActivity()).classId, students.get(position).getStudentName(), TeacherOpenTaskDetailActivity.currentTask.getFinishedStudents().indexOf(students.get(position)));
        }else{
            TabToast.showTopMsg(getActivity(), "学生暂未提交任务");
        }
    }
}
