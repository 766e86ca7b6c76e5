/*
 * An answer-card panel that lists a task's questions, grouped under question-type headings in an
 * always-expanded ExpandableListView, and scrolls to the current question. setDetailBean must come
 * before setQuestions and setDoneSize, because both read the bean. The QuestionCardAdapter holds
 * the same groupList and groupTitles objects, so setQuestions clears and refills them in place and
 * then calls notifyDataSetChanged. The header buttons and the adapter's callbacks all reach the
 * single QuestionCardListener set through setCloseClickListener.
 */
package com.almevel.mumu.student.task.task.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu.student.task.task.answercard.QuestionCardAdapter;
import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

/**
 * 学生答题的答题卡
 */
public class StudentTaskQeustionCardView extends LinearLayout {
    private View rootView;
    private Context context;
    private LinearLayout topLayout;
    private ExpandableListView listView;
    private TextView titleText, scrapText, countText, doneText;
    private ImageView closeImage, enlargeImage;

    private QuestionCardAdapter adapter;
    /**
     * 传入的全部题目
     */
    private List<ResQuestionListBean> questionList = new ArrayList<>();
    /**
     * 题目分组数据
     */
    private List<List<ResQuestionListBean>> groupList = new ArrayList<>();
    /**
     * 题组标题
     */
    private List<ResQuestionListBean> groupTitles = new ArrayList<>();

    /**
     * 当前位置
     */
    private int currentIndex = 0;

    private QuestionCardListener listener;

    private StudentTaskDetailBean detailBean;

