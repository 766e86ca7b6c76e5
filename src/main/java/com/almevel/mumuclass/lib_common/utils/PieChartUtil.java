/*
 * Configures an MPAndroidChart PieChart as a thin ring of two slices, the completed amount and the
 * rest. The ring has centered text and no labels, values or legend.
 */
package com.almevel.mumuclass.lib_common.utils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

/**
 * 圆环图: 完成部分与剩余部分两段, 中间显示文字
 */
public class PieChartUtil {

    /**
     * @param value      完成部分
     * @param total      总量
     * @param restColor  剩余部分的颜色
     * @param valueColor 完成部分的颜色
     * @param textColor  中间文字的颜色
     * @param centerText 中间文字
     */
    public static void setPieChart(PieChart chart, float value, float total, int restColor, int valueColor,
                                   int textColor, String centerText) {
        if (chart == null) {
            return;
        }
        // A zero or negative total falls back to 100, and value is clamped into 0..total. Value 30
        // of total 120 gives slices 30 and 90; value 150 of total 120 gives 120 and 0.
        if (total <= 0) {
            total = 100f;
        }
        value = Math.max(0f, Math.min(value, total));

        // Two empty x labels, one per slice, because this PieData constructor takes x values
        // alongside the data set.
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("");
        xVals.add("");
        ArrayList<Entry> yVals = new ArrayList<>();
        yVals.add(new Entry(value, 0));
        yVals.add(new Entry(total - value, 1));

        PieDataSet set = new PieDataSet(yVals, "");
        set.setSliceSpace(0f);
        set.setDrawValues(false);
        // Color order must match entry order: valueColor paints the first entry and restColor the
        // second.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(valueColor);
        colors.add(restColor);
        set.setColors(colors);

        PieData data = new PieData(xVals, set);
        chart.setHoleColorTransparent(true);
        // A hole at 85 percent of the radius leaves only a thin ring.
        chart.setHoleRadius(85f);
        chart.setTransparentCircleRadius(0f);
        chart.setDescription("");
        chart.setDrawHoleEnabled(true);
        chart.setDrawCenterText(true);
        chart.setCenterText(centerText);
        chart.setCenterTextColor(textColor);
        chart.setCenterTextSize(12f);
        // 270 degrees starts the first slice at the top, and touch rotation is turned off so it
        // stays there.
        chart.setRotationAngle(270f);
        chart.setRotationEnabled(false);
        chart.setUsePercentValues(false);
        chart.setDrawSliceText(false);
        chart.setData(data);
        chart.getLegend().setEnabled(false);
        chart.invalidate();
    }
}
