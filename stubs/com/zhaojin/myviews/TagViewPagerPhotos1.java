// Replacement for com.zhaojin.myviews.TagViewPagerPhotos1, written from the callers: as TagViewPager, plus
// notifyChanged(count) to change the page count while keeping the pages already built.
package com.zhaojin.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagViewPagerPhotos1 extends TagPager {

    private OnGetView onGetView;
    private OnSelectedListoner onSelectedListoner;

    public interface OnGetView {
        /** 生成第 position 页, 并把它加到 container 中 */
        View getView(ViewGroup container, int position);
    }

    public interface OnSelectedListoner {
        void onSelected(int position);
    }

    public TagViewPagerPhotos1(Context context) {
        super(context);
    }

    public TagViewPagerPhotos1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetView(OnGetView onGetView) {
        this.onGetView = onGetView;
        recreatePages();
    }

    public void setOnSelectedListoner(OnSelectedListoner listener) {
        this.onSelectedListoner = listener;
    }

    public void notifyChanged(int count) {
        changeCount(count);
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
}
