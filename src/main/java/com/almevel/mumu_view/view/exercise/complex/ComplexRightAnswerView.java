/*
 * A compact view of one composite sub-question's correct answer: a number prefix followed by
 * either a single HTML answer or a list of per-blank answers. bind chooses the form from the
 * question's filterType. For codes it does not handle, the views stay as inflated.
 */
package com.almevel.mumu_view.view.exercise.complex;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;

import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

/**
 * 复合体答案视图
 */

public class ComplexRightAnswerView extends LinearLayout {

    private TextView numberView;
    private HtmlTextView answerView; //正确答案
    private LinearLayout blankAnswerLayout;

    private Context context;

    private ResQuestionListBean question;

    public ComplexRightAnswerView(Context context) {
        this(context, null);
    }
    public ComplexRightAnswerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComplexRightAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.layout_quesiton_complex_right, this);
        numberView = (TextView) view.findViewById(R.id.complex_right_num_tv);
        answerView = (HtmlTextView) view.findViewById(R.id.complex_right_answer_tv);
        blankAnswerLayout = (LinearLayout) view.findViewById(R.id.complex_right_Layout);
    }

    /**
     * Switches to the list form. Rows are numbered "(1)", "(2)" and so on, with the number hidden
     * when there is only one answer. The tick is INVISIBLE so it keeps its space and the rows stay
     * aligned.
     */
    private void renderBlankAnswers() {
        answerView.setVisibility(GONE);
        blankAnswerLayout.setVisibility(VISIBLE);
        List<String> answerList = question.getAnswerList();
        for (int k = 0; k < StringUtils.getListSize(answerList); k++) {
            View view = inflate(context, R.layout.layout_blank_answer, null);
            HtmlTextView answerMy = (HtmlTextView) view.findViewById(R.id.answer_my);
            ImageView answerYesNo = (ImageView) view.findViewById(R.id.answer_YesOrNo);
            TextView number = (TextView) view.findViewById(R.id.number);
            number.setText(String.format(Locale.getDefault(),"(%d)",k+1));
            if (answerList.size() <= 1) {
                number.setVisibility(View.GONE);
            }
            answerYesNo.setVisibility(View.INVISIBLE);
            answerMy.setHtmlFromString(answerList.get(k), false);
            blankAnswerLayout.addView(view);
        }
    }

    /**
     * The number is formatted with a trailing space, so 4 gives "4 ". A null filterType throws
     * NullPointerException in the switch. Rows from renderBlankAnswers are appended, so binding a
     * blank question again adds more rows.
     */
    public void bind(ResQuestionListBean question, int number) {
        this.question = question;
        numberView.setText(String.format(Locale.getDefault(), "%d ", number));
        String filterType = question.getFilterType();
        switch (filterType){
            case "QT001":
            case "QT002":
            case "QT005":
                answerView.setVisibility(VISIBLE);
                blankAnswerLayout.setVisibility(GONE);
                answerView.setHtmlFromString(question.getAnswer(), false);
                break;
            case "QT003":
            case "QT007":
                renderBlankAnswers();
                break;
            case "QT004":// 判断题
                answerView.setVisibility(VISIBLE);
                blankAnswerLayout.setVisibility(GONE);
                // Only "0" shows 错误. Any other value, including null, shows 正确.
                answerView.setText("0".equals(question.getAnswer()) ? "错误" : "正确");
                break;
        }
    }
}
