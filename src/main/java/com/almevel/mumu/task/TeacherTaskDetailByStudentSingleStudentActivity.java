/*
 * Shows one student's result for a teacher's task: title, time used, completed count, a
 * correctness pie chart and the full exercise view, with previous/next buttons that step through
 * other students. Navigation uses studentIds, a filtered copy of the ids in
 * TeacherTaskDetialByStudentFragment's static studentList, and currentIndex points into that
 * filtered list. Each navigation click or correction-change event looks the current id up in
 * studentList again, rebinds the header, rebuilds the exercise view and posts a
 * TaskCorrectChangeChildViewMsg2 carrying the new page info to child views.
 */
package com.almevel.mumu.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.almevel.mumu.task.fragment.TeacherTaskDetialByStudentFragment;
import com.almevel.mumu.task.view.SingleStudentExerciseView;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ExercisesPageInfo;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskDetailByStudent;
import com.almevel.mumuclass.lib_common.event.TaskCorrectChangeChildViewMsg;
import com.almevel.mumuclass.lib_common.event.TaskCorrectChangeChildViewMsg2;
import com.almevel.mumuclass.lib_common.utils.PieChartUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单个学生
 *
 */
public class TeacherTaskDetailByStudentSingleStudentActivity extends BaseViewActivity implements View.OnClickListener {

    private PieChart pieChart;

    //完成题量
    private TextView resCompleteText;

    //用时
    private TextView questionCompleteTimeText;

    //整张卷子核心view
    private SingleStudentExerciseView exercisesView;

    //学生信息
    private TeacherTaskDetailByStudent student;

    //页面信息
    ExercisesPageInfo pageInfo;

    private TextView lastButton;
    private TextView nextButton;
    private TextView shareButton;
    FrameLayout contentLayout;
    ScrollView contentScrollView;
    private Context context;
    /**
     * Id of the student being shown; it starts from the "studengId" extra and is replaced from
     * studentIds on each navigation click.
     */
    String currentStudentId;
    /**
     * Position of currentStudentId inside the filtered studentIds, not inside the fragment's full
     * list; it is -1 when the id was filtered out.
     */
    int currentIndex;
    List<String> studentIds = new ArrayList<>();

    /**
     * Students whose status is "003" or "004" are skipped, so the previous/next buttons cannot
     * reach them. Example: statuses [001, 003, 002] give two ids, and a current id taken from the
     * third entry gets index 1.
     */
    private void initStudentIds() {
        for (int i = 0; i < TeacherTaskDetialByStudentFragment.studentList.size(); i++) {
            TeacherTaskDetailByStudent teacherTaskDetailByStudent = TeacherTaskDetialByStudentFragment.studentList.get(i);
            if ("004".equals(teacherTaskDetailByStudent.getStatus())) {
                continue;
            }
            if ("003".equals(teacherTaskDetailByStudent.getStatus())) {
                continue;
            }
            studentIds.add(teacherTaskDetailByStudent.getStudentId());
        }
        currentIndex = studentIds.indexOf(currentStudentId);
    }

    private void initViews() {
        shareButton = findView(R.id.textbtn);
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.GONE);

        lastButton = findViewById(R.id.last_btn);
        nextButton = findViewById(R.id.next_btn);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        contentLayout = findView(R.id.student_content_fl);
        contentScrollView = findView(R.id.content);
        pieChart = findView(R.id.chart);
        resCompleteText = findViewById(R.id.res_complate_tv);
        questionCompleteTimeText = findViewById(R.id.question_complate_time_tv);

