/*
 * Shows one teacher task in detail, per class, with action buttons and a tabbed pager of views.
 * onCreate reads taskId and calls loadClasses, which fills the class spinner, picks the first
 * class and calls loadTaskDetail. Each successful detail load stores the static currentTask,
 * decides which action buttons show, and either builds the pager on the first load or refreshes
 * the existing fragments. Button handlers share the report, confirm and finish the task, open
 * correction, reopen a creation screen, delete the task or remind students. Several of these
 * reload the detail on success. EventBus messages either reload the detail or close the screen,
 * and onDestroy clears the static state and the global task type.
 */
package com.almevel.mumu.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.almevel.mumu.task.fragment.TeacherTaskDetialByStudentFragment;
import com.almevel.mumu.task.fragment.TeacherTaskDetialByTaskFragment;
import com.almevel.mumu.task.open.teacher.TeacherShareOpenTaskActivity;
import com.almevel.mumuclass.lib_common.MyViewPagerAdapter;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskDetailByStudent;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskDetial;
import com.almevel.mumuclass.lib_common.event.CreatTaskEvent;
import com.almevel.mumuclass.lib_common.event.TaskCorrectChangeParrentViewMsg;
import com.almevel.mumuclass.lib_common.event.TaskListChangeMsg;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 教师任务详情
 */
@Route(path = "/task/teacher/detail")
public class TeacherTaskDetailActivity extends BaseViewActivity implements View.OnClickListener {
    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    /**
     * Tab titles for the two-page pager; studentTabTitles is used instead when the task type is
     * "3".
     */
    private static final String[] taskTabTitles = {"按任务", "按学生"};
    private static final String[] studentTabTitles = {"按学生"};
    private MyViewPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;

    private TextView deleteButton, resendButton, finishButton, lookErrorButton, correctButton, noticeAllButton,
            shareButton;
    private View buttonLayout;
    /**
     * Set from the first loaded class and from spinner selections; the share and remind actions
     * read it.
     */
    public String classId; //默认选择第一个
    private NiceSpinner classSpinner;                         //班级

    List<ClassesBean> classList = new ArrayList<>();
    /**
     * Public static state, replaced on each successful detail load and set to null in onDestroy.
     */
    public static List<ResQuestionListBean> questionList;
    public static TeacherTaskDetial currentTask;
    private TextView shareReportButton;
    private String taskId;

