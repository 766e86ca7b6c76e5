/*
 * Shows the wrong answers of one task as swipeable, read-only question pages under a horizontal
 * tab strip. onCreate reads title, packageId, taskId and subjectId from the intent and calls
 * loadQuestions. On success, prepareQuestions fills questions, then initTabs runs before
 * setupViewPager, because setupViewPager calls onSelected, which uses tabAdapter. The strip and
 * the pager stay in step both ways: a tab click moves the pager, and each page selection scrolls
 * to and highlights the matching tab.
 */
package com.almevel.mumu.student.task.wrong;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.almevel.mumu_view.view.TagTabAdapter;
import com.almevel.mumu_view.view.exercise.BaseQuestionView;
import com.almevel.mumuclass.lib_common.base.BaseActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.AnalysisBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.MyOnItemClickListener;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;
import com.zhaojin.myviews.TagViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.almevel.template.R;

public class StudentCheckWrongTaskActivity extends BaseActivity implements TagViewPager.OnSelectedListoner {

    private String title;
    private String packageId;
    private String taskId;
    private String subjectId;

    private TagViewPager tagViewPager;
    private RecyclerView tabRecyclerView;

    private TagTabAdapter tabAdapter;

    /**
     * Page shown first and tab highlighted first; it is only set here.
     */
    private int currentIndex = 0;

    /**
     * Flattened, numbered question list shared by tabAdapter and the pager; prepareQuestions
     * appends to it.
     */
    private List<ResQuestionListBean> questions = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_check_wrong_task);

        this.title = getIntent().getStringExtra("title");
        this.packageId = getIntent().getStringExtra("packageId");
        this.taskId = getIntent().getStringExtra("taskId");
        this.subjectId = getIntent().getStringExtra("subjectId");

        showBack(true);
        setTitle(title);

        bindViews();
        loadQuestions();
    }

    private void bindViews() {
        tabRecyclerView = (RecyclerView) findView(R.id.tab_recyclerView);
        tagViewPager = (TagViewPager) findView(R.id.tagViewPager);
    }

    private void initTabs() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        tabAdapter = new TagTabAdapter(this, questions);
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.setSelectable(true);
        tabAdapter.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                tagViewPager.setCurrentItem(position);
            }
        });
    }

    private void prepareQuestions(List<AnalysisBean> data) {

        // Groups are ordered by the ascending ExercisesGroupingUtils sort key of their operation
        // types. Collections.sort is stable, so groups with equal keys keep the server's order.
        Collections.sort(data, new Comparator<AnalysisBean>() {
            @Override
            public int compare(AnalysisBean o1, AnalysisBean o2) {
                return ExercisesGroupingUtils.getInstence().getSort(o1.getOperTypes()) - ExercisesGroupingUtils.getInstence().getSort(o2.getOperTypes());//根据运算类型来排序
            }
        });

        for (int i = 0; i < data.size(); i++) {
            AnalysisBean questionTaskAnalysis = data.get(i);

            List<ResQuestionListBean> questionTemplates = questionTaskAnalysis.getTaskQuestionTemplates();
            for (ResQuestionListBean question : questionTemplates) {

                // A complex question contributes its sub-questions in place of itself, so each
                // page and tab holds one answerable item.
                if (question.isComlex()) {
                    List<ResQuestionListBean> subQuestions = question.getSubQuestions();
                    questions.addAll(subQuestions);
                } else {
                    questions.add(question);
                }
            }
        }

        // Numbers follow the flattened order starting at 1: a simple question followed by a
        // complex one with two sub-questions yields 1, 2 and 3.
        for (int i = 0; i < questions.size(); i++) {
            questions.get(i).setQuestionNum(String.format(Locale.getDefault(), "%d", i + 1));
        }
    }

    /** 加载数据 */
    private void loadQuestions() {
        // Without a package, a subject or a logged-in user, no request is sent and the screen
        // stays empty.
        if (TextUtils.isEmpty(this.packageId) || TextUtils.isEmpty(this.subjectId)) {
            return;
        }

        User user = GlobalVariable.getInstance().getUser();
        if (user == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("subjectId", this.subjectId);
        params.put("studentId", user.getUid());
        params.put("studyYear", SaveDate.getInstence(this).getStudyYear());
        params.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());
        params.put("status", "002");
        params.put("packageIds", this.packageId);
        params.put("taskId", this.taskId);
        HttpClient.getStudentErrorExercises(this, params, new PostListenner(this, Loading.show(null, this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult data) {
                List<AnalysisBean> errorQuestions = JsonUtils.listFromJson(data.getResult(), AnalysisBean.class);
                // A null or empty result shows 获取习题失败 (failed to get exercises) and closes the
                // screen, since there are no pages to show.
                if (errorQuestions != null && errorQuestions.size() > 0) {
                    prepareQuestions(errorQuestions);
                    initTabs();
                    setupViewPager();
                } else {
                    Toast.makeText(StudentCheckWrongTaskActivity.this, "获取习题失败", Toast.LENGTH_SHORT).show();
                    StudentCheckWrongTaskActivity.this.finish();
                }
            }
        });
    }

    public void setupViewPager() {
        tagViewPager.setAutoNext(false, 0);
        tagViewPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 0, 4, 2, 100);
        // The pager is sized to the flattened question count and opened at currentIndex.
        tagViewPager.setAdapter(StringUtils.getListSize(questions), currentIndex);
        // Called directly because the selection listener is registered only further down, so the
        // starting tab is highlighted here.
        onSelected(currentIndex);
        tagViewPager.setOnGetView(new TagViewPager.OnGetView() {
            // Each page builds a fresh question view for its position and adds it to the container
            // itself before returning it.
            @Override
            public View getView(ViewGroup container, int position) {
                ResQuestionListBean questionTemplate = questions.get(position);
                BaseQuestionView questionView = BaseQuestionView.createQuestionView(StudentCheckWrongTaskActivity.this, questionTemplate);
                // The view is set up for review: the correct answer is visible and can be checked,
                // answering and editing the student's answer are off, and index and answer state
                // are reset to the first item.
                questionView.answerEnabled = true;
                questionView.setShowWrongTitleNum(true);
                questionView.bindData(questionTemplate);
                questionView.setAnswerVisible(true);
                questionView.onItemSelected(0);
                questionView.onIndexChanged(0);
                questionView.onItemChanged(0);
                questionView.setStudentAnserEnable(false);
                questionView.setAnserEnable(false);
                questionView.setCanCheckAnswer(true);
                questionView.onAnswerReset();
                container.addView(questionView);
                return questionView;
            }
        });
        tagViewPager.setOnSelectedListoner(this);
    }

    @Override
    public void onSelected(int i) {
        // Highlighting goes through the adapter's public selectedIndex and a full redraw of every
        // tab, so the previously selected tab is cleared too.
        tabRecyclerView.smoothScrollToPosition(i);
        tabAdapter.selectedIndex = i;
        tabAdapter.notifyDataSetChanged();
    }
}