        // Binding happens here, so student must already be set; onCreate assigns it from the
        // intent before calling initViews.
        bindStudentInfo();
    }

    /**
     * 获取学生信息绑定页面数据
     */
    private void bindStudentInfo() {
        // Without a student only the default title is set, and the other views keep whatever they
        // already show.
        if (student == null) {
            setTitle("任务详情");
            return;
        }

        //标题
        setTitle(TextUtils.isEmpty(student.getStudentName()) ? "任务详情" : student.getStudentName());

        shareButton.setText("分享报告");
        //用时
        questionCompleteTimeText.setText(student.getUsedTime());
        //完成题量
        if ("--".equals(student.getSourceCount())) {
            resCompleteText.setText("--");
        } else {
            resCompleteText.setText(String.format("%s/%s", student.getStudyCount(), student.getSourceCount()));
        }

        //正确率，无有效值时按0显示
        if (student.getCorrectRate().contains("%")) {
            // The percent sign is stripped before parsing, so "85%" becomes 85f, plotted against a
            // total of 100f with the original string passed as the label text.
            float rate = Float.parseFloat(student.getCorrectRate().replace("%", ""));
            PieChartUtil.setPieChart(pieChart, rate, 100f,
                    getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.statusBarColor),
                    getResources().getColor(R.color.statusBarColor), student.getCorrectRate());
        } else {
            PieChartUtil.setPieChart(pieChart, 0f, 100f,
                    getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.statusBarColor),
                    getResources().getColor(R.color.statusBarColor), "——");
        }
    }

    /**
     * Wraps the current student's question list in a fresh ExercisesPageInfo; this same object is
     * later posted to child views in onMessageEvent.
     */
    private void initPageInfo() {
        pageInfo = new ExercisesPageInfo();
        pageInfo.setResQuestionList(student.getResQuestionListBeans());

        showExercisesView();
    }

    /**
     * 展示整张卷子核心view
     */
    private void showExercisesView() {
        // Old content is removed first so that repeated calls, one per navigation or correction
        // event, leave a single exercise view in the layout.
        contentLayout.removeAllViews();
        exercisesView = new SingleStudentExerciseView(context, student, pageInfo) {

        };
        contentLayout.addView(exercisesView.getContentView());
    }

    /**
     * Enables both buttons, then disables the ends. With three ids, index 0 disables previous and
     * index 2 disables next; if the current id was filtered out the index is -1, so previous is
     * disabled while next stays enabled unless the list is empty.
     */
    private void updateNavButtons() {
        lastButton.setEnabled(true);
        nextButton.setEnabled(true);
        if (currentIndex <= 0) {
            lastButton.setEnabled(false);
        }
        if (currentIndex == studentIds.size() - 1) {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.last_btn) {
            currentIndex--;
        } else if (view.getId() == R.id.next_btn) {
            currentIndex++;
        } else if (view.getId() == R.id.textbtn) {
            ShareDialog.show(this, String.format("%s的%s任务详情", student.getStudentName(), TeacherTaskDetailActivity.currentTask.getSubjectName()),
                    "来看看这位同学的作答吧！学习路上好伙伴，" + PropertiesUtil.appName + "一路陪您前行！", "");
        }
        // All three buttons reach this lookup, so the share button also reloads the student at the
        // unchanged index.
        currentStudentId = studentIds.get(currentIndex);
        // Reuses the event handler with a null event to reload the student by id and rebuild the
        // page.
        onMessageEvent(null);
        updateNavButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_task_detail_singles_tudent);
        setBack(true);
        context = this;

        //事件总线注册
        EventBus.getDefault().register(this);

        currentStudentId = getIntent().getStringExtra("studengId");
        student = (TeacherTaskDetailByStudent) getIntent().getSerializableExtra("bean");
        // Without a "bean" extra the screen stops here: the activity is already registered on
        // EventBus, but no views are looked up and no ids are collected.
        if (student == null) {
            return;
        }
        initViews();
        initStudentIds();
        initPageInfo();
        updateNavButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //EventBus接收批改变化事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskCorrectChangeChildViewMsg dataset) {
        for (int i = 0; i < StringUtils.getListSize(TeacherTaskDetialByStudentFragment.studentList); i++) {
            // The student is re-read from the shared list rather than kept from the intent, so
            // corrections recorded in that list show up. If no entry matches, student keeps its
            // previous value.
            if (TeacherTaskDetialByStudentFragment.studentList.get(i).getStudentId().equals(currentStudentId)) {
                student = TeacherTaskDetialByStudentFragment.studentList.get(i);
                break;
            }
        }
        if (student == null) {
            return;
        }

        bindStudentInfo();

        initPageInfo();
        //EventBus向子view传递事件
        EventBus.getDefault().post(new TaskCorrectChangeChildViewMsg2(pageInfo));
    }

}
