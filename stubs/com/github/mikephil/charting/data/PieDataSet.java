// Replacement for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart 2.x API), written from the callers:
// the slices of a pie chart with their colours, the gap between slices and whether values are drawn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private static final int[] DEFAULT_COLORS = {0xFF3F51B5, 0xFFFF9800, 0xFF4CAF50, 0xFFE91E63, 0xFF00BCD4};

    private final List<Entry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private boolean drawValues = true;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
        // Five default colours are loaded here, whereas the library's data set starts with a
        // single default colour.
        for (int color : DEFAULT_COLORS) {
            colors.add(color);
        }
    }

    /** 相邻两块之间的间隔 (度) */
    public void setSliceSpace(float degrees) {
        sliceSpace = Math.max(0f, Math.min(degrees, 20f));
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        if (colors != null) {
            this.colors.addAll(colors);
        }
    }

    public List<Entry> getYVals() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** 第 index 块的颜色, 颜色不够时循环使用 */
    public int getColor(int index) {
        return colors.isEmpty() ? DEFAULT_COLORS[index % DEFAULT_COLORS.length] : colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** 所有值之和 */
    public float getYValueSum() {
        float sum = 0;
        for (Entry entry : entries) {
            sum += Math.abs(entry.getVal());
        }
        return sum;
    }
}
