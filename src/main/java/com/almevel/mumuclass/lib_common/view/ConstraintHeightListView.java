/*
 * ListView whose height spec is capped by a limit computed from the screen height minus the status
 * bar and 40, 36 and 48 dp.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.almevel.mumuclass.lib_common.utils.DisplayUtil;

public class ConstraintHeightListView extends ListView {

    /**
     * Field initialisers run after the super constructor, so getContext() is already available
     * here.
     */
    private float mMinHeight = DisplayUtil.getScreenHeigth(getContext()) - DisplayUtil.getStatueHeight(getContext()) - DisplayUtil.dip2px(getContext(), 40) - DisplayUtil.dip2px(getContext(), 36) - DisplayUtil.dip2px(getContext(), 16 + 32);

    public ConstraintHeightListView(Context context) {
        this(context, null);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = MeasureSpec.getSize(heightMeasureSpec);
        // If the limit is larger than the parent's size, the spec becomes AT_MOST the limit;
        // otherwise the parent's spec passes through unchanged. For example, an UNSPECIFIED spec
        // of size 0 with a 1500 px limit becomes AT_MOST 1500.
        super.onMeasure(widthMeasureSpec,
                (mMinHeight > height) && (mMinHeight > -1.0f) ? MeasureSpec.makeMeasureSpec(new Float(mMinHeight).intValue(), MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
