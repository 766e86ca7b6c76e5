// Replacement for com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase, written from the callers: the
// pull-to-refresh wrapper for list and grid views (adapter, item clicks, empty view, top/bottom detection).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /**
     * 列表为空时显示 emptyView; 它还没有父布局时放到列表所在的位置
     */
    public final void setEmptyView(View emptyView) {
        // An empty view that already has a parent is left in that parent here; the library removes
        // it from that parent and adds it to the wrapper.
        if (emptyView != null && emptyView.getParent() == null) {
            mRefreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mRefreshableView.setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        if (mRefreshableView.getFirstVisiblePosition() > 0) {
            return false;
        }
        return mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        if (mRefreshableView.getLastVisiblePosition() < mRefreshableView.getCount() - 1) {
            return false;
        }
        View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        return last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
    }
}
