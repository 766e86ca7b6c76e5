/*
 * A GridView that expands to the full height of its rows and ignores all touch input unless
 * canClickable is set, leaving drawing and layout to GridView.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class EbagNonClickGridView extends GridView {

    /**
     * False by default, so a new grid takes no touches.
     */
    public boolean canClickable;

    public EbagNonClickGridView(Context context) {
        super(context);
    }

    public EbagNonClickGridView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public EbagNonClickGridView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {

        super.dispatchDraw(canvas);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps events from reaching the grid or its items,
        // and tells the parent the touch was not consumed.
        return canClickable ? super.dispatchTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canClickable ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按内容完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canClickable ? super.onTouchEvent(ev) : false;
    }

    public void setCanClickable(boolean canClickable) {
        this.canClickable = canClickable;
    }
}
