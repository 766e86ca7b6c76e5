// Replacement for com.zhaojin.myviews.TagViewPager, written from the callers: a ViewPager with page dots whose pages
// come from OnGetView, with selected-page and primary-page callbacks (the work is in TagPager).
package com.zhaojin.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagViewPager extends TagPager {

    private OnGetView onGetView;
    private OnSelectedListoner onSelectedListoner;
    private OnPrimaryItemListener onPrimaryItemListener;

    public interface OnGetView {
        /** 生成第 position 页, 并把它加到 parent 中 */
        View getView(ViewGroup parent, int position);
    }

    public interface OnSelectedListoner {
        void onSelected(int position);
    }

    public interface OnPrimaryItemListener {
        void onPrimaryItem(int position, View view);
    }

    public TagViewPager(Context context) {
        super(context);
    }

    public TagViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetView(OnGetView onGetView) {
        this.onGetView = onGetView;
        recreatePages();
    }

    public void setOnSelectedListoner(OnSelectedListoner listener) {
        this.onSelectedListoner = listener;
    }

    public void setOnPrimaryItemListener(OnPrimaryItemListener listener) {
        this.onPrimaryItemListener = listener;
    }

    @Override
    View createPage(ViewGroup container, int position) {
        return onGetView == null ? null : onGetView.getView(container, position);
    }

    @Override
    void onPageChosen(int position) {
        if (onSelectedListoner != null) {
            onSelectedListoner.onSelected(position);
        }
    }

    @Override
    void onPrimaryItemChanged(int position, View view) {
        if (onPrimaryItemListener != null) {
            onPrimaryItemListener.onPrimaryItem(position, view);
        }
    }
}
