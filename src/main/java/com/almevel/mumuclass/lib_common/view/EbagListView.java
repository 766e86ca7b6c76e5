/*
 * A ListView that measures itself tall enough for every row, so that an enclosing ScrollView does
 * the scrolling.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可放在ScrollView中的ListView: 高度按全部行展开, 自身不滚动
 */
public class EbagListView extends ListView {

    public EbagListView(Context context) {
        super(context);
    }

    public EbagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EbagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按内容完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The top two bits of a MeasureSpec hold the mode, so the largest size is shifted down to
        // fit in the remaining bits. AT_MOST makes ListView measure each row and sum their
        // heights, so no rows are recycled off screen.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
