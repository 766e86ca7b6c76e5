/*
 * Lists one subject's class comments for a student, split across two tabs whose data are fetched
 * separately. The subject bean arrives in the launching intent, and the title-bar picker changes
 * the period. Each request is keyed by user, period, subject and a comment-type code: tab 0 maps
 * to 001 and tab 1 to 002. A tab switch or a period change reloads only the current type. Each
 * response refills one of two lists in place, and the matching tab fragment's refresh redraws it.
 */
package com.almevel.mumu.student.task.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.almevel.mumu.student.task.R;
import com.almevel.mumu_view.popup.PeriodPickerPopup;
import com.almevel.mumu_view.popup.PeriodPickerPopup.OnPeriodSelectedListener;
import com.almevel.mumu_view.popup.PeriodPickerPopup.PeriodOption;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.StudentCommentSBySubjectIdBean;
import com.almevel.mumuclass.lib_common.entity.StudentSubjectCommentScoreBean;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 学生课堂评价分科目页面
 */
public class StudentClassCommentBySubjectActivity extends BaseViewActivity implements StudnetCommentCategorysFragment.CommentClickListener {

    /**
     * Read once in onCreate. Its id is sent with every request, and its name becomes the title.
     */
    private StudentSubjectCommentScoreBean subjectScore;
    /**
     * tab碎片
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * 选择条件
     */
    private PeriodOption selectedPeriod;
    private MyFragmentLayout_line tabLayout;
    /**
     * Tab fragments for type 001 (category 1) and type 002 (category 2). They are set either in
     * setupFragments or, for fragments the system rebuilt, in onAttachFragment.
     */
    private StudnetCommentCategorysFragment normalFragment;
    private StudnetCommentCategorysFragment praiseFragment;

    /**
     * Both lists are handed to the fragments and are only ever cleared and refilled, never
     * reassigned.
     */
    private List<StudentCommentSBySubjectIdBean> normalComments = new ArrayList<>();
    private List<StudentCommentSBySubjectIdBean> praiseComments = new ArrayList<>();

    //默认
    private String commentType = "001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_class_comment_by_subject);

        subjectScore = (StudentSubjectCommentScoreBean) getIntent().getSerializableExtra("subjectsBean");
        // Same default as the summary screen; the period chosen there is not carried over, since
        // the intent holds only the subject bean.
        selectedPeriod = new PeriodOption("本学期", "4", true);

        setBack(true);
        setTitle(subjectScore.getSubjectName());

        setupPeriodPicker();

        tabLayout = (MyFragmentLayout_line) findView(R.id.student_comment_by_subject_layout);
        // setupTabs must run before the first load, because the response handler calls refresh on
        // the fragments it creates.
        setupTabs();

