/*
 * Adds a pull-up load-more trigger and a drawn footer label to the pull-to-refresh layout. A load
 * starts in one of two ways. One is an upward drag past the touch slop, seen in
 * dispatchTouchEvent, while the content cannot scroll further down. The other is a RecyclerView
 * scroll listener, attached in onLayout, that fires when a downward scroll reaches the end. Both
 * go through startLoadMore, which sets the shared loadingMore flag before calling the listener;
 * the caller clears it with setLoadingMore(false) to hide the footer and allow the next load.
 */
package com.almevel.mumuclass.lib_common.view.swipetoloadlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.almevel.template.R;

/**
 * 下拉刷新、上拉加载更多的容器. 内容为id是swipe_target的子View; 滑到底部后继续上拉(或列表滚到底)
 * 时回调onLoadMore, 加载结束后调用setLoadingMore(false).
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;
    private boolean refreshEnabled = true;
    /**
     * Y of the current gesture's ACTION_DOWN; -1 means no armed gesture, either between gestures
     * or after a load fired, so one drag triggers at most once.
     */
    private float downY = -1;
    private final int touchSlop;
    private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The RecyclerView that now carries scrollListener, kept so the listener can be taken off it
     * when the target changes.
     */
    private RecyclerView watchedList;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy > 0 means the content is moving toward its end; canScrollVertically(1) being
            // false means nothing is left below.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerPaint.setColor(0xFF999999);
        footerPaint.setTextAlign(Paint.Align.CENTER);
        footerPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    /**
     * The package's own listener type is named in full: the inherited SwipeRefreshLayout.OnRefreshListener
     * would hide it.
     */
    public void setOnRefreshListener(final com.almevel.mumuclass.lib_common.view.swipetoloadlayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * 是否允许下拉刷新; 上拉加载不受影响
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        // Disabling the parent stops only its pull-down handling; this class's dispatchTouchEvent
        // still runs, so load-more drags keep working.
        super.setEnabled(enabled);
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        invalidate();
    }

    /**
     * Content view: the child with id swipe_target if present, else the first child that is not an
     * ImageView; null when neither exists.
     */
    private View getTarget() {
        View target = findViewById(R.id.swipe_target);
        if (target != null) {
            return target;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ImageView)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View target = getTarget();
        // Runs on every layout, but rewires only when the target changed, so the listener is never
        // added twice to one list.
        if (target instanceof RecyclerView && target != watchedList) {
            if (watchedList != null) {
                watchedList.removeOnScrollListener(scrollListener);
            }
            watchedList = (RecyclerView) target;
            watchedList.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View target = getTarget();
                // dragging up while the content is already at its end
                if (downY >= 0 && downY - ev.getY() > touchSlop && target != null
                        && !target.canScrollVertically(1)) {
                    // Example: with touchSlop 24, a down at y=500 and a move to y=470 give 30 >
                    // 24, so the load starts if the target is at its end; downY then becomes -1 to
                    // disarm the rest of this gesture.
                    startLoadMore();
                    downY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        // The event always continues to the parent, so refresh handling and the children see it
        // whether or not a load started.
        return super.dispatchTouchEvent(ev);
    }

    private void startLoadMore() {
        // Returns early when a load is running, a refresh is showing or no listener is set, so the
        // two trigger paths cannot double-start.
        if (loadingMore || isRefreshing() || onLoadMoreListener == null) {
            return;
        }
        // The flag is set before the callback, so any trigger fired during onLoadMore is ignored.
        setLoadingMore(true);
        onLoadMoreListener.onLoadMore();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // With refresh disabled, requests to show the spinner are dropped; requests to hide it
        // always pass through.
        if (refreshing && !refreshEnabled) {
            return;
        }
        super.setRefreshing(refreshing);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (loadingMore) {
            // Baseline sits one text height above the bottom padding; e.g. height 1000, padding 0
            // and text size 42 give baseline y 958, centered horizontally.
            float y = getHeight() - getPaddingBottom() - footerPaint.getTextSize();
            canvas.drawText("正在加载...", getWidth() / 2f, y, footerPaint);
        }
    }
}
