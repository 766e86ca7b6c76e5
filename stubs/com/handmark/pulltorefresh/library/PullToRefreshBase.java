// Replacement for com.handmark.pulltorefresh.library.PullToRefreshBase, written from the callers: a layout that
// wraps a scrolling view and, when that view is at its top (or bottom), lets the user pull a header (or footer)
// out and release it to refresh (or load more), reported through OnRefreshListener2 until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only three modes exist in this stub; the library's enum also has DISABLED and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        /** 只能下拉刷新 */
        PULL_FROM_START,
        /** 只能上拉加载 */
        PULL_FROM_END,
        /** 两者都可以 */
        BOTH;

        boolean showStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        /** 下拉刷新 */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** 上拉加载更多 */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    T mRefreshableView;
    final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    private final int mRefreshHeight;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private boolean mIsBeingDragged;
    private boolean mPullingStart;
    private boolean mRefreshing;
    private float mInitialX;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());

        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多");
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** 生成被包裹的可滚动 View, attrs 是本布局在 XML 中的属性 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可滚动 View 已在顶端 */
    protected abstract boolean isReadyForPullStart();

    /** 可滚动 View 已在底端 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** 刷新结束: 收起头部/底部 */
    public final void onRefreshComplete() {
        // Header and footer collapse at once, with no animation, where the library scrolls them
        // back smoothly; the reset also runs when no refresh is in progress.
        mRefreshing = false;
        mIsBeingDragged = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, touches pass through to the wrapped view here; by default the library
        // consumes them, so the view cannot scroll until onRefreshComplete().
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                // 没有子 View 接收事件时 (如列表为空), 也要收到后面的拖动
                return (mMode.showStart() && isReadyForPullStart()) || (mMode.showEnd() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event);
                }
                if (mIsBeingDragged) {
                    float distance = (event.getY() - mInitialY) / FRICTION;
                    if (mPullingStart) {
                        mHeaderLayout.pull(Math.max(0, (int) distance), mRefreshHeight);
                    } else {
                        mFooterLayout.pull(Math.max(0, (int) -distance), mRefreshHeight);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    LoadingLayout layout = mPullingStart ? mHeaderLayout : mFooterLayout;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && layout.getPulled() >= mRefreshHeight) {
                        startRefresh(mPullingStart);
                    } else {
                        layout.reset();
                    }
                    return true;
                }
                return false;
            default:
                return mIsBeingDragged;
        }
    }

    private void checkStartDrag(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        float dx = event.getX() - mInitialX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mMode.showStart() && isReadyForPullStart()) {
            mIsBeingDragged = true;
            mPullingStart = true;
        } else if (dy < 0 && mMode.showEnd() && isReadyForPullEnd()) {
            mIsBeingDragged = true;
            mPullingStart = false;
        }
    }

    /**
     * The listener is called as soon as the finger lifts, while the library calls it only after
     * the header has scrolled to its refreshing position.
     */
    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        (fromStart ? mHeaderLayout : mFooterLayout).refreshing(mRefreshHeight);
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** 头部/底部: 转圈 + 提示文字, 高度随拉动距离变化 */
    private static class LoadingLayout extends LinearLayout {

        private final ProgressBar progressBar;
        private final TextView textView;
        private final String pullText;
        private final String releaseText;
        private int pulled;

        LoadingLayout(Context context, String pullText, String releaseText) {
            super(context);
            this.pullText = pullText;
            this.releaseText = releaseText;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(GONE);
            addView(progressBar);
            textView = new TextView(context);
            textView.setPadding(20, 0, 0, 0);
            addView(textView);
        }

        int getPulled() {
            return pulled;
        }

        /**
         * The header or footer is grown to the pull distance here; the library keeps these views
         * at full size and scrolls the whole layout instead.
         */
        void pull(int distance, int refreshHeight) {
            pulled = distance;
            progressBar.setVisibility(GONE);
            textView.setText(distance >= refreshHeight ? releaseText : pullText);
            setHeight(distance);
        }

        void refreshing(int height) {
            progressBar.setVisibility(VISIBLE);
            textView.setText("正在加载...");
            setHeight(height);
        }

        void reset() {
            pulled = 0;
            progressBar.setVisibility(GONE);
            setHeight(0);
        }

        private void setHeight(int height) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            if (params != null && params.height != height) {
                params.height = height;
                setLayoutParams(params);
            }
        }
    }
}
