/*
 * LinearLayoutManager whose smooth scrolls take their per-pixel duration from a field, so a caller
 * can slow them. The constructor sets the system-like base rate and applyScrollSpeed scales it.
 * Each smoothScrollToPosition builds a new scroller that reads the field.
 */
package com.almevel.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 可调平滑滚动速度的 LinearLayoutManager (题目横向翻页时放慢 smoothScrollToPosition)
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * 滚过 1px 所用的毫秒数, 默认与系统一致(25ms / 160dpi)
     */
    private float millisecondsPerPx = 25f;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Example: densityDpi 480 gives 25/480 ≈ 0.052 ms per px, replacing the field's initial
        // 25.
        millisecondsPerPx = 25f / context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 放慢滚动: 每 px 用时取系统默认的 3 倍
     */
    public void applyScrollSpeed() {
        // Each call triples the current value again, so two calls give 9 times the base.
        millisecondsPerPx = millisecondsPerPx * 3f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates direction to the layout manager so the scroller knows which way the
                // target lies.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return millisecondsPerPx;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
