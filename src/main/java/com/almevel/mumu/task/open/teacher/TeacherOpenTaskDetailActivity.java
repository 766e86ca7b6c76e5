/*
 * Shows a teacher's view of one open task: it loads the task's classes first, then the task detail
 * for the chosen class, then the list of finished students, and hands the result to two tab
 * fragments. The loaded task is kept in the public static currentTask, which both fragments read
 * in their bindData. It is replaced on every detail load and cleared in onDestroy. Class loading
 * must finish before anything else, because its callback builds the pager whose fragments
 * refreshFragments casts by index. Toolbar and bottom buttons start the finish, delete, resend,
 * remind-all and share-report flows, and finish and delete post TaskListChangeMsg over EventBus.
 */
package com.almevel.mumu.task.open.teacher;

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
import com.almevel.mumu_view.view.Mp3PlayerNoSeek;
import com.almevel.mumuclass.lib_common.MyViewPagerAdapter;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.OpenTaskFinishedStudentBean;
import com.almevel.mumuclass.lib_common.entity.OpenTaskTeacherDetailsBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.event.TaskListChangeMsg;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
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
import com.almevel.template.R;

/**
 * 老师开放任务详情页
 */

@Route(path = "/task/teacher/detail_open")
public class TeacherOpenTaskDetailActivity extends BaseViewActivity implements View.OnClickListener{

    /**
     * The order matches the fragments list built in setupViewPager: index 0 is the student tab and
     * index 1 is the content tab. The array length also serves as the offscreen page limit.
     */
    private static final String[] tabTitles = {"学生作答", "任务内容"};


    /**
     * Static so the fragments can read it without a reference to this activity. It is null before
     * the first detail load and after onDestroy, and both fragments' bindData return early while
     * it is null.
     */
    public static OpenTaskTeacherDetailsBean currentTask;

    private TextView shareBtn;//分享

    private TextView deleteBtn;//删除按钮
    private TextView reSendBtn;//重新发送按钮
    private TextView finishBtn;//结束任务
    private TextView lookErrorBtn;//订正按钮
    private View btnLayout;//按钮
    /**
     * Data source for classSpinner, so spinner positions index into this list. When there is more
     * than one class, entry 0 is an all-classes item whose classId is empty.
     */
    List<ClassesBean> classList = new ArrayList<>();

    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    private MyViewPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;

    public TextView noticeAllBtn;
    private NiceSpinner classSpinner;
    /**
     * Public because the student fragment passes it to its adapter and to the detail screen. It is
     * empty while the all-classes entry is selected, and that blocks the share-report button.
     */
    public String classId;

