/*
 * Shows a teacher's classroom comment summary for a chosen subject, class and time range, with
 * three tabbed fragments below it. onCreate binds the views, sets up the time spinner and requests
 * the teacher's subjects. The subject reply builds the subject spinner, which requests that
 * subject's classes, and the class reply rebuilds the class spinner, which calls
 * refreshCommentInfo. refreshCommentInfo sends the three current selections, stores the reply in
 * commentInfo, refreshes each tab fragment and redraws the summary. Each list shares indices with
 * its spinner, so every lookup uses the spinner's selected index into the matching list.
 */
package com.almevel.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.almevel.comment.model.TeacherClassCommentInfoModel;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ClassesBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.CircleImageView;
import com.almevel.mumuclass.lib_common.view.ErrorView;
import com.almevel.mumuclass.lib_common.view.HeadView;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.angmarch.views.NiceSpinner;

/**
 * 教师端 课堂评价
 */

public class TeacherClassCommentActivity extends BaseViewActivity implements View.OnClickListener {
    /**
     * Assigned by id in bindViews; the subject, class and time selections are read back from these
     * spinners by index.
     */
    NiceSpinner subjectSpinner;
    NiceSpinner classSpinner;
    MyFragmentLayout_line fragmentLayout;
    NiceSpinner timeSpinner;

    private TextView commentTimeTv;
    private TextView scoreTotalTv;
    private TextView praiseTv;

    private ProgressBar commentProgress;
    private TextView commentCountTv;

    private LinearLayout bestStudentLayout;
    private HeadView bestStudentHead;
    private ImageView bestStudentHeadNull;
    private TextView bestStudentNameTv;

    private LinearLayout bestTypeLayout;
    private CircleImageView bestTypeHead;
    private TextView bestTypeNameTv;

    private LinearLayout bestGroupLayout;
    private CircleImageView groupHeadView;
    private TextView groupNameTv;

    private TextView manageBtn;
    private TextView timeTv;
    private ErrorView errorView;
    private ScrollView rootLayout;

    private TeacherClassCommentInfoModel commentInfo;

    /**
     * Replaced as a whole, not appended, each time a subject's classes arrive; item i matches the
     * class spinner's item i.
     */
    List<ClassesBean> classList = new ArrayList<>();
    List<TeaGiveLessons> subjectList = new ArrayList<>();
    /**
     * The order is fixed in bindViews as student, type, group, and refreshFragments casts by that
     * order.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Taken from the launching intent and cleared on its first match, so only the first spinner
     * build preselects it; later rebuilds start at index 0.
     */
    private String initialClassId;
    private String initialSubjectId;

    /**
     * Parallel to timeLabels: the value at the time spinner's selected index is sent as timeType,
     * and "0" (the first label, today) makes the header show the current date.
     */
    String[] timeTypes = new String[]{"0", "1", "2", "3", "4"};
    List<String> timeLabels = new ArrayList<String>() {
        {
            add("今天");
            add("本周");
            add("上周");
            add("本月");
            add("本学期");
        }
    };

