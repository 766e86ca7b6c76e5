/*
 * Shows class-wide answer analysis for each question of the current task, with one
 * AllStudentAnswerView per pager page and a tab strip above. Questions come from
 * TeacherTaskDetailActivity's static questionList, which is prepared on a background thread before
 * the tabs and pager are built on the UI thread. Tab clicks and pager selections keep each other
 * in sync through onSelected. A TaskCorrectChangeChildViewMsg reloads the questions from
 * TeacherTaskDetialByTaskFragment's taskDetail and refreshes the tabs and only the page currently
 * shown.
 */
package com.almevel.mumu.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.almevel.mumu.task.fragment.TeacherTaskDetialByTaskFragment;
import com.almevel.mumu.task.view.AllStudentAnswerView;
import com.almevel.mumu_view.view.QuestionTabAdapter;
import com.almevel.mumuclass.lib_common.base.BaseActivity;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.event.TaskCorrectChangeChildViewMsg;
import com.almevel.mumuclass.lib_common.utils.MyOnItemClickListener;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.zhaojin.myviews.TagViewPager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 老师看学生作答
 *
 */
public class TeacherTaskDetailByTaskExerciseActivity extends BaseActivity implements TagViewPager.OnSelectedListoner {

    private RecyclerView tabRecyclerView;
    public TagViewPager pager;
    private QuestionTabAdapter tabAdapter;
    /**
     * Start page from the "position" extra, defaulting to 0; it is used only when the pager is
     * first set up.
     */
    private int currentPosition = 0;

    //当前卷子
    private List<ResQuestionListBean> questions;

    private void initViews() {

        tabRecyclerView = findView(R.id.tab_recyclerView);
        pager = findView(R.id.tagViewPager);
    }

    private void loadQuestions() {

        // questions is assigned off the main thread, and initTabs and initPager are posted back to
        // the UI thread only after that assignment, so they see the list.
        new Thread() {
            @Override
            public void run() {
                super.run();
                questions = TeacherTaskDetailActivity.questionList;
                // For task types "11" and "13" every question gets setIsCard(true); the flag is
                // set on the list's own objects, so anything else reading questionList sees it
                // too.
                if ("11".equals(TeacherTaskDetailActivity.currentTask.getTaskType()) ||
                        "13".equals(TeacherTaskDetailActivity.currentTask.getTaskType())) {
                    for (ResQuestionListBean resQuestionListBean : questions) {
                        resQuestionListBean.setIsCard(true);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tabs go first because initPager ends with onSelected, which writes to
                        // tabAdapter.
                        initTabs();
                        initPager();
                    }
                });
            }
        }.start();
    }


    private void initTabs() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        tabAdapter = new QuestionTabAdapter(this, questions);
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                pager.setCurrentItem(position);
            }
        });

    }

    public void initPager() {

        //设置手动使用
        pager.setAutoNext(false, 0);
        pager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 0, 4, 2, 100);
        pager.setOnGetView(new TagViewPager.OnGetView() {
            @Override
            public View getView(ViewGroup parent, int position) {

                // Each page gets the question at its index; the page count given to setAdapter is
                // the list size, so the index stays within the list.
                AllStudentAnswerView allStudentAnswerView = new AllStudentAnswerView(TeacherTaskDetailByTaskExerciseActivity.this, questions.get(position));
                parent.addView(allStudentAnswerView);
                return allStudentAnswerView;
            }
        });
        pager.setAdapter(StringUtils.getListSize(questions), currentPosition);
        pager.setOnSelectedListoner(this);

        onSelected(currentPosition);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.module_task_teacher_task_detail_exercise_for_single_student);
        currentPosition = getIntent().getIntExtra("position", 0);
        //标题
        String studentName = getIntent().getStringExtra("studentName");
        // The fixed title is the default and is replaced when a non-empty studentName extra is
        // given.
        setTitle("题目分析");
        if (!TextUtils.isEmpty(studentName)) {
            setTitle(studentName);
        }
        showBack(true);
        initViews();
        loadQuestions();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskCorrectChangeChildViewMsg dataset) {

        // The list is taken from the fragment's taskDetail, not from questionList, and is assigned
        // directly to the adapter's dataList before the tabs are redrawn.
        questions = TeacherTaskDetialByTaskFragment.taskDetail.getResQuestionListBeans();
        tabAdapter.dataList = questions;
        tabAdapter.notifyDataSetChanged();
        // Instead of rebuilding the pager, only the visible page is given the updated question for
        // its index; other pages keep their earlier question until they are created again from the
        // new list.
        AllStudentAnswerView view = (AllStudentAnswerView) pager.getPrimaryItem();
        view.setQuestion(questions.get(pager.getCurrentItem()));
    }

    @Override
    public void onSelected(int position) {
        // Scrolls the strip to the selected question and marks it; the full notify redraws every
        // tab, so only one stays highlighted.
        tabRecyclerView.smoothScrollToPosition(position);

        tabAdapter.selectedPosition = position;
        tabAdapter.notifyDataSetChanged();
    }
}
