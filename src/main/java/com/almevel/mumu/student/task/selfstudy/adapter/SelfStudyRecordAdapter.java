/*
 * Lists self-study task records in a ListView, each row showing chapter, title and a ring-shaped
 * pie chart with a label in the middle. getView reuses the convert view through a RecordViewHolder
 * kept in its tag, then works out a percentage and a centre label. For tasks with no questions
 * these come from study progress over resources; otherwise they come from the correct rate.
 * setupPieChart then draws two slices, the percentage and its remainder to 100.
 */
package com.almevel.mumu.student.task.selfstudy.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.almevel.mumuclass.lib_common.entity.StudentSelfTaskBeans;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import com.almevel.template.R;

public class SelfStudyRecordAdapter extends BaseAdapter {
    private Activity activity;
    private List<StudentSelfTaskBeans.TaskBean> tasks;

    public SelfStudyRecordAdapter(Activity activity, List<StudentSelfTaskBeans.TaskBean> tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int i) {
        return tasks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order rather than task identity.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RecordViewHolder holder;
        // A recycled row carries its holder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_student_self_study_record_item, null);
            holder = new RecordViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (RecordViewHolder) view.getTag();
        }

        StudentSelfTaskBeans.TaskBean task = tasks.get(i);
        holder.chapterTv.setText(task.getChapterName());
        holder.nameTv.setText(task.getTitle());
        String resStr = "";
        double percent = 0;
        // An empty or "0" question count switches the ring to completion progress; any other count
        // shows the score rate.
        if (TextUtils.isEmpty(task.getQuestionSize()) || "0".equals(task.getQuestionSize())) {//习题数为0，判断完成情况
            float resCount = 0;
            try {
                resCount = Float.parseFloat(task.getResourceSize());
            } catch (NumberFormatException e) {
            }
            if (resCount != 0) {
                // Truncates to a whole number, e.g. 3 of 7 resources gives 42.857 → 42. Because
                // percent is a double, the label reads "42.0%".
                percent = (int) (task.getStudySource() / resCount * 100);
            }
            resStr = percent + "%\n完成情况";
        } else {
            // Dashes are shown when the rate is empty or "--", or when showResultType and
            // finishStatus are both "002". percent stays 0 in these cases, so the ring is drawn
            // empty.
            if (TextUtils.isEmpty(task.getCorrectRate()) || "--".equals(task.getCorrectRate())
                    || ("002".equals(task.getShowResultType()) && "002".equals(task.getFinishStatus()))) {
                resStr = "--\n得分率";
            } else {
                // The rate must parse as a decimal here, otherwise the BigDecimal constructor
                // throws. It is rounded half-up to four places before scaling, e.g. "0.87654" →
                // 0.8765 → about 87.65.
                percent = new BigDecimal(task.getCorrectRate()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
                resStr = Utils.getScoreString((float) percent) + "%\n得分率";
            }
        }
        // percent travels as a string and setupPieChart parses it back and truncates it, so 87.65
        // draws slices of 87 and 13.
        setupPieChart("" + percent, holder.pieChart, resStr);
        return view;
    }

    /**
     * 设置饼状图
     * @param correctRate 百分比
     * @param mChart view
     * @param centerText 中间文字
     */
    private void setupPieChart(String correctRate, PieChart mChart, String centerText) {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();

        // An empty rate leaves the chart untouched.
        if (!TextUtils.isEmpty(correctRate)) {
            int correctPercent = (int) Float.parseFloat(correctRate);

            // Two slices: the first holds the percentage in the main colour, the second the rest
            // of 100 in light grey.
            int count = 2;
            int range = 100;

            for (int i = 0; i < count; i++) {
                // Empty x labels, one per slice, so no slice text appears.
                xVals.add("");
            }
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    yVals.add(new Entry(correctPercent, i));
                } else {
                    yVals.add(new Entry(range - correctPercent, i));
                }
            }

            PieDataSet set = new PieDataSet(yVals, "");
            set.setSliceSpace(0f);
            set.setDrawValues(false);

            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(activity.getResources().getColor(R.color.maincolor));
            colors.add(activity.getResources().getColor(R.color.light_gray2));
            set.setColors(colors);

            PieData data = new PieData(xVals, set);
            mChart.setHoleColorTransparent(true);
            // A 90% hole turns the pie into a thin ring, leaving room for the centre text.
            mChart.setHoleRadius(90f);
            mChart.setTransparentCircleRadius(0f);
            mChart.setDescription("");
            mChart.setCenterTextSize(10f);
            mChart.setDrawCenterText(true);
            mChart.setCenterText(centerText);
            mChart.setCenterTextColor(activity.getResources().getColor(R.color.maincolor));
            mChart.setDrawHoleEnabled(true);//是否显示中间的洞
            mChart.setRotationAngle(90f);
            mChart.setRotationEnabled(true);
            mChart.setUsePercentValues(false);
            mChart.setDrawSliceText(false);
            mChart.setData(data);
            mChart.getLegend().setEnabled(false);//图例
            // Runs on every getView call, so recycled rows animate again as they scroll into view.
            mChart.animateXY(1000, 1000);
        }
    }

    static class RecordViewHolder {
        private TextView nameTv;
        private TextView chapterTv;
        private TextView resTv;
        private PieChart pieChart;

        public RecordViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.self_study_record_item_name_tv);
            chapterTv = (TextView) view.findViewById(R.id.self_study_record_item_chapter_tv);
            resTv = (TextView) view.findViewById(R.id.self_study_record_item_res_tv);
            pieChart = (PieChart) view.findViewById(R.id.self_study_record_item_pieChart);
        }
    }
}
