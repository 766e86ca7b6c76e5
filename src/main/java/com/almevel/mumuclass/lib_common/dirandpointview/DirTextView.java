/*
 * One step of a horizontal breadcrumb: an arrow text followed by a single-line name, both at 15sp
 * and in one shared color. Calling setView hides the arrow, which makes this the first step.
 */
package com.almevel.mumuclass.lib_common.dirandpointview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.utils.DisplayUtil;

/**
 * 章节路径 (面包屑) 中的一级: "> 名称"; setView 后为第一级, 不带箭头
 */
public class DirTextView extends LinearLayout {

    private TextView arrowView;
    private TextView nameView;

    public DirTextView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 4dp converted to pixels, used both as the outer padding and as the gap between the arrow
        // and the name.
        int pad = DisplayUtil.dip2px(context, 4);
        setPadding(pad, 0, pad, 0);

        arrowView = new TextView(context);
        arrowView.setText(">");
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        arrowView.setPadding(0, 0, pad, 0);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A single line keeps long chapter names from wrapping the breadcrumb row.
        nameView.setSingleLine(true);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Applies the default color to both texts; setItemColor later changes the arrow and the
        // name together.
        setItemColor(Color.parseColor("#333333"));
    }

    /**
     * 作为第一级 (教材名): 不显示箭头
     */
    public void setView() {
        arrowView.setVisibility(GONE);
    }

    public void setText(String text) {
        nameView.setText(text);
    }

    public void setItemColor(int color) {
        arrowView.setTextColor(color);
        nameView.setTextColor(color);
    }
}
