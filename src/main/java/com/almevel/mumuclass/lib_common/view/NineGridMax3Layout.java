/*
 * A NineGridLayout with at most three images per row.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 每行最多3张的九宫格图片
 */
public class NineGridMax3Layout extends NineGridLayout {

    public NineGridMax3Layout(Context context) {
        super(context);
    }

    public NineGridMax3Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getMaxColumns() {
        return 3;
    }
}
