package com.almevel.mumu_view.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * RecyclerView 分隔线 (orientation: 0 横向, 1 竖向), 可用 setDrawable 换分隔线样式
 */
public class RecyclerViewDivider extends DividerItemDecoration {

    public RecyclerViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
