/*
 * Implements a list row that slides left to uncover its second child, which sits just past the
 * first child's right edge. A ViewDragHelper drags either child and shifts the other by the same
 * amount. When the finger lifts, the row picks open or close, and the slide is animated with
 * computeScroll stepping it each frame. The open flag feeds onLayout, so a relayout keeps the row
 * where it was. open and close keep SwipeLayoutManager pointing at the open row, and a tap while
 * any row is open closes that row instead of clicking.
 */
package com.almevel.mumu_view.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左滑显示删除按钮的条目布局: 第一个子 View 是内容, 第二个子 View 是删除区 (放在内容右边).
 * 同一时间只有一个条目处于打开状态 (SwipeLayoutManager 记录).
 */
public class SwipeLayout extends FrameLayout {

    private View contentView;
    private View deleteView;
    private final ViewDragHelper dragHelper;
    /**
     * Target state, set before the slide starts, so any layout pass during or after the animation
     * places the children at the target offset.
     */
    private boolean open;
    /**
     * First touch point of the current gesture, used to tell horizontal from vertical moves and
     * taps from drags.
     */
    private float downX, downY;
    private OnSwipeLayoutClickListener clickListener;

    public interface OnSwipeLayoutClickListener {
        void onClick();
    }

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Either child can be grabbed, so dragging the delete area moves the row just like
                // dragging the content.
                return child == contentView || child == deleteView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets ViewDragHelper treat horizontal moves as drags when it
                // checks the touch slop; with no delete child it is 0.
                return deleteWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (child == contentView) {
                    // Content may move from 0 to minus the delete width; with a 200 px delete area
                    // its left stays within [-200, 0].
                    return Math.max(-deleteWidth(), Math.min(0, left));
                }
                int width = contentView.getWidth();
                // The delete area stays flush right of the content: with content 1080 px wide and
                // delete 200 px, its left stays within [880, 1080].
                return Math.max(width - deleteWidth(), Math.min(width, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (changedView == contentView) {
                    // The helper moves only the dragged view, so the other child is shifted by the
                    // same dx to keep the two joined.
                    deleteView.offsetLeftAndRight(dx);
                } else {
                    contentView.offsetLeftAndRight(dx);
                }
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens and a rightward one closes; with no velocity the row
                // opens once more than half the delete width shows, e.g. width 200: left -120
                // opens, -80 closes.
                if (xvel < 0 || (xvel == 0 && contentView.getLeft() < -deleteWidth() / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are read only after XML inflation; until then both are null, onLayout skips
        // positioning and deleteWidth returns 0.
        contentView = getChildAt(0);
        deleteView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView == null || deleteView == null) {
            return;
        }
        // FrameLayout's pass puts both children at the left edge, so they are placed again here at
        // the open offset; otherwise any relayout would snap an open row shut and stack the delete
        // area over the content.
        int offset = open ? -deleteWidth() : 0;
        contentView.layout(offset, 0, offset + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        deleteView.layout(offset + contentView.getMeasuredWidth(), 0,
                offset + contentView.getMeasuredWidth() + deleteView.getMeasuredWidth(), deleteView.getMeasuredHeight());
    }

    private int deleteWidth() {
        return deleteView == null ? 0 : deleteView.getMeasuredWidth();
    }

    public View getDeleteView() {
        return deleteView;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOnSwipeLayoutClickListener(OnSwipeLayoutClickListener listener) {
        this.clickListener = listener;
    }

    public void open() {
        SwipeLayoutManager manager = SwipeLayoutManager.getInstance();
        // Closing the registered row first keeps at most one row open; the check avoids closing
        // this row when it is already the registered one.
        if (manager.getCurrentLayout() != this) {
            manager.closeCurrentLayout();
        }
        open = true;
        manager.setCurrentLayout(this);
        // smoothSlideViewTo returns false when the content already sits at the target, so
        // requestLayout lets onLayout place the children instead of waiting for animation frames.
        if (dragHelper.smoothSlideViewTo(contentView, -deleteWidth(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            requestLayout();
        }
    }

    public void close() {
        open = false;
        // The registration is cleared only when it is this row, so closing one row does not forget
        // a different open row.
        if (SwipeLayoutManager.getInstance().getCurrentLayout() == this) {
            SwipeLayoutManager.getInstance().setCurrentLayout(null);
        }
        if (contentView != null && dragHelper.smoothSlideViewTo(contentView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves the content one step, and onViewPositionChanged carries the delete area
        // along; frames keep being scheduled until the helper reports the slide has stopped.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep their own taps until the helper sees a drag on a captured child; from then
        // on the gesture is taken here.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the move is more horizontal than vertical, the parent (such as a scrolling
                // list) is told not to take the rest of the gesture.
                if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // Movement under the touch slop on both axes counts as a tap rather than a drag.
                if (dx < dragHelper.getTouchSlop() && dy < dragHelper.getTouchSlop()) {
                    // 点击: 有打开的条目时只关闭它, 否则回调点击
                    if (SwipeLayoutManager.getInstance().getCurrentLayout() != null) {
                        SwipeLayoutManager.getInstance().closeCurrentLayout();
                    } else if (clickListener != null && event.getX() < contentView.getRight()) {
                        clickListener.onClick();
                    }
                }
                break;
            default:
                break;
        }
        // Every event, taps included, still reaches the helper, and returning true keeps the rest
        // of the gesture coming to this view.
        dragHelper.processTouchEvent(event);
        return true;
    }
}
