/*
 * Lets an ExpandableListView sit inside a scroll container by measuring it tall enough for every
 * visible row, so the outer view does all the scrolling.
 */
package com.almevel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在 ScrollView 里的 ExpandableListView: 高度按全部展开的条目计算, 自身不滚动
 */
public class ListViewForExpand extends ExpandableListView {

    public ListViewForExpand(Context context) {
        super(context);
    }

    public ListViewForExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForExpand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit makes the list measure all its rows. The value is shifted
        // right by 2 because MeasureSpec keeps the mode in the top two bits; the shift gives
        // 536870911, which fits in the size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
