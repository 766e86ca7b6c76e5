/*
 * Builds an answer-sheet dialog entirely in code: a title with the answered count, a six-column
 * grid of question numbers, and a submit button. It copies the page's question list at
 * construction and uses that list for both the count and the grid cells. Clicks go to two empty
 * public hooks, onQuestionSelected and onSubmit, which a subclass or anonymous override fills in;
 * neither hook dismisses the dialog.
 */
package com.almevel.views;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ExercisesPageInfo;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡: 按题号列出全部题目, 已作答的题号高亮; 点题号跳到该题(onQuestionSelected), 点"交卷"提交(onSubmit)
 */
public class AnswerCardDialog extends Dialog {

    /**
     * Holds the same question objects as the page info, in a new list; a null page info or list
     * leaves it empty, giving a grid with no cells.
     */
    private List<ResQuestionListBean> questions = new ArrayList<>();

    public AnswerCardDialog(Activity context, ExercisesPageInfo pageInfo) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        if (pageInfo != null && pageInfo.getResQuestionList() != null) {
            questions.addAll(pageInfo.getResQuestionList());
        }

        int pad = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, pad);

        // Counted once during construction; e.g. 3 answered out of 10 gives 已答 3 / 10 in the
        // title.
        int answered = 0;
        for (ResQuestionListBean question : questions) {
            if (isAnswered(question)) {
                answered++;
            }
        }
        TextView titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setText(String.format("答题卡(已答 %d / %d)", answered, questions.size()));
        root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView gridView = new GridView(context);
        // Six numbers per row; spacing and vertical padding reuse the 12dp pad.
        gridView.setNumColumns(6);
        gridView.setVerticalSpacing(pad);
        gridView.setHorizontalSpacing(pad);
        gridView.setPadding(0, pad, 0, pad);
        gridView.setAdapter(new CardAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the zero-based index into questions, while the cell shows position +
                // 1.
                onQuestionSelected(position);
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button submitBtn = new Button(context);
        submitBtn.setText("交卷");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        root.addView(submitBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * 有作答内容(文字/图片答案、选项或填空)即算已答
     */
    private static boolean isAnswered(ResQuestionListBean question) {
        // An image answer, a selected answer or a non-empty blank-answer list each count; a null
        // blank list counts as unanswered for that part.
        return !TextUtils.isEmpty(question.getOriginalStudentAnserImg())
                || !TextUtils.isEmpty(question.getSelectAnswer())
                || (question.getStudentBlankAnswers() != null && !question.getStudentBlankAnswers().isEmpty());
    }

    /**
     * 点了"交卷"
     */
    public void onSubmit() {
    }

    /**
     * 点了第 position 题
     */
    public void onQuestionSelected(int position) {
    }

    private int dp(int value) {
        // Converts dp to pixels with the display metrics, truncating; e.g. 12dp at density 3 gives
        // 36px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled view only when it is a TextView; every property is set again, so a
            // recycled cell shows no stale number or color.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setMinHeight(dp(36));
            tv.setText(String.valueOf(position + 1));
            boolean answered = isAnswered(questions.get(position));
            // Answered cells are blue with white text; the others are light gray with dark text.
            tv.setBackgroundColor(answered ? 0xFF2E9BF0 : 0xFFF2F2F2);
            tv.setTextColor(answered ? 0xFFFFFFFF : 0xFF333333);
            return tv;
        }
    }
}