    /**
     * 初始化
     */
    private void initViews() {

        noticeAllButton = (TextView) findView(R.id.notice_all_btn);
        shareReportButton = (TextView) findView(R.id.textbtn);
        shareReportButton.setText("分享报告");
        buttonLayout = findView(R.id.btn_layout);
        deleteButton = (TextView) findViewById(R.id.delete_btn);
        resendButton = (TextView) findViewById(R.id.reSend_btn);
        finishButton = (TextView) findViewById(R.id.finish_btn);
        lookErrorButton = (TextView) findViewById(R.id.lookError_btn);
        correctButton = (TextView) findViewById(R.id.crrect_btn);
        shareButton = (TextView) findViewById(R.id.share_btn);
        tabStrip = (PagerSlidingTabStrip) findView(R.id.task_tab);
        viewPager = (ViewPager) findView(R.id.task_viewpage);
        classSpinner = (NiceSpinner) findView(R.id.classSpinner);
        // Selection is reset to the first entry before any data is attached; loadClasses supplies
        // the entries.
        classSpinner.setSelectedIndex(0);
        classSpinner.setBackgroundResource(R.color.trans);
        classSpinner.setTextColor(Color.WHITE);
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // A spinner selection updates classId and reloads; loadTaskDetail itself reads the
                // class from the spinner's selected index.
                classId = classList.get(position).getClassId();
                loadTaskDetail();
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {
            }
        });
        deleteButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        lookErrorButton.setOnClickListener(this);
        correctButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareReportButton.setOnClickListener(this);
        noticeAllButton.setOnClickListener(this);
    }

    /**
     * 获取班级
     */
    private void loadClasses() {
        Map<String, String> args = new HashMap<>();
        args.put("taskId", taskId);

        HttpClient.getEduClass(this, args, new PostListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult bean) {
                super.code2000(bean);

                List<ClassesBean> list = JsonUtils.listFromJson(bean.getResult(), ClassesBean.class);
                // An empty class list returns without touching the spinner or classId, so no
                // detail is loaded and the share button later asks for a class.
                if (list.size() == 0) {
                    return;
                }
                classList.clear();
                // With a single class its text becomes the title and the spinner is hidden;
                // INVISIBLE keeps its layout space.
                if (list.size() == 1) {
                    setTitle(list.get(0).toString());
                    classSpinner.setVisibility(View.INVISIBLE);
                }
                classList.addAll(list);
                classSpinner.attachDataSource(classList);
                // The first class is the default, and its detail is loaded right away.
                classId = classList.get(0).getClassId();
                loadTaskDetail();
            }
        });
    }

    /**
     * 获取数据
     */
    private void loadTaskDetail() {
        Map<String, String> args = new TreeMap<>();
        args.put("uid", GlobalVariable.getInstance().getUser().getUid());
        args.put("taskId", taskId);
        // Reads classList at the spinner's index, so it relies on loadClasses having filled
        // classList first.
        args.put("classId", classList.get(classSpinner.getSelectedIndex()).getClassId());
        HttpClient.getTeacherTaskDetailByTask(this, args, new PostListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult bean) {
                super.code2000(bean);
                //请求成功
                currentTask = JsonUtils.objectFromJson(bean.getResult(), TeacherTaskDetial.class);
                // The parsed detail is given this activity's taskId before it is used elsewhere.
                currentTask.setTaskId(taskId);
                // Publishes the task type globally; onDestroy resets it to an empty string.
                GlobalVariable.getInstance().setTaskType(currentTask.getTaskType());
                if (currentTask.getQuestionSize() != 0
                        && !"3".equals(currentTask.getTaskType())
                        && "001".equals(currentTask.getStatus())) {
                }

                shareReportButton.setVisibility(View.GONE);

                updateButtonVisibility();

                // Only the first successful load builds the pager, so the pages follow the task
                // type of that first response and later loads just refresh them.
                if (StringUtils.isEmpty(fragments)) {
                    setupViewPager();
                } else {
                    refreshFragments();
                }
            }

        });
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        // Type "3" gets only the by-student page, with the tab strip hidden; every other type gets
        // the by-task and by-student pages in that order.
        if ("3".equals(currentTask.getTaskType())) {
            fragments.add(new TeacherTaskDetialByStudentFragment());
            pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), studentTabTitles, fragments);
            tabStrip.setVisibility(View.GONE);
        } else {
            fragments.add(new TeacherTaskDetialByTaskFragment());
            fragments.add(new TeacherTaskDetialByStudentFragment());
            pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), taskTabTitles, fragments);

        }
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The limit is always taskTabTitles.length, which is 2, so both pages of the two-page
        // layout stay alive when switching tabs.
        viewPager.setOffscreenPageLimit(taskTabTitles.length);
    }


    private void updateButtonVisibility() {
        // Every button is hidden first, so a reload clears visibility left over from the previous
        // task state.
        deleteButton.setVisibility(View.GONE);
        resendButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
        lookErrorButton.setVisibility(View.GONE);
        correctButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        resendButton.setVisibility(View.GONE);

        if ("009".equals(currentTask.getStatus())) {
            correctButton.setVisibility(View.VISIBLE);
        }
        if ("001".equals(currentTask.getStatus())) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        if ("002".equals(currentTask.getFinishStatus())) {
            finishButton.setVisibility(View.VISIBLE);
        }
        if ("001".equals(currentTask.getFinishStatus()) && !"4".equals(currentTask.getTaskType())
                && !"3".equals(currentTask.getTaskType()) && currentTask.getQuestionSize() != 0) {
        }
        if ("1".equals(currentTask.getTaskType())
                || "8".equals(currentTask.getTaskType())
                || "11".equals(currentTask.getTaskType())
                || "13".equals(currentTask.getTaskType())
                || "12".equals(currentTask.getTaskType())) {
            // Only these task types can be resent; onClick maps each of them to a creation screen.
            resendButton.setVisibility(View.VISIBLE);
        }

        // The bar and its divider hide only when none of resend, correct, delete and finish is
        // visible; share and error-lookup buttons do not count here.
        if (resendButton.getVisibility() == View.GONE
                && correctButton.getVisibility() == View.GONE
                && deleteButton.getVisibility() == View.GONE
                && finishButton.getVisibility() == View.GONE
                ) {
            buttonLayout.setVisibility(View.GONE);
            findView(R.id.line_view).setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            findView(R.id.line_view).setVisibility(View.VISIBLE);
        }
    }

    private void showFinishDialog() {
        String message = "";
        // The message names the unsubmitted count; 30 students with 27 finished gives 3.
        if (currentTask.getStudentTotalCount() != currentTask.getStudentFinishCount()) {
            message = String.format("%1$s 位学生尚未提交,\n收任务后,学生不可再提交作答",
                    currentTask.getStudentTotalCount() - currentTask.getStudentFinishCount() + "");
        } else {
            message = "收任务后，学生不可再提交作答";
        }
        // Only the confirm action calls finishTask; cancel passes no listener.
        DialogUtil.showPublicDialog(TeacherTaskDetailActivity.this, R.drawable.icon_dialog_student_task_finished,
                "", message, "取消", "确认结束", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishTask();
                    }
                });
    }

    private void refreshFragments() {
        // Casts rely on the page order built in setupViewPager: index 0 is the by-task page unless
        // the type is "3".
        if (!"3".equals(currentTask.getTaskType())) {
            ((TeacherTaskDetialByTaskFragment) fragments.get(0)).refresh();
            ((TeacherTaskDetialByStudentFragment) fragments.get(1)).refresh(false);
        } else {
            ((TeacherTaskDetialByStudentFragment) fragments.get(0)).refresh(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textbtn) {

            // classId stays empty until a class has loaded, so sharing is blocked until then.
            if (TextUtils.isEmpty(classId)) {
                TabToast.showTopMsg(this, "请先选择班级");
                return;
            }

            String title = String.format("%s的%s学习任务报告--请家长查看",
                    classList.get(classSpinner.getSelectedIndex()).getClassName(),
                    currentTask.getSubjectName());

            TeacherShareOpenTaskActivity.start(this, taskId, title, classId, "002");
        } else if (v.getId() == R.id.finish_btn) {
            showFinishDialog();
        } else if (v.getId() == R.id.crrect_btn) {
            // fromType is 2 when the visible page is the by-task fragment and 1 otherwise.
            int fromType = fragments.get(viewPager.getCurrentItem()) instanceof TeacherTaskDetialByTaskFragment ? 2 : 1;
            TeacherCorrectActivity.start(this, taskId, currentTask.getPackageId(), "", "", fromType, !"3".equals(currentTask.getTaskType()));
        } else if (v.getId() == R.id.reSend_btn) {

            Intent intent = null;
            // Types "11" and "13" share one screen; any type not listed leaves intent null and the
            // click does nothing.
            switch (currentTask.getTaskType()) {
                case "1":
                    intent = new Intent(TeacherTaskDetailActivity.this, TaskCreateActivity.class);
                    break;
                case "8":
                    intent = new Intent(TeacherTaskDetailActivity.this, TaskCreateGameActivity.class);
                    break;
                case "12":
                    intent = new Intent(TeacherTaskDetailActivity.this, TaskCreatePassThroughActivity.class);
                    break;
                case "11":
                case "13":
                    intent = new Intent(TeacherTaskDetailActivity.this, TaskCreateCardActivity.class);
                    break;
            }
            if (intent == null) {
                return;
            }
            startActivity(intent);

        } else if (v.getId() == R.id.delete_btn) {
            deleteTask();
        } else if (v.getId() == R.id.notice_all_btn) {
            sendRemind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_task_detial);
        taskId = getIntent().getStringExtra("taskId");
        setBack(true);
        setTitle("");
        initViews();
        loadClasses();
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 删除任务
     */
    private void deleteTask() {
        Map<String, String> args = new TreeMap<>();
        args.put("uid", GlobalVariable.getInstance().getUser().getUid());
        args.put("taskId", taskId);
        HttpClient.deleteTask(this, args, new PostListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult bean) {
                super.code2000(bean);
                ToastUtils.showLongToast("删除成功");
                // After a successful delete the screen closes and a list-change event is posted so
                // listeners can refresh.
                TeacherTaskDetailActivity.this.finish();
                EventBus.getDefault().post(new TaskListChangeMsg());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskCorrectChangeParrentViewMsg msg) {
        // A correction change reloads the detail, which updates buttons and refreshes the pages.
        loadTaskDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static state so it does not outlive this screen.
        currentTask = null;
        questionList = null;
        EventBus.getDefault().unregister(this);
        GlobalVariable.getInstance().setTaskType("");
    }

    /**
     * 更新一键提醒按钮
     * 有未提醒且状态是 003、004 的学生就显示
     */
    public void updateNoticeButton(List<TeacherTaskDetailByStudent> students) {
        // Hidden by default; the scan shows it at the first student whose remind flag is not "001"
        // and whose status is "003" or "004".
        noticeAllButton.setVisibility(View.GONE);
        if (StringUtils.isEmpty(students)) {
            noticeAllButton.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < students.size(); i++) {
            if (!"001".equals(students.get(i).getIsRemind())
                    && ("004".equals(students.get(i).getStatus())
                    || "003".equals(students.get(i).getStatus()))) {
                noticeAllButton.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 提醒学生完成
     */
    private void sendRemind() {
        Map<String, String> args = new HashMap<>();
        args.put("taskId", taskId);
        args.put("studentId", "");
        args.put("classId", classId);
        PostListenner listener = new PostListenner(context, Loading.show(null, context, "提醒中...")) {
            @Override
            protected void code2000(ResponseResult bean) {
                super.code2000(bean);
                TabToast.showTopMsg(TeacherTaskDetailActivity.this, "提醒成功");
                // Reloads after reminding so the detail reflects the new remind state.
                loadTaskDetail();
            }
        };
        HttpClient.getOpenTaskRemindStudent(context, args, listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CreatTaskEvent event) {
        // Any task-creation event closes this screen.
        finish();
    }

    public void finishTask() {
        Map<String, String> args = new HashMap<>();
        args.put("taskId", taskId);
        PostListenner listener = new PostListenner(this, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult bean) {
                super.code2000(bean);
                Toast.makeText(TeacherTaskDetailActivity.this.context, "已收取任务", Toast.LENGTH_SHORT).show();
                // After finishing, the detail is reloaded to update the buttons, and other lists
                // are told to refresh.
                loadTaskDetail();
                EventBus.getDefault().post(new TaskListChangeMsg());
            }
        };
        HttpClient.getTeaFinishTask(TeacherTaskDetailActivity.this, args, listener);

    }
}