        loadComments(commentType);
    }

    private void setupPeriodPicker() {
        final TextView titleRightTv = (TextView) findView(R.id.title_right_tv);
        titleRightTv.setVisibility(View.VISIBLE);

        titleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the summary screen, a new popup is built per tap. Choosing a period
                // reloads only the comment type of the current tab.
                PeriodPickerPopup popup = new PeriodPickerPopup(titleRightTv, StudentClassCommentBySubjectActivity.this, new OnPeriodSelectedListener() {
                    @Override
                    public void onPeriodSelected(PeriodOption option) {
                        titleRightTv.setText(option.getLabel());
                        selectedPeriod = option;
                        loadComments(commentType);
                    }
                }, PeriodPickerPopup.STYLE_DEFAULT);
                popup.setSelectedOption(selectedPeriod);

                popup.show(0, 10);
            }
        });
    }

    /**
     * The commentType parameter, not the field, decides where the result lands. It is captured
     * when the request is sent, so a 001 response still fills the first tab's list even if the
     * user has since switched to the second tab.
     */
    private void loadComments(final String commentType) {

        Map<String, String> map = new TreeMap<>();
        map.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        map.put("timeType", selectedPeriod.getTimeType());
        map.put("subjectId", subjectScore.getSubjectId());
        map.put("commentType", commentType);

        HttpClient.getStudentCommentSBySubjectId(this, map, new PostListenner(this, Loading.show(null, StudentClassCommentBySubjectActivity.this, "")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);

                List<StudentCommentSBySubjectIdBean> comments = JsonUtils.listFromJson(responseResult.getResult(), StudentCommentSBySubjectIdBean.class);
                // Both branches clear the list first, so an empty result shows an empty tab
                // instead of the previous period's comments. A code matching neither 001 nor 002
                // changes nothing.
                if (commentType.equals("001")) {
                    if (!StringUtils.isEmpty(comments)) {
                        normalComments.clear();
                        normalComments.addAll(comments);
                    } else {
                        normalComments.clear();
                    }
                    normalFragment.refresh();
                }
                if (commentType.equals("002")) {
                    if (!StringUtils.isEmpty(comments)) {
                        praiseComments.clear();
                        praiseComments.addAll(comments);
                    } else {
                        praiseComments.clear();
                    }
                    praiseFragment.refresh();
                }
            }

            @Override
            protected void codeOther(ResponseResult responseResult) {
                super.codeOther(responseResult);
            }
        });
    }

    //设置tab的属性并添加碎片
    private void setupTabs() {
        // Tab text colors: the change listener paints the old tab grey and the new one in the main
        // color.
        final int mainColor = getResources().getColor(R.color.maincolor);
        final int greyColor = getResources().getColor(R.color.black_54);

        tabLayout.setScorllToNext(true);

        tabLayout.setScorll(true);
        tabLayout.setWhereTab(1);

        tabLayout.setTabHeight(6, getResources().getColor(R.color.maincolor), true);

        tabLayout.setOnChangeFragmentListener(new MyFragmentLayout_line.ChangeFragmentListener() {
            //从oldPosition tab切换到currentPosition tab
            @Override
            public void change(int oldPosition, int currentPosition, View oldTabView, View currentTabView) {
                ((TextView) oldTabView.findViewById(R.id.tab_text)).setTextColor(greyColor);
                ((TextView) currentTabView.findViewById(R.id.tab_text)).setTextColor(mainColor);
                // Every tab change reloads from the server, so switching back and forth refetches
                // the list each time.
                if (currentPosition == 0) {
                    commentType = "001";
                } else if (currentPosition == 1) {
                    commentType = "002";
                }
                loadComments(commentType);
            }
        });

        setupFragments();
    }

    private void setupFragments() {
        /**
         * 添加碎片
         */
        // Fragments the system rebuilt are already set by onAttachFragment and are kept.
        if (normalFragment == null) normalFragment = StudnetCommentCategorysFragment.newInstance(normalComments, 1);
        if (praiseFragment == null) praiseFragment = StudnetCommentCategorysFragment.newInstance(praiseComments, 2);
        // Add order is tab order: position 0 is normalFragment and position 1 is praiseFragment,
        // matching the 001/002 mapping in the change listener.
        fragments.add(normalFragment);
        fragments.add(praiseFragment);
        tabLayout.setAdapter(fragments, R.layout.layout_student_comment_by_subject_top, 515);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A tab the system rebuilt gets this screen's list of its category, and the refresh goes to it.
        if (fragment instanceof StudnetCommentCategorysFragment) {
            StudnetCommentCategorysFragment tab = (StudnetCommentCategorysFragment) fragment;
            // Category 2 selects the praise tab; any other category, including 1, is treated as
            // the normal tab.
            if (tab.getCategory() == 2) {
                praiseFragment = tab;
                tab.setItems(praiseComments);
            } else {
                normalFragment = tab;
                tab.setItems(normalComments);
            }
        }
    }

    @Override
    public void onCommentClicked(StudentCommentSBySubjectIdBean item) {

    }
}
