/*
 * Shows a student's class-evaluation summary for a chosen period: an overall score, the best
 * subject and best comment type, a praise-versus-improvement progress bar, and a grid of
 * per-subject scores. onCreate sets the default period, wires the title-bar period picker and the
 * views, then calls loadData. loadData fires two independent requests, both keyed by the user id
 * and the period's time type. One response fills commentDetail, which bindCommentData draws. The
 * other refills subjectScores in place for the grid adapter. Picking a new period replaces
 * selectedPeriod and repeats loadData, and tapping a grid cell opens the per-subject screen with
 * that cell's bean.
 */
package com.almevel.mumu.student.task.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almevel.mumu.student.task.R;
import com.almevel.mumu_view.popup.PeriodPickerPopup;
import com.almevel.mumu_view.popup.PeriodPickerPopup.OnPeriodSelectedListener;
import com.almevel.mumu_view.popup.PeriodPickerPopup.PeriodOption;
import com.almevel.mumu_view.answer.SubjectResources;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.StudentCommentDetailBean;
import com.almevel.mumuclass.lib_common.entity.StudentSubjectCommentScoreBean;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.CircleImageView;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 学生评论首页
 */
@Route(path = "/studentTask/comment")
public class StudentClassCommentActivity extends BaseViewActivity {

    private TextView dateTv;
    private ImageView scoreImg;
    private TextView scoreTv;
    private TextView scorePlusTv;
    private TextView scoreDescTv;
    private ProgressBar progressBar;
    private TextView praiseScoreTv;
    private TextView improveScoreTv;
    private CircleImageView bestSubjectImg;
    private TextView bestSubjectTv;
    private CircleImageView bestTypeImg;
    private TextView bestTypeTv;

    /**
     * Set from each detail response. When a parse yields null, the field becomes null but the
     * views keep their last bound values, because bindCommentData is skipped.
     */
    private StudentCommentDetailBean commentDetail;

    /**
     * 课堂评价分科数据源
     */
    private List<StudentSubjectCommentScoreBean> subjectScores = new ArrayList<>();
    /**
     * 课堂评价分科数据适配器
     */
    private StudentSubjectScoreAdapter subjectAdapter;
    private EbagGridView subjectGrid;