    private String taskId;
    private TextView shareReportBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_task_detial);

        // This id is sent with every request made from this screen and is copied onto each freshly
        // loaded task.
        taskId = getIntent().getStringExtra("taskId");
        setBack(true);
        setTitle("");

        initViews();

        initShareButton();
        // Must run after initViews, because its callback writes to classSpinner and builds the
        // pager.
        loadClasses();
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * The shared toolbar text button becomes the report-share button. onClick matches it by
     * R.id.textbtn.
     */
    private void initShareButton() {
        shareReportBtn = (TextView) findView(R.id.textbtn);
        shareReportBtn.setText("分享报告");
        shareReportBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static task makes any later bindData call in the fragments return early
        // instead of showing this task.
        TeacherOpenTaskDetailActivity.currentTask = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread when a student's review is posted. Every finished student whose
     * studentId matches gets the new teacher comment and isChecked "001". Both tabs are then
     * re-bound, and StudentCheckedEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenTaskFinishedStudentBean bean) {

        for (int i = 0; i < StringUtils.getListSize(currentTask.getFinishedStudents()); i++) {
            if (currentTask.getFinishedStudents().get(i).getStudentId().equals(bean.getStudentId())) {
                currentTask.getFinishedStudents().get(i).setTeacherComment(bean.getTeacherComment());
                currentTask.getFinishedStudents().get(i).setIsChecked("001");
            }
        }

        refreshFragments();

        EventBus.getDefault().post(new OpenTaskTeacherLookStudentsDetailsActivity.StudentCheckedEvent());
    }

    private void initViews() {
        noticeAllBtn = (TextView) findView(R.id.notice_all_btn);
        btnLayout = findView(R.id.btn_layout);
        deleteBtn = (TextView) findViewById(R.id.delete_btn);
        reSendBtn = (TextView) findViewById(R.id.reSend_btn);
        finishBtn = (TextView) findViewById(R.id.finish_btn);
        lookErrorBtn = (TextView) findViewById(R.id.lookError_btn);
        shareBtn = (TextView) findViewById(R.id.share_btn);
        tabStrip = (PagerSlidingTabStrip) findView(R.id.task_tab);
        viewPager = (ViewPager) findView(R.id.task_viewpage);

        classSpinner = (NiceSpinner) findView(R.id.classSpinner);
        // Starts at index 0 before any data is attached; loadClasses later takes classId from
        // entry 0 to match.
        classSpinner.setSelectedIndex(0);



        classSpinner.setBackgroundResource(R.color.trans);
        classSpinner.setTextColor(Color.WHITE);

        // Picking a spinner position takes classId from classList at the same position and reloads
        // the detail for that class. This relies on classList being the list attached to the
        // spinner.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                classId = classList.get(position).getClassId();
                loadTaskDetail();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        deleteBtn.setOnClickListener(this);
        reSendBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        lookErrorBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        noticeAllBtn.setOnClickListener(this);
    }

    private void loadClasses() {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        HttpClient.getEduClass(this, map, new PostListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                List<ClassesBean> classes = JsonUtils.listFromJson(responseResult.getResult(), ClassesBean.class);
                // An empty or missing class list returns here, so the pager is never built and no
                // detail is loaded.
                if (classes == null ||classes.size() == 0) {
                    return;
                }
                classList.clear();

                // Example: with 3 classes the list becomes the all-classes entry plus 3 classes,
                // and classId starts empty. With 1 class there is no all-classes entry, the title
                // shows that class, and the spinner is made INVISIBLE, so it still takes its
                // layout space.
                if (classes.size() != 1) {
                    classList.add(new ClassesBean("全部班级", ""));
                }else{
                    setTitle(classes.get(0).toString());
                    classSpinner.setVisibility(View.INVISIBLE);
                }
                classList.addAll(classes);


                classSpinner.attachDataSource(classList);


                // The pager is built before the detail request, so both fragments exist when
                // refreshFragments runs in the detail callback.
                classId = classList.get(0).getClassId();
                setupViewPager();
                loadTaskDetail();
            }
        });
    }

    private void loadTaskDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("classId", classId);
        // Replaces currentTask with a fresh object for this taskId and classId.
        HttpClient.getOpenTaskDetail(this, map, new PostListenner(this, Loading.show(null, this, "加载中...")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                currentTask = JsonUtils.objectFromJson(responseResult.getResult(), OpenTaskTeacherDetailsBean.class);


                // Copied from the intent because remind, delete, share and the fragments all read
                // getTaskId from currentTask.
                currentTask.setTaskId(taskId);

                shareReportBtn.setVisibility(View.GONE);

                if ("001".equals(currentTask.getStatus()) || "002".equals(currentTask.getIsStudentDo())){
                    shareReportBtn.setVisibility(View.GONE);
                }


                updateButtons();
                // If the detail has finished students, a second request filtered by status "005"
                // replaces that list before the tabs are bound. Otherwise the tabs are bound at
                // once.
                if (!StringUtils.isEmpty(currentTask.getFinishedStudents())) {
                    loadFinishedStudents();
                } else {
                    refreshFragments();
                }
            }
            @Override
            protected void error() {
                super.error();
            }
        });
    }

    private void loadFinishedStudents() {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("classId", classId);
        map.put("status", "005");
        HttpClient.getOpenTaskStudentDetail(this, map, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                List<OpenTaskFinishedStudentBean> finishedStudents = JsonUtils.listFromJson(responseResult.getResult(), OpenTaskFinishedStudentBean.class);
                // Reads the static task when the callback runs, so the list is written into
                // whichever task was loaded most recently.
                currentTask.setFinishedStudents(finishedStudents);
                refreshFragments();
            }
        });
    }

    private void setupViewPager() {
        // The order must match tabTitles and the index casts in refreshFragments.
        fragments = new ArrayList<>();
        fragments.add(new TeacherOpenTaskDetialByStudentFragment());
        fragments.add(new TeacherOpenTaskDetialByTaskFragment());
        pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // A limit of 2 keeps both pages alive, so neither page's view is destroyed when switching
        // tabs.
        viewPager.setOffscreenPageLimit(tabTitles.length);
    }

    /**
     * Casts by position and needs setupViewPager to have run first; each fragment's bindData reads
     * currentTask itself.
     */
    private void refreshFragments() {
        ((TeacherOpenTaskDetialByStudentFragment) (fragments.get(0))).bindData();
        ((TeacherOpenTaskDetialByTaskFragment) (fragments.get(1))).bindData();
    }

    /**
     * 根据任务类型和状态显示底部按钮
     */
    private void updateButtons() {
        // Every button is hidden first and then re-enabled by the rules below. Example: taskType
        // "10" with status "003" leaves only the finish button visible.
        deleteBtn.setVisibility(View.GONE);
        reSendBtn.setVisibility(View.GONE);
        finishBtn.setVisibility(View.GONE);
        lookErrorBtn.setVisibility(View.GONE);
        shareBtn.setVisibility(View.GONE);
        reSendBtn.setVisibility(View.VISIBLE);

        if("10".equals(currentTask.getTaskType())){
            reSendBtn.setVisibility(View.GONE);
        }else{
            reSendBtn.setVisibility(View.VISIBLE);
        }

        if ("001".equals(currentTask.getStatus()))
        {
            deleteBtn.setVisibility(View.VISIBLE);
        }

        if ("003".equals(currentTask.getStatus()) || "004".equals(currentTask.getStatus())) {
            finishBtn.setVisibility(View.VISIBLE);
        }
        // The bottom bar and its divider are shown after every detail load, whatever the task's
        // state.
        btnLayout.setVisibility(View.VISIBLE);
        this.findView(R.id.line_view).setVisibility(View.VISIBLE);
        updateNoticeAllButton();
    }

    /**
     * Shown only when a task is loaded, its unfinished list is not empty and its status is not
     * "001". At least one unfinished student must also have status "003" and isRemind "002"; the
     * loop stops at the first such student.
     */
    public void updateNoticeAllButton() {
        noticeAllBtn.setVisibility(View.GONE);
        if (currentTask == null ||StringUtils.isEmpty(currentTask.getNoFinishedStudent()) || "001".equals(currentTask.getStatus())) {
            noticeAllBtn.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < currentTask.getNoFinishedStudent().size(); i++) {
            if ("003".equals(currentTask.getNoFinishedStudent().get(i).getStatus()) && "002".equals(currentTask.getNoFinishedStudent().get(i).getIsRemind())) {
                noticeAllBtn.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private void showFinishDialog() {
        // The tip depends on two checks: whether any unfinished students exist (their count is
        // inserted into the text) and whether isStudentDo is "002". Example: 4 unfinished students
        // with isStudentDo "001" gives a tip that begins "4 位学生尚未提交".
        String tips = "";
        if(!StringUtils.isEmpty(currentTask.getNoFinishedStudent())){
            if ("002".equals(currentTask.getIsStudentDo())) {
                tips = String.format("%s 位学生尚未查看,\n收任务后,学生查看时间不再更新", "" + currentTask.getNoFinishedStudent().size());
            } else {
                tips = String.format("%s 位学生尚未提交,\n收任务后,学生不可再提交作答", "" + currentTask.getNoFinishedStudent().size());
            }
        }else{
            if ("002".equals(currentTask.getIsStudentDo())) {
                tips = "收任务后，学生查看时间不再更新";
            } else {
                tips = "收任务后,学生不可再提交作答";
            }
        }

        // Only the confirm button has a listener; it calls finishTask, and cancel passes null.
        DialogUtil.showPublicDialog(this, R.drawable.icon_dialog_student_task_finished, "", tips, "取消", "确认结束", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTask();
            }
        });
    }

    public void finishTask() {
        Map<String, String> map = new SortTreeMap();
        map.put("taskId", taskId);
        HttpClient.getTeaFinishTask(this, map, new PostListenner(this, Loading.show(null,context,"")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                Toast.makeText(TeacherOpenTaskDetailActivity.this.context, "已收取任务", Toast.LENGTH_SHORT).show();
                // The local status is set, but loadTaskDetail then replaces currentTask with the
                // server's copy anyway.
                currentTask.setStatus("008");
                currentTask.setStatusName("已截止");


                loadTaskDetail();
                // Posted right after the reload request is issued, without waiting for it to
                // finish.
                EventBus.getDefault().post(new TaskListChangeMsg());

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish_btn) {
            showFinishDialog();
        } else if (id == R.id.crrect_btn) {
            // 订正按钮不做处理
        } else if (id == R.id.reSend_btn) {//再次发送作业
            // Opens the create screen with no extras, so nothing from this task is passed on.
            startActivity(new Intent(this, TaskCreateOpenActivity.class));
        } else if (id == R.id.delete_btn) {
            deleteTask();
        } else if (id == R.id.textbtn) {
            // A report is per class, so the all-classes entry, whose classId is empty, is rejected
            // with a prompt.
            if(TextUtils.isEmpty(classId)){
                TabToast.showTopMsg(this,"请先选择班级");
                return;
            }
            // The share title is built from the class name at the selected spinner index plus the
            // task's subject name.
            String shriedTitle = String.format("%s的%s学习任务报告--请家长查看",classList.get(classSpinner.getSelectedIndex()).getClassName(),currentTask.getSubjectName());
            TeacherShareOpenTaskActivity.start(this,currentTask.getTaskId(),shriedTitle,classId,"001");
            // 分享报告按钮
        } else if(id == R.id.notice_all_btn){
            remindStudents();
            // 全部提醒点击
        }
    }

    /**
     * Sends an empty studentId together with the current classId. On success the detail is
     * reloaded, which refreshes the remind flags and, through updateButtons, the remind-all
     * button.
     */
    private void remindStudents() {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", currentTask.getTaskId());
        map.put("studentId", "");
        map.put("classId", classId);

        PostListenner listener = new PostListenner(context, Loading.show(null, context, "提醒中...")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                TabToast.showTopMsg(TeacherOpenTaskDetailActivity.this, "提醒成功");

                loadTaskDetail();
            }
        };

        HttpClient.getOpenTaskRemindStudent(context, map, listener);
    }

    /**
     * 删除当前任务
     */
    private void deleteTask() {
        // The request carries the current user's uid from GlobalVariable and the task's id.
        Map<String, String> map = new TreeMap<>();
        map.put("uid", GlobalVariable.getInstance().getUser().getUid());
        map.put("taskId", currentTask.getTaskId());
        HttpClient.deleteTask(this, map, new PostListenner(this, Loading.show(null,this,"")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                ToastUtils.showLongToast("删除成功");
                // finish() does not stop this method, so the EventBus post below still runs.
                finish();
                EventBus.getDefault().post(new TaskListChangeMsg());
            }
        });
    }

    @Override
    public void onPause() {
        // Voice playback started by Mp3PlayerNoSeek is stopped whenever the screen leaves the
        // foreground.
        super.onPause();
        //这里语音停止播放。
        Mp3PlayerNoSeek.stop(this);
    }
}
