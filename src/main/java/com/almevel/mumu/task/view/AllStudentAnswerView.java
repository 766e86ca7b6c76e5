/*
 * Builds the teacher grading view that shows one question together with every student's answer to
 * it. The constructor inflates the layout, sets up the question body and the weight text, then
 * binds a list adapter with an error view that appears when the list is empty. setQuestion swaps
 * in a new question and rebinds the list. The weight visibility reads
 * TeacherTaskDetailActivity.currentTask, so that task must be set before this view is built.
 */
package com.almevel.mumu.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almevel.mumu.task.R;
import com.almevel.mumu.task.TeacherTaskDetailActivity;
import com.almevel.mumu.task.adapter.ExerciseStudentAdapter;
import com.almevel.mumu_view.view.ExserciseBodyView;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.view.ErrorView;

/**
 * 批改-教师-题目+全部学生回答情况
 */

public class AllStudentAnswerView extends FrameLayout {

    ResQuestionListBean question;
    Context context;

    public AllStudentAnswerView(Context context, ResQuestionListBean question) {
        this(context, null, question);
    }

    public AllStudentAnswerView(Context context, AttributeSet attrs, ResQuestionListBean question) {
        super(context, attrs);
        this.context = context;
        this.question = question;
        initView();

        // In the layout editor initView finds no child views, so answerListView would be null;
        // binding is skipped there as well.
        if (!isInEditMode()){
            bindAdapter();
        }

        // Looked up after initView, because rootView is only assigned there.
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
    }

    private View rootView;
    private TextView weightTv; // 权重设置
    private ExserciseBodyView exerciseBody;
    private ListView answerListView;
    private ErrorView emptyView;
    private ExerciseStudentAdapter adapter;

    private void initView() {
        rootView = View.inflate(context, R.layout.teacher_task_exerciseview_allstudent, this);
        if (!isInEditMode()){
            weightTv = (TextView) rootView.findViewById(R.id.weight_tv);
            exerciseBody = (ExserciseBodyView) rootView.findViewById(R.id.exserciseBodyView);
            answerListView = (ListView) rootView.findViewById(R.id.listview);
            emptyView = (ErrorView) rootView.findViewById(R.id.empty);
            emptyView.setErrorMsg("暂无学生作答");
            exerciseBody.setQuestionWithMode(question, true, true);
            exerciseBody.setShowAnaslysisDialog(true);

            // 设置权重开关显示情况
            switch (question.getFilterType()) {
                case "QT001":
                case "QT002":
                case "QT004":
                case "QT003":
                case "QT009":
                case "QT010":
                    weightTv.setVisibility(GONE);
                    break;
                case "QT005":
                case "QT007":
                    weightTv.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }

            // A task status of "005" hides the weight text for every question type, so this check
            // must come after the switch to override it.
            if ("005".equals(TeacherTaskDetailActivity.currentTask.getStatus())) {
                weightTv.setVisibility(GONE);
            }
        }

    }

    private void bindAdapter() {
        adapter = new ExerciseStudentAdapter(context, question);
        answerListView.setAdapter(adapter);
        answerListView.setEmptyView(emptyView);
    }

    private ScrollView scrollView;

    /**
     * Builds a fresh adapter for the new question rather than updating the old one, and relies on
     * exerciseBody, which is only found outside edit mode.
     */
    public void setQuestion(ResQuestionListBean question) {
        this.question = question;
        exerciseBody.setExerciseErrorCountBtn(question);
        bindAdapter();
    }
}