    /**
     * Requests the classes of one subject for the current user; unlike the other two requests it
     * passes no Loading indicator.
     */
    private void loadClassesBySubjectId(String subjectId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", GlobalVariable.getInstance().getUser().getUid());
        params.put("subjectId", subjectId);
        HttpClient.getTeachClassListBySubjectId(this, params, new PostListenner(this) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                final List<ClassesBean> newClassList = JsonUtils.listFromJson(response.getResult(), ClassesBean.class);
                // With a single class there is nothing to pick, so the arrow is hidden.
                if (newClassList.size() == 1) {
                    classSpinner.hideArrow();
                }
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        classList = newClassList;
                        setupClassSpinner(classList);
                    }
                };
                // classList is replaced only when the spinner is rebuilt from it, 400 ms later.
                // In that gap the class spinner still holds the previous labels and selected
                // index, matching the previous classList.
                handler.postDelayed(runnable, 400);

            }
        });
    }

    /**
     * Builds the labels from the class names and preselects the intent's class if present; for
     * example, an intent classId equal to the third class's id selects index 2 and clears
     * initialClassId. It then calls refreshCommentInfo itself.
     */
    private void setupClassSpinner(List<ClassesBean> classList) {
        List<String> list = new ArrayList<>();
        int selectTab = 0;
        for (int i = 0; i < StringUtils.getListSize(classList); i++) {
            list.add(classList.get(i).getGradeClassName());
            if (initialClassId != null && initialClassId.equals(classList.get(i).getClassId())) {
                initialClassId = null;
                selectTab = i;
            }
        }

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshCommentInfo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        classSpinner.attachDataSource(list);
        classSpinner.setSelectedIndex(selectTab);
        classSpinner.setGravity(Gravity.CENTER);
        classSpinner.setBackgroundResource(R.drawable.shape_task_list_tab_bg);
        classSpinner.setPadding(20, 0, 20, 0);
        refreshCommentInfo();
    }

    /**
     * Runs before any subject or class has loaded, so a refresh reached from here returns early on
     * the empty lists.
     */
    private void setupTimeSpinner() {
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The score caption is the chosen label plus 得分, for example 本周得分.
                timeTv.setText(String.format("%s得分", timeLabels.get(position)));
                refreshCommentInfo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        timeSpinner.attachDataSource(timeLabels);
        // Index 4 preselects the last label, whose timeTypes value is "4".
        timeSpinner.setSelectedIndex(4);
        timeSpinner.setGravity(Gravity.CENTER);
        timeSpinner.setBackgroundResource(R.drawable.shape_task_list_tab_bg);
        timeSpinner.setPadding(20, 0, 20, 0);
    }

    /**
     * Looks up every view, turns the shared title-bar text button into the manage entry, and
     * builds the three-tab pager.
     */
    private void bindViews() {
        commentTimeTv = (TextView) findViewById(R.id.commentinfo_time_tv);

        bestStudentLayout = (LinearLayout) findViewById(R.id.best_comment_student_layout);
        bestStudentHead = (HeadView) findViewById(R.id.best_comment_student_head);
        bestStudentHeadNull = (ImageView) findViewById(R.id.best_comment_student_head_null);
        bestStudentNameTv = (TextView) findViewById(R.id.best_comment_student_name_tv);

        bestTypeLayout = (LinearLayout) findViewById(R.id.best_comment_type_layout);
        bestTypeHead = (CircleImageView) findViewById(R.id.best_comment_type_head_null);
        bestTypeNameTv = (TextView) findViewById(R.id.best_comment_type_name_tv);

        bestGroupLayout = (LinearLayout) findViewById(R.id.best_comment_group_layout);
        groupHeadView = (CircleImageView) findViewById(R.id.best_comment_group_head_null);
        groupNameTv = (TextView) findViewById(R.id.best_comment_group_name_tv);


        manageBtn = (TextView) findView(R.id.textbtn);
        manageBtn.setVisibility(View.VISIBLE);
        manageBtn.setText("管理");
        manageBtn.setTextSize(15);
        manageBtn.setOnClickListener(this);
        timeTv = (TextView) findView(R.id.time_tv);

        rootLayout = (ScrollView) findViewById(R.id.root_layout);
        errorView = (ErrorView) findViewById(R.id.error_view);

        // Captured as finals so that the tab-change listener below can recolor the tab labels.
        final int activeColor = this.getResources().getColor(R.color.statusBarColor);
        final int inactiveColor = getResources().getColor(R.color.gray_33);

        subjectSpinner = (NiceSpinner) findView(R.id.spinner1);
        classSpinner = (NiceSpinner) findView(R.id.spinner2);
        timeSpinner = (NiceSpinner) findView(R.id.spinner3);

        scoreTotalTv = (TextView) findViewById(R.id.score_total_tv);
        praiseTv = (TextView) findViewById(R.id.biaoyang_tv);

        commentProgress = (ProgressBar) findViewById(R.id.comment_progress);
        commentCountTv = (TextView) findViewById(R.id.piping_tv);
        // 底部内容
        rootLayout.setVisibility(View.VISIBLE);
        fragmentLayout = (MyFragmentLayout_line) findView(R.id.myFragmentLayout);
        // The order added here is the order refreshFragments and the tab listener index into.
        fragments.add(new TeacherCommentStudentFragment());
        fragments.add(new TeacherCommentTypeFragment());
        fragments.add(new TeacherCommentGroupFragment());

        fragmentLayout = (MyFragmentLayout_line) findViewById(R.id.myFragmentLayout);
        //设置禁止左右滑动的
        fragmentLayout.setScorllToNext(false);
        fragmentLayout.setScorll(false);
        fragmentLayout.setWhereTab(1);
        fragmentLayout.setTabHeight(6, getResources().getColor(R.color.statusBarColor), true);
        fragmentLayout.setOnChangeFragmentListener(new MyFragmentLayout_line.ChangeFragmentListener() {
            @Override
            public void change(int lastPager, int nowPager, View lastView, View nowView) {
                // 改变字体颜色
                ((TextView) lastView.findViewById(R.id.tab_text)).setTextColor(inactiveColor);
                ((TextView) nowView.findViewById(R.id.tab_text)).setTextColor(activeColor);
                // Resizes the pager to the newly shown fragment's reported height; see
                // adjustPagerHeight.
                adjustPagerHeight(((BaseFragment) fragments.get(nowPager)).getMaxHeight());
            }
        });
        fragmentLayout.setAdapter(fragments, R.layout.tablayout_teacher_comment, 273);

        // A limit of 3 keeps all three fragment pages from being destroyed when another tab is
        // shown.
        fragmentLayout.getViewPager().setOffscreenPageLimit(3);
    }

    /**
     * Fetches the teacher's subject tree, keeps what TeaGiveLessons.getSubjectBeanByTeaGiveLessons
     * returns, and appends it to subjectList. On a null or empty result no subject spinner is
     * built, and no class or comment request follows.
     */
    private void loadSubjects() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", GlobalVariable.getInstance().getUser().getUid());
        HttpClient.getTeachingSubjectTreeHasClass(this, params, new PostListenner(this, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);

                List<TeaGiveLessons> list = JsonUtils
                        .listFromJson(response.getResult(), TeaGiveLessons.class);

                List<TeaGiveLessons> subjHas = TeaGiveLessons.getSubjectBeanByTeaGiveLessons(list);

                if (subjHas != null && subjHas.size() > 0) {
                    subjectList.addAll(subjHas);

                    if (subjectList.size() == 1) {
                        subjectSpinner.hideArrow();
                    }
                    setupSubjectSpinner();
                }
            }
        });
    }

    /**
     * Only called once subjectList has at least one entry, so the final get is in range. It
     * preselects the intent's subject the same way as the class spinner and then loads that
     * subject's classes directly.
     */
    private void setupSubjectSpinner() {
        List<String> list = new ArrayList<>();
        int selectTab = 0;
        for (int i = 0; i < StringUtils.getListSize(subjectList); i++) {
            list.add(subjectList.get(i).getSubjectName());
            if (initialSubjectId != null && initialSubjectId.equals(subjectList.get(i).getSubjectId())) {
                initialSubjectId = null;
                selectTab = i;
            }
        }

        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A subject change only reloads the classes; the comment refresh follows from the
                // class spinner rebuild.
                loadClassesBySubjectId(subjectList.get(position).getSubjectId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        subjectSpinner.attachDataSource(list);
        subjectSpinner.setSelectedIndex(selectTab);
        subjectSpinner.setGravity(Gravity.CENTER);
        subjectSpinner.setBackgroundResource(R.drawable.shape_task_list_tab_bg);
        subjectSpinner.setPadding(20, 0, 20, 0);
        loadClassesBySubjectId(this.subjectList.get(selectTab).getSubjectId());
    }


    /**
     * The casts depend on the fragment order set in bindViews.
     */
    private void refreshFragments() {
        ((TeacherCommentStudentFragment) fragments.get(0)).refreshData();
        ((TeacherCommentTypeFragment) fragments.get(1)).refreshData();
        ((TeacherCommentGroupFragment) fragments.get(2)).refreshData();
    }

    /**
     * Fills the summary from commentInfo, which refreshCommentInfo sets to a non-null model before
     * calling here.
     */
    private void showCommentInfo() {
        // For the today type, the date text is the device's current date formatted by
        // DateUtils.sdf6; other types use the period text from the reply.
        if (timeTypes[timeSpinner.getSelectedIndex()].equals("0")) {
            commentTimeTv.setText(String.format("%s(%s)", DateUtils.sdf6.format(new Date()), timeLabels.get(timeSpinner.getSelectedIndex())));
        } else {
            commentTimeTv.setText(String.format("%s(%s)", this.commentInfo.getStudyPeriodTime(), timeLabels.get(timeSpinner.getSelectedIndex())));

        }
        // An empty total score counts as no data: all three counters show 0 and the bar is empty
        // (max 100, progress 0).
        if (commentInfo == null || TextUtils.isEmpty(commentInfo.getCommentScore())) {
            commentProgress.setMax(100);
            commentProgress.setProgress(0);
            scoreTotalTv.setText("0");
            commentCountTv.setText("0");
            praiseTv.setText("0");
        } else {
            // Progress max is the best score plus the absolute need score, each truncated to int.
            // For example, bestScore "12.5" and needScore "-3" give max 12 + 3 = 15 and progress
            // 12. An empty best or need score counts as 0.
            int progressMax = parseScore(commentInfo.getBestScore()) + Math.abs(parseScore(commentInfo.getNeedScore()));
            commentProgress.setMax(progressMax);
            commentProgress.setProgress(parseScore(commentInfo.getBestScore()));
            // The total is truncated to an int before formatting, so "45.8" becomes 45.
            scoreTotalTv.setText(StringUtils.getIntegerString((int) Float.parseFloat(commentInfo.getCommentScore())));
            commentCountTv.setText(StringUtils.getIntegerString(parseScore(commentInfo.getNeedScore())));
            praiseTv.setText(StringUtils.getIntegerString(parseScore(commentInfo.getBestScore())));
        }

        // Each best-of block falls back to 暂无数据 when its id is empty.
        if (TextUtils.isEmpty(commentInfo.getStudentId())) {
            bestStudentHeadNull.setVisibility(View.VISIBLE);
            bestStudentHead.setVisibility(View.GONE);
            bestStudentNameTv.setText("暂无数据");
        } else {
            bestStudentHeadNull.setVisibility(View.GONE);
            bestStudentHead.setVisibility(View.VISIBLE);
            bestStudentHead.setHead(commentInfo.getStudentId(), commentInfo.getStudentName(), commentInfo.getStudentImage());
            bestStudentNameTv.setText(commentInfo.getStudentName());
        }

        if (TextUtils.isEmpty(commentInfo.getCommentId())) {
            bestTypeHead.setImageResource(R.drawable.icon_comment_best_null_head);
            bestTypeNameTv.setText("暂无数据");
        } else {
            // The placeholder is set first, and then ImageLoader is asked to load the comment
            // image into the same view.
            bestTypeHead.setImageResource(R.drawable.icon_comment_best_null_head);
            ImageLoader.load(this, bestTypeHead, commentInfo.getCommentImage());
            bestTypeNameTv.setText(commentInfo.getCommentName());
        }
        if (TextUtils.isEmpty(commentInfo.getGroupId())) {
            groupHeadView.setImageResource(R.drawable.icon_comment_best_null_head);
            groupNameTv.setText("暂无数据");
        } else {
            // The group block uses a fixed drawable; only its name comes from the reply.
            groupHeadView.setImageResource(R.drawable.icon_comment_best_group_head);
            groupNameTv.setText(commentInfo.getGroupName());
        }
    }

    /**
     * Null or empty gives 0; otherwise the float is truncated toward zero, so "7.9" gives 7 and
     * "-2.5" gives -2. A non-numeric string makes Float.parseFloat throw NumberFormatException.
     */
    private int parseScore(String score) {
        return TextUtils.isEmpty(score) ? 0 : (int) Float.parseFloat(score);
    }

    /**
     * Returns without a request until both subjects and classes are loaded, which covers spinner
     * callbacks that fire before the data arrives.
     */
    public void refreshCommentInfo() {
        if (subjectList.isEmpty() || classList.isEmpty()) {
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        params.put("subjectId", subjectList.get(subjectSpinner.getSelectedIndex()).getSubjectId());
        params.put("classId", classList.get(classSpinner.getSelectedIndex()).getClassId());
        params.put("timeType", timeTypes[timeSpinner.getSelectedIndex()]);
        HttpClient.getTeacherCommentInfo(this, params, new PostListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                commentInfo = JsonUtils.objectFromJson(response.getResult(), TeacherClassCommentInfoModel.class);
                // A reply that parses to null is replaced with a new empty model, so
                // showCommentInfo always receives an object.
                if (commentInfo == null) {
                    commentInfo = new TeacherClassCommentInfoModel();
                }
                // The fragments are refreshed before the summary is redrawn from the new
                // commentInfo.
                refreshFragments();
                showCommentInfo();
            }
        });
    }

    /**
     * A positive height sets the pager to that height plus 30 pixels, so 500 gives 530; zero or a
     * negative value leaves it MATCH_PARENT. The scroll offset read first is written back after
     * the new layout params, so the view stays where the user was.
     */
    public void adjustPagerHeight(int height) {
        int y = rootLayout.getScrollY();
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (height > 0) {
            layoutParams.height = height + 30;
        }
        fragmentLayout.getViewPager().setLayoutParams(layoutParams);
        rootLayout.setScrollY(y);
    }

    // 科目id
    public String getSubjectId3() {
        // Each of these getters indexes its list by the spinner's selection, so the list must
        // already be loaded; on an empty list, get throws IndexOutOfBoundsException.
        return subjectList.get(subjectSpinner.getSelectedIndex()).getSubjectId();
    }

    // 点评班级id
    public String getClassId2() {
        return classList.get(classSpinner.getSelectedIndex()).getClassId();
    }

    public String getTimeType() {
        return timeTypes[timeSpinner.getSelectedIndex()];
    }

    @Override
    public void onClick(View view) {
        // Opens the manager screen for the currently selected class and subject.
        if (view == manageBtn) {
            Intent intent = new Intent(this, TeacherClassCommentManagerActivity.class);
            intent.putExtra("classId", getClassId2());
            intent.putExtra("subjectId", getSubjectId3());
            startActivity(intent);
        }
    }

    /**
     * The intent extras are read before the spinners are built because the spinner setups consume
     * them; if they are absent they stay null and index 0 is selected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_comment);
        ButterKnife.bind(this);
        setBack(true);
        setTitle("课堂评价");
        initialClassId = getIntent().getStringExtra("classId");
        initialSubjectId = getIntent().getStringExtra("subjectId");
        bindViews();
        setupTimeSpinner();
        loadSubjects();
    }
}
