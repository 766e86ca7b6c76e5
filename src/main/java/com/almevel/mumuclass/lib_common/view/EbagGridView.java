/*
 * A GridView that reports the full height of all its rows instead of scrolling, and can draw one
 * background bitmap under each row, beneath the items.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

public class EbagGridView extends GridView {

    private Bitmap rowBg;

    /**
     * Math.round gives 0 for both -0.04 and -0.08, so the bitmap is drawn exactly at its anchor
     * point.
     */
    private static final int offsetX = (int) Math.round(-0.04);
    private static final int offsetY = (int) Math.round(-0.08);

    /**
     * True from the start of a measure pass until the next layout pass begins.
     */
    public boolean isOnMeasure;

    public EbagGridView(Context context) {
        super(context);
    }

    public EbagGridView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public EbagGridView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (rowBg != null && getChildCount() > 0) {
            int columnCount = getNumColumns();

            // Ceiling division of child views by columns: 7 children in 3 columns give (7 - 1) / 3
            // + 1 = 3 rows, anchored on children 0, 3 and 6.
            int rowCount = (getChildCount() - 1) / columnCount + 1;

            for (int i = 0; i < rowCount; i++) {
                int item = i * columnCount;
                //绘制每行的第一个
                int l = getChildAt(item).getLeft();
                // Despite its name, r holds the row's first item's bottom edge, so the bitmap's
                // top sits where the row ends.
                int r = getChildAt(item).getBottom();
                canvas.drawBitmap(rowBg, l + offsetX, r + offsetY, null);
            }

        }

        // Drawing before super puts the bitmaps behind the items.
        super.dispatchDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // 高度按内容完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setRowBg(int resId) {
        // Decodes a new bitmap on each call; it is drawn on the next draw pass.
        rowBg = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setRowBg(Bitmap bitmap) {
        rowBg = bitmap;
    }
}
