/*
 * Keeps the label of the group owning the topmost row drawn over the top edge of an
 * ExpandableListView, filled by an adapter that implements the nested IphoneTreeHeaderAdapter. The
 * list registers itself as its own scroll listener. Every onScroll and onLayout maps the first
 * visible flat position to a group/child pair and hands it to configureHeaderView. That method
 * asks the adapter for a state, lets it fill the header, positions the header and sets
 * mHeaderViewVisible. dispatchDraw paints the header over the rows while that flag is set, and
 * onTouchEvent claims touches inside it so a tap reaches onHeaderClick instead of the rows
 * beneath. An outside scroll listener is called after the header has been updated.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组标题悬停在顶部的ExpandableListView(类似iPhone通讯录). 悬停标题由setHeaderView给出,
 * 由实现IphoneTreeHeaderAdapter的适配器填内容; 下一组标题上来时把它顶出去.
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Full opacity, and also the numerator of the fade worked out while the header is being pushed
     * up.
     */
    private static final int MAX_ALPHA = 255;

    /**
     * Never added as a child: it is measured in onMeasure, laid out in onLayout and
     * configureHeaderView, and drawn in dispatchDraw by hand.
     */
    private View mHeaderView;
    /**
     * Written only by configureHeaderView; it gates both drawing the header and intercepting
     * touches on it.
     */
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    private IphoneTreeHeaderAdapter mAdapter;
    /**
     * Kept apart because the superclass must keep this view itself as its registered scroll
     * listener.
     */
    private OnScrollListener outScrollListener;
    /**
     * True from an ACTION_DOWN that landed in the header until the matching UP or CANCEL, so the
     * rest of that gesture is consumed even if the finger drifts off the header.
     */
    private boolean headerTouched;

    public IphoneTreeView(Context context) {
        this(context, null);
    }

    public IphoneTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass directly because the overridden setOnScrollListener only stores an
        // outside listener and would never register this view.
        super.setOnScrollListener(this);
    }

    public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * 悬停的标题栏, 一般用分组标题的布局
     */
    public void setHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            if (mHeaderView.getLayoutParams() == null) {
                // measureChild reads the child's layout params, so a header without any is given
                // full width and wrapped height here.
                mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            setFadingEdgeLength(0);
        }
        // The new header has no size until the next onMeasure fills mHeaderViewWidth and
        // mHeaderViewHeight.
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement the interface leaves mAdapter null, and
        // configureHeaderView then keeps the header hidden.
        mAdapter = adapter instanceof IphoneTreeHeaderAdapter ? (IphoneTreeHeaderAdapter) adapter : null;
    }

    /**
     * The list keeps its own listener to move the header; an outside listener is called after it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Uses the list's own specs, so a MATCH_PARENT header takes the list width less its
            // padding.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null && getExpandableListAdapter() != null) {
            // Resets the header to the top before configureHeaderView may shift it, so data or
            // size changes refresh the header even without a scroll.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // For rows outside any group, such as list header views, the packed group comes back
            // negative, and configureHeaderView hides the header.
            long flatPos = getExpandableListPosition(getFirstVisiblePosition());
            configureHeaderView(ExpandableListView.getPackedPositionGroup(flatPos),
                    ExpandableListView.getPackedPositionChild(flatPos));
        }
    }

    /**
     * 按最上面一行所属的组与子项更新悬停标题
     *
     * @param childPosition -1 when the top row is the group row itself
     */
    public void configureHeaderView(int groupPosition, int childPosition) {
        // Any missing piece, a negative group or an empty adapter hides the header instead of
        // asking the adapter.
        if (mHeaderView == null || mAdapter == null || groupPosition < 0
                || getExpandableListAdapter() == null || getExpandableListAdapter().getGroupCount() == 0) {
            mHeaderViewVisible = false;
            return;
        }
        int state = mAdapter.getTreeHeaderState(groupPosition, childPosition);
        switch (state) {
            case IphoneTreeHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case IphoneTreeHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configureTreeHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                // Lays out again only when the header was moved, so scrolling within a group does
                // not relayout it each frame.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case IphoneTreeHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int y = 0;
                int alpha = MAX_ALPHA;
                if (firstView != null) {
                    int bottom = firstView.getBottom();
                    // The last child of a group pushes the header up as it scrolls away.
                    if (bottom < mHeaderViewHeight && mHeaderViewHeight > 0) {
                        // Worked example: header height 60 and first row bottom 45 give y = -15
                        // and alpha = 255 * 45 / 60 = 191, so the header slides up and fades as
                        // the row leaves.
                        y = bottom - mHeaderViewHeight;
                        alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                    }
                }
                mAdapter.configureTreeHeader(mHeaderView, groupPosition, childPosition, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            // An unknown state leaves mHeaderViewVisible as it was.
            default:
                break;
        }
        // The header is painted in dispatchDraw, so any change here needs a redraw.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible && mHeaderView != null) {
            // Drawn after the rows so it covers whatever row sits under the top edge.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderViewVisible && mHeaderView != null) {
            // Uses the header's current top and bottom, so a header pushed up by 15 of its 60
            // pixels only catches touches with y up to 45.
            boolean inHeader = ev.getX() <= mHeaderViewWidth && ev.getY() >= mHeaderView.getTop()
                    && ev.getY() <= mHeaderView.getBottom();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    headerTouched = inHeader;
                    if (inHeader) {
                        // Consuming the DOWN keeps the list from starting a press or scroll under
                        // the header.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (headerTouched) {
                        headerTouched = false;
                        if (inHeader) {
                            // The click fires only if the finger is lifted still inside the
                            // header, but the UP is consumed either way.
                            onHeaderClick();
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    headerTouched = false;
                    break;
                default:
                    // Moves and other actions of a gesture that began on the header are swallowed
                    // so the list does not scroll.
                    if (headerTouched) {
                        return true;
                    }
                    break;
            }
        }
        // Touches outside a visible header, and all touches while it is hidden, go to the list as
        // usual.
        return super.onTouchEvent(ev);
    }

    /**
     * 点击悬停标题: 状态为0时收起/展开该组并回到组标题, 然后通知适配器
     */
    private void onHeaderClick() {
        // The group is worked out again from the top row, which is the one the header is showing.
        long flatPos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
        if (groupPos < 0) {
            return;
        }
        // Status 0 toggles the group; any other value only passes the click to the adapter.
        if (mAdapter.getHeadViewClickStatus(groupPos) == 0) {
            if (isGroupExpanded(groupPos)) {
                collapseGroup(groupPos);
            } else {
                expandGroup(groupPos);
            }
            // Scrolls so the group's own row comes to the top, e.g. after collapsing it from deep
            // inside its children.
            setSelectedGroup(groupPos);
        }
        mAdapter.onHeadViewClick(groupPos);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outScrollListener != null) {
            outScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is updated before the outside listener runs, so that listener sees the header
        // already in place.
        long flatPos = getExpandableListPosition(firstVisibleItem);
        configureHeaderView(ExpandableListView.getPackedPositionGroup(flatPos),
                ExpandableListView.getPackedPositionChild(flatPos));
        if (outScrollListener != null) {
            outScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 悬停标题的数据来源, 由列表的适配器实现
     */
    public interface IphoneTreeHeaderAdapter {
        /**
         * Return values of getTreeHeaderState; configureHeaderView switches on them.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * @return PINNED_HEADER_GONE, PINNED_HEADER_VISIBLE or PINNED_HEADER_PUSHED_UP
         */
        int getTreeHeaderState(int groupPosition, int childPosition);

        /**
         * alpha runs from MAX_ALPHA down toward 0 as the header is pushed out by the next group.
         */
        void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

        void onHeadViewClick(int groupPosition);

        /**
         * 0 makes a header tap expand or collapse the group before onHeadViewClick; other values
         * leave the group alone.
         */
        int getHeadViewClickStatus(int groupPosition);
    }
}
