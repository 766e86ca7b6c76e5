/*
 * Draws one row per question, showing the question number and a pie chart drawn by PieChartUtil.
 * In score mode, turned on with setScoreMode, the chart shows the student's score or the value of
 * studentScoreName. Otherwise it shows the question's correctRate text. Each mode chooses one of
 * four colour fields: pending, high, mid or low. When there is nothing to show, the chart is drawn
 * in grey with the label "--".
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.PieChartUtil;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.List;
import com.almevel.template.R;

public class ExerciseAdapter extends BaseAdapter {

    private Context context;
    private List<ResQuestionListBean> questions;
    /**
     * This defaults to false, which selects correct-rate mode. setScoreMode does not redraw, so
     * the caller must call notifyDataSetChanged after switching.
     */
    private boolean scoreMode;

    private int colorPending = Color.parseColor("#9EC3CA");
    private int colorHigh = Color.parseColor("#12D181");
    private int colorMid = Color.parseColor("#ff9100");
    private int colorLow = Color.parseColor("#F76C70");

    public ExerciseAdapter(Context context, List<ResQuestionListBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setScoreMode(boolean scoreMode) {
        this.scoreMode = scoreMode;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ExerciseHolder holder;
        // A new row creates an ExerciseHolder, which stores itself as the view's tag. Reused rows
        // get the holder back from that tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_tea_look_exercise, null);
            holder = new ExerciseHolder(view);
        } else {
            holder = (ExerciseHolder) view.getTag();
        }
        ResQuestionListBean bean = questions.get(pos);
        holder.numText.setText(String.format("第%s题", bean.getQuestionNum()));

        if (scoreMode) {
            //显示学生得分
            String scoreStatus = bean.getStudentScoreName();
            // The numeric score is used only when studentScoreName is empty. When the name is set,
            // it is either the pending literal or shown as "--".
            if (TextUtils.isEmpty(scoreStatus)) {
                float studentScore = bean.getStudentScore();
                int color;
                // The float comparison is exact. For a total of 10, a score of 10 is high, 6 is
                // mid, and 0, a negative score or anything above 10 is low.
                if (studentScore == bean.getScoreTotal()) {
                    color = colorHigh;
                } else if (studentScore < bean.getScoreTotal() && studentScore > 0) {
                    color = colorMid;
                } else {
                    color = colorLow;
                }

                // The label is the float joined to the unit text, so a score of 6 appears as
                // "6.0分".
                PieChartUtil.setPieChart(holder.chart, 100, 100, Color.parseColor("#eeeeee"),
                        color, color, studentScore + "分");
            } else if ("待批阅".equals(bean.getStudentScoreName())) {
                PieChartUtil.setPieChart(holder.chart, 100, 100, colorPending, colorPending, colorPending, bean.getStudentScoreName());
            } else {
                PieChartUtil.setPieChart(holder.chart, 100, 100, Color.parseColor("#eeeeee"),
                        Color.parseColor("#eeeeee"), colorPending,"--");
            }

        } else {
            // Text containing the review word is treated as pending before any check for a percent
            // sign, so it always gets the pending chart.
            if (!TextUtils.isEmpty(bean.getCorrectRate()) && bean.getCorrectRate().contains("批阅")) {
                PieChartUtil.setPieChart(holder.chart, 100, 100, colorPending, colorPending, colorPending, "待批阅");
            } else if (!TextUtils.isEmpty(bean.getCorrectRate()) && bean.getCorrectRate().contains("%")) {
                // The percent sign is removed and the rest is parsed as a float. For example,
                // "85%" gives 85 and high, "75%" gives mid (60 up to but not including 80), and
                // "59.5%" gives low.
                float score = Float.parseFloat(bean.getCorrectRate().replace("%", ""));
                int color;
                if (score >= 80) {
                    color = colorHigh;
                } else if (score < 80 && score >= 60) {
                    color = colorMid;
                } else {
                    color = colorLow;
                }
                PieChartUtil.setPieChart(holder.chart, 100, 100, Color.parseColor("#eeeeee"), color,
                        color, Utils.getScoreString(score) + "%");
            }else {
                PieChartUtil.setPieChart(holder.chart, 100, 100, Color.parseColor("#eeeeee"),
                        Color.parseColor("#eeeeee"), colorPending,"--");
            }
        }
        return view;
    }

    /**
     * Caches the chart and number views for one row. The constructor ties the holder to the view
     * by setting itself as the view's tag.
     */
    static class ExerciseHolder {

        PieChart chart;
        TextView numText;

        ExerciseHolder(View view) {
            view.setTag(this);
            chart = (PieChart) view.findViewById(R.id.chart_tea_oper);
            numText = (TextView) view.findViewById(R.id.tv_tea_num);
        }
    }
}
