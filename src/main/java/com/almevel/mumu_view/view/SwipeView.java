/*
 * A SwipeLayout with identical swipe behaviour, plus a static helper that lets a tap handler close
 * whichever row the shared manager holds open and learn whether it did.
 */
package com.almevel.mumu_view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 左滑菜单条目 (同 SwipeLayout). closeOpenedMenu 关闭当前打开的菜单.
 */
public class SwipeView extends SwipeLayout {

    public SwipeView(Context context) {
        super(context);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 有打开的左滑菜单时关闭它并返回 true (这次点击只用来关闭菜单), 否则返回 false
     */
    public static boolean closeOpenedMenu(View view) {
        if (SwipeLayoutManager.getInstance().getCurrentLayout() != null) {
            SwipeLayoutManager.getInstance().closeCurrentLayout();
            return true;
        }
        return false;
    }
}
