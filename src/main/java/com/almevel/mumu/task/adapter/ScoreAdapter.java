package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 打分对话框里的分数网格: 1 到 maxScore, 当前得分高亮
 */
public class ScoreAdapter extends BaseAdapter {

    private final Context context;
    private final int maxScore;
    private final int userScore;

    public ScoreAdapter(Context context, int maxScore, int userScore) {
        this.context = context;
        this.maxScore = maxScore;
        this.userScore = userScore;
    }

    @Override
    public int getCount() {
        return Math.max(0, maxScore);
    }

    @Override
    public Object getItem(int position) {
        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int score = position + 1;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(String.valueOf(score));
        boolean selected = score == userScore;
        view.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        view.setBackgroundColor(selected ? Color.parseColor("#02C7AF") : Color.WHITE);
        return view;
    }
}
