/*
 * ViewGroup that places visible children left to right and wraps to a new line when the next child
 * would not fit in the width inside the padding, using the same spacing between children and
 * between lines. onMeasure and onLayout each apply the fit check, the first to size the group and
 * the second to place the children. In single-line mode the first child that doesn't fit, and
 * every child after it, is left out. setStudentSelfTaskBean fills the layout with round colored
 * heads, one per pass, up to ten.
 */
package com.almevel.mumuclass.lib_common.view.flow;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.almevel.mumuclass.lib_common.entity.StudentSelfTaskBeans;
import com.almevel.mumuclass.lib_common.view.CircleImageView;

/**
 * 流式布局: 子View从左到右排, 放不下时换行; flag为true时只排一行, 放不下的不显示.
 * setStudentSelfTaskBean按通关人数排出同学头像.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Fill colors for the heads, cycled by index.
     */
    private static final int[] HEAD_COLORS = {0xFF2E9BF0, 0xFFFF8A00, 0xFF4CAF50, 0xFFE57373, 0xFF9575CD};
    /**
     * At most this many heads are added for a task.
     */
    private static final int MAX_HEADS = 10;

    private boolean singleLine;
    /**
     * 子View间距(px)
     */
    private int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param singleLine true: 只显示一行
     */
    public void setFlag(boolean singleLine) {
        this.singleLine = singleLine;
        requestLayout();
    }

    /**
     * @param dp 子View之间的间距(dp)
     */
    public void setSpWidth(int dp) {
        this.spacing = (int) (dp * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    /**
     * 按该任务的通关人数显示同学头像
     */
    public void setStudentSelfTaskBean(StudentSelfTaskBeans.TaskBean task) {
        removeAllViews();
        int total;
        try {
            // getTotal is parsed from its string form; text that isn't an integer counts as 0, and
            // a zero or negative total adds no heads.
            total = Integer.parseInt(String.valueOf(task.getTotal()).trim());
        } catch (NumberFormatException e) {
            total = 0;
        }
        // Each head is 24dp, converted to pixels.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < Math.min(total, MAX_HEADS); i++) {
            ShapeDrawable head = new ShapeDrawable(new OvalShape());
            head.getPaint().setColor(HEAD_COLORS[i % HEAD_COLORS.length]);
            head.setIntrinsicWidth(size);
            head.setIntrinsicHeight(size);
            CircleImageView headView = new CircleImageView(getContext());
            headView.setImageDrawable(head);
            addView(headView, new LayoutParams(size, size));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width, lines never wrap.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Spacing goes only between children, never before the first child on a line. Example:
            // with spacing 8, a line already 100 wide and a 60-wide child, needed is 168.
            int needed = lineWidth == 0 ? w : lineWidth + spacing + w;
            // A child wider than maxWidth still takes a line of its own, because a wrap requires
            // lineWidth > 0.
            if (needed > maxWidth && lineWidth > 0) {
                if (singleLine) {
                    break;
                }
                // Closes the current line by adding its height, plus the spacing above it unless
                // it is the first line.
                totalHeight += lineHeight + (firstLine ? 0 : spacing);
                firstLine = false;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last line is added after the loop; with no visible children lineHeight stays 0 and
        // the height is the padding alone.
        totalHeight += lineHeight + (firstLine || lineHeight == 0 ? 0 : spacing);
        usedWidth = Math.max(usedWidth, lineWidth);
        // resolveSize takes the exact size for EXACTLY and caps the size at the limit for AT_MOST.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean hideRest = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > getPaddingLeft() check keeps a too-wide first child on its line instead of
            // wrapping before it.
            if (!hideRest && x + w > maxRight && x > getPaddingLeft()) {
                if (singleLine) {
                    hideRest = true;
                } else {
                    x = getPaddingLeft();
                    y += lineHeight + spacing;
                    lineHeight = 0;
                }
            }
            if (hideRest) {
                // children past the single line are not shown
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            // x includes the trailing spacing, so the next fit check, x + w, tests where the next
            // child's right edge would be.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
