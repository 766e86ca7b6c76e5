/*
 * Renders one group of the card structure as grid cells, one TextView per entry. Entries with an
 * id get a numbered cell with a green border, and entries without one get a grey bordered plus.
 * Only entries that have an id are counted, so placeholders do not use up numbers.
 */
package com.almevel.mumu.question.card.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;

import java.util.List;

/**
 * 题卡结构里一组题的格子: 每题一格显示题号, id 为空的占位项显示 "+" (点了去添加题目)
 */
public class QuestionGridAdapter extends BaseAdapter {

    private final List<ResQuestionListBean> questions;
    private final Context context;

    public QuestionGridAdapter(List<ResQuestionListBean> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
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
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 8dp converted to pixels is used for the vertical padding and, halved, for the corner
        // radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A fresh background is made on each bind because a recycled cell may switch between the
        // placeholder and the numbered style.
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setCornerRadius(padding / 2f);
        ResQuestionListBean question = questions.get(position);
        if (TextUtils.isEmpty(question.getId())) {
            cell.setText("+");
            cell.setTextColor(Color.parseColor("#999999"));
            border.setStroke(2, Color.parseColor("#CCCCCC"));
        } else {
            int number = 0;
            // Counts entries with an id up to and including this position: for [question,
            // placeholder, question] the third cell shows 2. The scan restarts from the first
            // entry on every bind.
            for (int i = 0; i <= position; i++) {
                if (!TextUtils.isEmpty(questions.get(i).getId())) {
                    number++;
                }
            }
            cell.setText(String.valueOf(number));
            cell.setTextColor(Color.parseColor("#02C7AF"));
            border.setStroke(2, Color.parseColor("#02C7AF"));
        }
        cell.setBackgroundDrawable(border);
        return cell;
    }
}
