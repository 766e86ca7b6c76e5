// Replacement for com.zhaojin.myviews.TagViewPagerPhotos, written from the callers: the photo pager; as TagViewPager,
// plus a callback when a page is destroyed, and each page's tag holds its rotation in degrees (0 when built).
package com.zhaojin.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagViewPagerPhotos extends TagPager {

    private OnGetView onGetView;
    private OnSelectedListoner onSelectedListoner;
    private OnDestroyItem onDestroyItem;

    public interface OnGetView {
        /** 生成第 position 页, 并把它加到 parent 中 */
        View getView(ViewGroup parent, int position);
    }

    public interface OnSelectedListoner {
        void onSelected(int position);
    }

    public interface OnDestroyItem {
        void destroyItem(ViewGroup container, int position);
    }

    public TagViewPagerPhotos(Context context) {
        super(context);
    }

    public TagViewPagerPhotos(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetView(OnGetView onGetView) {
        this.onGetView = onGetView;
        recreatePages();
    }

    public void setOnSelectedListoner(OnSelectedListoner listener) {
        this.onSelectedListoner = listener;
    }

    public void setOnDestroyItem(OnDestroyItem onDestroyItem) {
        this.onDestroyItem = onDestroyItem;
    }

    @Override
    View createPage(ViewGroup container, int position) {
        View page = onGetView == null ? null : onGetView.getView(container, position);
        if (page != null && page.getTag() == null) {
            // 图片旋转角度
            page.setTag(0);
        }
        return page;
    }

    @Override
    void onPageChosen(int position) {
        if (onSelectedListoner != null) {
            onSelectedListoner.onSelected(position);
        }
    }

    @Override
    void onPageDestroyed(ViewGroup container, int position) {
        if (onDestroyItem != null) {
            onDestroyItem.destroyItem(container, position);
        }
    }
}