    /**
     * Currently chosen period. Its label drives the header texts, and its time type is the
     * timeType parameter of both requests. The picker callback replaces it as a whole.
     */
    private PeriodOption selectedPeriod;
    private ScrollView contentScroll;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_class_comment);

        // Default period before the user picks one. The per-subject screen builds the same default
        // for itself rather than receiving this one.
        selectedPeriod = new PeriodOption("本学期", "4", true);

        setTitle("课堂评价");
        setBack(true);
        bindTitleRightPicker();

        initViews();

        // The views and the grid adapter must exist before any response arrives, because both
        // request callbacks write to them.
        loadData();
    }

    /**
     * 头部右上角选择时间段
     */
    private void bindTitleRightPicker() {
        final TextView titleRightTv = (TextView) findView(R.id.title_right_tv);
        titleRightTv.setVisibility(View.VISIBLE);

        titleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, anchored to the title text and pre-selected
                // with the current period. A selection updates the title text, stores the option
                // and reloads both requests.
                PeriodPickerPopup popup = new PeriodPickerPopup(titleRightTv, StudentClassCommentActivity.this, new OnPeriodSelectedListener() {
                    @Override
                    public void onPeriodSelected(PeriodOption option) {
                        titleRightTv.setText(option.getLabel());
                        selectedPeriod = option;
                        loadData();
                    }
                }, PeriodPickerPopup.STYLE_DEFAULT);
                popup.setSelectedOption(selectedPeriod);

                popup.show(0, 10);
            }
        });
    }

    private void initViews() {

        scoreImg = (ImageView) findView(R.id.student_conmmet_score_img);
        scorePlusTv = (TextView) findView(R.id.student_conmmet_score_plus_tv);
        scoreDescTv = (TextView) findView(R.id.student_conmmet_data_des_tv);
        contentScroll = (ScrollView) findView(R.id.student_conmmet_content_layout);

        emptyView = findView(R.id.empty_view);

        dateTv = (TextView) findView(R.id.student_conmmet_top_data_tv);
        scoreTv = (TextView) findView(R.id.student_conmmet_score_tv);
        praiseScoreTv = (TextView) findView(R.id.student_comment_praise_scorce_tv);
        improveScoreTv = (TextView) findView(R.id.student_comment_improve_scorce_tv);
        progressBar = (ProgressBar) findView(R.id.student_comment_content_top_bar);

        bestSubjectImg = (CircleImageView) findView(R.id.student_comment_best_subject_img);
        bestTypeImg = (CircleImageView) findView(R.id.student_comment_best_type_img);
        bestSubjectTv = (TextView) findView(R.id.student_comment_best_student_tv);
        bestTypeTv = (TextView) findView(R.id.student_comment_best_type_tv);
        subjectGrid = (EbagGridView) findView(R.id.student_comment_gridview);

        // The adapter keeps the subjectScores list object itself, so the request callback must
        // change that list in place rather than assign a new one.
        subjectAdapter = new StudentSubjectScoreAdapter(subjectScores, StudentClassCommentActivity.this);
        subjectGrid.setAdapter(subjectAdapter);
        subjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position indexes subjectScores directly, because the adapter shows that list
                // one cell per entry. The bean travels under the key subjectsBean, which the
                // per-subject screen reads back with getSerializableExtra, so the two keys must
                // stay equal.
                StudentSubjectCommentScoreBean bean = subjectScores.get(position);
                Intent intent = new Intent(StudentClassCommentActivity.this, StudentClassCommentBySubjectActivity.class);
                intent.putExtra("subjectsBean", bean);
                startActivity(intent);
            }
        });
    }

    /**
     * 绑定课堂评价数据
     */
    private void bindCommentData() {
        // Header date: when the selected label equals the literal 今天, today's date is formatted
        // with DateUtils.sdf6; otherwise the server's study-period text is used. The label is
        // appended in parentheses either way, giving text like "<date or period>(label)".
        dateTv.setText(("今天".equals(selectedPeriod.getLabel()) ? DateUtils.sdf6.format(new Date()) : commentDetail.getStudyPeriodTime()) + "(" + selectedPeriod.getLabel() + ")");

        scoreDescTv.setText(selectedPeriod.getLabel() + "得分");

        // Non-negative scores longer than three characters are capped: 1234 shows "999" with the
        // plus marker visible and the image shifted by 5dp.
        if ((commentDetail.getCommentScore() + "").length() > 3 && !(commentDetail.getCommentScore() + "").startsWith("-")) {
            scoreTv.setText("999");
            scorePlusTv.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scoreImg.getLayoutParams();
            params.leftMargin = DisplayUtil.dip2px(StudentClassCommentActivity.this, 5.0f);
        } else {
            // The margin and the plus marker are reset here because the same views are reused on
            // every reload. Without this, a capped score from an earlier period would leave them
            // set.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scoreImg.getLayoutParams();
            params.leftMargin = 0;
            scorePlusTv.setVisibility(View.GONE);
            scoreTv.setText(String.format(Locale.getDefault(), "%s", commentDetail.getCommentScore()));
        }
        // Empty or null names fall back to a placeholder text instead of a blank field.
        bestSubjectTv.setText(TextUtils.isEmpty(commentDetail.getBestSubjectName()) ? "暂无数据" : commentDetail.getBestSubjectName());
        bestTypeTv.setText(TextUtils.isEmpty(commentDetail.getBestCommentName()) ? "暂无数据" : commentDetail.getBestCommentName());

        int bestScore = commentDetail.getBestScore();
        int needScore = commentDetail.getNeedScore();

        // Zero praise shows a plain 0, and any other value gets a + prefix, so 12 shows +12. The
        // improvement score is shown as received, with its sign.
        praiseScoreTv.setText(bestScore == 0 ? "0" : String.format(Locale.getDefault(), "+%d", bestScore));
        improveScoreTv.setText(String.format("%d", needScore));
        // Progress is praise's share of praise plus the absolute improvement score. For example,
        // bestScore 30 and needScore -10 give 30 / 40 * 100 = 75. When both are 0, the float
        // division gives NaN and the int cast turns it into 0.
        int progress = (int) (((float) bestScore / (bestScore + Math.abs(needScore))) * 100f);
        progressBar.setProgress(progress);

        // A missing image URL or a missing subject id falls back to the same empty-head drawable.
        if (TextUtils.isEmpty(commentDetail.getBestCommentImage())) {
            bestTypeImg.setImageResource(R.drawable.icon_comment_best_null_head);
        } else {
            ImageLoader.load(StudentClassCommentActivity.this, bestTypeImg, commentDetail.getBestCommentImage());
        }

        if (TextUtils.isEmpty(commentDetail.getBestSubjectId())) {
            bestSubjectImg.setImageResource(R.drawable.icon_comment_best_null_head);
        } else {
            // The subject icon is looked up by name, not by id; the id only decides whether a best
            // subject exists at all.
            bestSubjectImg.setImageResource(SubjectResources.getInstance(StudentClassCommentActivity.this).getSubjectIcon(commentDetail.getBestSubjectName()));
        }
    }

    private void loadData() {
        // The two requests are sent back to back without waiting for each other. Their responses
        // may arrive in either order, and each writes only its own part of the screen. Only the
        // detail request shows a loading dialog.
        loadCommentDetail();

        loadSubjectScores();
    }

    /**
     * 获取课堂评价详情(最优科目、最优得分等)
     */
    private void loadCommentDetail() {

        Map<String, String> map = new HashMap<>();
        // Both values are read from shared state at call time: the logged-in user's uid and the
        // current period's time type.
        map.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        map.put("timeType", selectedPeriod.getTimeType());

        HttpClient.getStudentComment(StudentClassCommentActivity.this, map, new PostListenner(StudentClassCommentActivity.this, Loading.show(null, StudentClassCommentActivity.this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                commentDetail = JsonUtils.objectFromJson(responseResult.getResult(), StudentCommentDetailBean.class);
                // On a null parse, the content area is not made visible and the previous binding
                // stays on screen.
                if (commentDetail == null) return;
                contentScroll.setVisibility(View.VISIBLE);
                bindCommentData();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 获取课堂评价分科科目得分
     */
    private void loadSubjectScores() {

        Map<String, String> map = new TreeMap<>();
        map.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        map.put("timeType", selectedPeriod.getTimeType());

        HttpClient.getStudentSubjectCommentScore(StudentClassCommentActivity.this, map, new PostListenner(StudentClassCommentActivity.this, null) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                List<StudentSubjectCommentScoreBean> scores = JsonUtils.listFromJson(responseResult.getResult(), StudentSubjectCommentScoreBean.class);
                // The list is cleared before the empty check, so a result that StringUtils.isEmpty
                // reports as empty shows the empty view rather than the previous period's
                // subjects.
                subjectScores.clear();
                if (!StringUtils.isEmpty(scores)) {
                    subjectScores.addAll(scores);
                    subjectGrid.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    subjectGrid.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // A single notify after the in-place change lets the grid redraw from the same
                // list object.
                subjectAdapter.notifyDataSetChanged();
            }

            @Override
            protected void codeOther(ResponseResult responseResult) {
                super.codeOther(responseResult);
            }
        });
    }
}
