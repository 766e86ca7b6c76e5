/*
 * Lets a teacher page through one student's answers question by question, with a horizontal tab
 * strip above a TagViewPager. The page info, start position, title name and student id arrive as
 * intent extras; resQuestions backs the tab adapter, while the pager builds a QuestionAnswerView
 * for each page from pageInfo. Tab clicks move the pager, and pager selections highlight and
 * scroll the matching tab. A TaskCorrectChangeChildViewMsg2 event replaces pageInfo, refreshes the
 * tabs and rebuilds the pager at its current page.
 */
package com.almevel.mumu.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.almevel.mumu.task.adapter.ExerciseTabAdapter;
import com.almevel.mumu.task.view.QuestionAnswerView;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ExercisesPageInfo;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.event.TaskCorrectChangeChildViewMsg2;
import com.almevel.mumuclass.lib_common.utils.MyOnItemClickListener;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.zhaojin.myviews.TagViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 老师看学生作答
 *
 */
public class TeacherTaskDetailByStudentSingleStudentExercisesActivity extends BaseViewActivity implements TagViewPager.OnSelectedListoner {

    private RecyclerView tabRecyclerView;
    public TagViewPager pager;
    private ExerciseTabAdapter tabAdapter;

    /**
     * Kept as one list object for the life of the activity; updates clear and refill it instead of
     * reassigning it, since this object is the one handed to the tab adapter.
     */
    private List<ResQuestionListBean> resQuestions = new ArrayList<>();
    private int position;
    private String studentId;
    private String name;

    ExercisesPageInfo pageInfo;

    private void initViews() {

        tabRecyclerView = findView(R.id.tab_recyclerView);
        pager = findView(R.id.tagViewPager);

    }


    private void initTabs() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        tabAdapter = new ExerciseTabAdapter(this, resQuestions, false);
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

                // Pages read pageInfo when they are created, so pages built after an update use
                // the new question list. An empty or missing list passes a null question to the
                // view.
                List<ResQuestionListBean> resQuestionList = pageInfo.getResQuestionList();
                ResQuestionListBean resQuestionListBean = null;
                if (resQuestionList != null && resQuestionList.size() > 0) {
                    resQuestionListBean = resQuestionList.get(position);
                }

                QuestionAnswerView QuestionAnswerView = new QuestionAnswerView(TeacherTaskDetailByStudentSingleStudentExercisesActivity.this, resQuestionListBean, studentId);
                parent.addView(QuestionAnswerView);
                return QuestionAnswerView;
            }
        });
        // The page count follows the list size, and the pager opens at the "position" extra, which
        // defaults to 0.
        pager.setAdapter(StringUtils.getListSize(pageInfo.getResQuestionList()), this.position);
        pager.setOnSelectedListoner(this);

        // Called directly so the tab strip highlights the starting page; tabAdapter must already
        // exist, which is why initTabs runs before initPager in onCreate.
        onSelected(this.position);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.module_task_teacher_task_detail_exercise_for_single_student);
        setBack(true);
        //事件总线注册
        EventBus.getDefault().register(this);
        pageInfo = (ExercisesPageInfo) getIntent().getSerializableExtra("bean");
        // The tab list is filled from the "bean" extra before initTabs hands it to the adapter.
        resQuestions.addAll(pageInfo.getResQuestionList());
        position = getIntent().getIntExtra("position", 0);

        name = getIntent().getStringExtra("name");
        studentId = getIntent().getStringExtra("studentId");

        setTitle(name);

        initViews();

        initTabs();

        initPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskCorrectChangeChildViewMsg2 data) {
        pageInfo = data.info;
        resQuestions.clear();
        resQuestions.addAll(pageInfo.getResQuestionList());
        tabAdapter.notifyDataSetChanged();
        // Passing pager.getCurrentItem() as the start position keeps the teacher on the same
        // question after a correction.
        pager.setAdapter(StringUtils.getListSize(pageInfo.getResQuestionList()), pager.getCurrentItem());
    }

    @Override
    public void onSelected(int position) {
        // Scrolls the strip to the tab and marks it selected; notifying the whole adapter redraws
        // every tab, so the previous highlight is cleared.
        tabRecyclerView.smoothScrollToPosition(position);

        tabAdapter.selectedPosition = position;
        tabAdapter.notifyDataSetChanged();
    }
}
