/*
 * GridView that measures itself tall enough to show all items at once instead of scrolling, for
 * use inside a scrolling parent. With one column it adds up each item's height plus 5 dp. With
 * more columns it measures only the first non-null item and multiplies by the row count, which
 * assumes rows of equal height.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.almevel.mumuclass.lib_common.utils.DisplayUtil;

public class ConstraintHeightGridView extends GridView {

    private float mMinHeight = DisplayUtil.getScreenHeigth(getContext()) - DisplayUtil.getStatueHeight(getContext()) - DisplayUtil.dip2px(getContext(), 40) - DisplayUtil.dip2px(getContext(), 36) - DisplayUtil.dip2px(getContext(), 16 + 32);

    public ConstraintHeightGridView(Context context) {
        this(context, null);
    }

    public ConstraintHeightGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            // With no adapter the view takes zero width and height.
            setMeasuredDimension(0, 0);
            return;
        }
        int count = adapter.getCount();
        int totalHeight = 0;
        int oneItemHeight = 0;
        for (int i = 0; i < count; i++) {
            // Each item view is created fresh with no convertView on every measure pass.
            View view = adapter.getView(i, null, this);
            if (view != null) {
                // measure(0, 0) is UNSPECIFIED in both directions, so each item reports its
                // natural size, not one limited to the column width.
                view.measure(0, 0);
                oneItemHeight = view.getMeasuredHeight();
                if (getNumColumns() == 1) {
                    totalHeight += oneItemHeight + DisplayUtil.dip2px(getContext(), 5);
                } else {
                    break;
                }
            }
        }
        if (getNumColumns() != 1) {
            int rowCount = 0;
            // Ceiling division: 7 items in 3 columns gives 2 with remainder 1, so 3 rows.
            if (count % getNumColumns() == 0) {
                rowCount = count / getNumColumns();
            } else {
                rowCount = count / getNumColumns() + 1;
            }
            // For example, 3 rows of 100 px items with 5 dp = 10 px (density 2) gives 300 + 30 - 1
            // = 329 px before padding.
            totalHeight = rowCount * oneItemHeight + (DisplayUtil.dip2px(getContext(), 5) * rowCount) - 1;
        }
        maxHeight = totalHeight + getPaddingTop() + getPaddingBottom();
        // The width is the spec's size whatever its mode.
        setMeasuredDimension(width, maxHeight);
    }
}