    public StudentTaskQeustionCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentTaskQeustionCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.layout_student_task_qustion_answer_card_content, this);
        topLayout = rootView.findViewById(R.id.top_layout);
        titleText = rootView.findViewById(R.id.student_task_qustion_card_tm_tv);
        scrapText = rootView.findViewById(R.id.student_task_qustion_card_scrap_tv);
        countText = rootView.findViewById(R.id.student_task_qustion_card_count);
        closeImage = rootView.findViewById(R.id.student_task_qustion_card_close_img);
        enlargeImage = rootView.findViewById(R.id.student_task_qustion_card_enlarge_img);
        listView = rootView.findViewById(R.id.student_task_qustion_card_listview);
        doneText = rootView.findViewById(R.id.student_task_qustion_card_done_tv);
        // Visibility is decided here and again whenever the detail bean is set.
        scrapText.setVisibility(QuestionUtils.isReviewStatus(detailBean)? VISIBLE:GONE);
        listView.setDescendantFocusability(ExpandableListView.FOCUS_BEFORE_DESCENDANTS);
        adapter = new QuestionCardAdapter(context, groupList, groupTitles);
        listView.setAdapter(adapter);
        enlargeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEnlargeClick();
                }
            }
        });
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCloseClick();
                }

            }
        });
        scrapText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The scrap button always reports false as its open flag.
                    listener.onScrapClick(false);
                }
            }
        });
        doneText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDoneClick();
                }
            }
        });
    }

    public void onAnswerResult(int requestCode, int resultCode, Intent data,ResQuestionListBean questionInfo) {
        adapter.onActivityResult(requestCode, resultCode, data,questionInfo);
    }

    public void updateAnswer(String ansJson,ResQuestionListBean questionInfo) {
        adapter.updateAnswer(ansJson, questionInfo);
    }

    public void setQuestions(List<ResQuestionListBean> questions, int position) {
        currentIndex = position;
        // The done button is only hidden here and never shown again, so once a call sees a student
        // status other than "003", it stays gone for the life of this view.
        if (!"003".equals(detailBean.getStudentStatus())) {
            doneText.setVisibility(GONE);
        }
        if (!StringUtils.isEmpty(questionList)) {
            questionList.clear();
        }
        groupList.clear();
        groupTitles.clear();
        questionList.addAll(questions);
        // Groups come from the detail bean, not from questions. Each TaskQuestion becomes one
        // group, and questions only supplies the matching items. A bean entry with no match in
        // questions is left out, so a group can end up empty.
        if (!StringUtils.isEmpty(detailBean.getQuestionDetails())) {
            for (StudentTaskDetailBean.TaskQuestion taskQuestion : detailBean.getQuestionDetails()) {
                String operTypeName = taskQuestion.getOperTypeName();
                List<ResQuestionListBean> list = taskQuestion.getDetails();
                List<ResQuestionListBean> groupQuestions = new ArrayList<>();
                for (ResQuestionListBean detail : list) {
                    // A complex item adds one entry for each of its sub-questions found in
                    // questions. The parent item's doing answers are overwritten on every match,
                    // so the last matching sub-question wins. A simple item matches on its own
                    // question id.
                    if (ExercisesGroupingUtils.getInstence().isComplex(detail)) {
                        for (ResQuestionListBean subQuestion : detail.getSubQuestions()) {
                            for (ResQuestionListBean question : questions) {
                                if (subQuestion.getQuestionId().equals(question.getQuestionId())) {
                                    detail.setDoingAnswers(question.getDoingAnswers());
                                    groupQuestions.add(question);
                                    break;
                                }
                            }
                        }
                    }else {
                        for (ResQuestionListBean question : questions) {
                            if (detail.getQuestionId().equals(question.getQuestionId())) {
                                detail.setDoingAnswers(question.getDoingAnswers());
                                groupQuestions.add(question);
                                break;
                            }
                        }
                    }
                }
                ResQuestionListBean groupTitle = new ResQuestionListBean();
                groupTitle.setFilterTypeName(operTypeName);
                groupTitles.add(groupTitle);
                groupList.add(groupQuestions);
            }
        }
        adapter.notifyDataSetChanged();
        adapter.setTaskDetail(detailBean);
        // Finds the group that holds question number position + 1, checked against both numbering
        // fields; position 4, for example, looks for "5". The break only leaves the inner loop, so
        // the last group with a match wins, and group 0 is used when none matches.
        int groupIndex = 0;
        for (int i = 0; i < groupList.size(); i++) {
            List<ResQuestionListBean> list = groupList.get(i);
            for (int j = 0; j < list.size(); j++) {
                ResQuestionListBean question = list.get(j);
                String number = position + 1 + "";
                if (number.equals(question.getQuestionNum())||number.equals(question.getNewQuestionNum())) {
                    groupIndex = i;
                    break;
                }
            }
        }
        // Returning true consumes group clicks, so tapping a header cannot collapse the groups
        // expanded below.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        listView.setGroupIndicator(null);
        for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
            listView.expandGroup(i);
        }
        // Flat list index: the position questions before it plus groupIndex + 1 headers up to its
        // own group. For example, position 4 in group 1 selects 4 + 1 + 1 = 6, provided the list
        // order follows the question numbering.
        listView.setSelection(position + groupIndex + 1);
    }

    public void setEnlargeVisible(boolean hidden) {
        // Unlike the canvas panel, a true argument here removes the enlarge button with GONE,
        // freeing its space.
        enlargeImage.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * The adapter receives the same listener, so card-item callbacks and header buttons reach one
     * object. The adapter exists from construction on, so this may be called at any time.
     */
    public void setCloseClickListener(QuestionCardListener listener) {
        this.listener = listener;
        adapter.setCallback(listener);

    }

    public void setDetailBean(StudentTaskDetailBean detailBean) {
        this.detailBean = detailBean;
        scrapText.setVisibility(QuestionUtils.isReviewStatus(detailBean)? VISIBLE:GONE);
    }

    public void setDoneSize(int size) {
        // The total is the size of the bean's full question list, so 3 done out of 10 shows
        // 已完成3/10; setDetailBean must have been called first.
        countText.setText(String.format(Locale.getDefault(),"已完成%d/%d",size,detailBean.getQuestions().size()));
    }

    public interface QuestionCardListener {
        void onCloseClick();
        void onScrapClick(boolean isOpen);
        void onEnlargeClick();
        void onDoneClick();
    }
}
