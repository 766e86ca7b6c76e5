/*
 * A vertical, centered layout holding one grey message TextView that starts as "暂无数据". setErrorMsg
 * replaces that text. The one-argument constructor delegates to the two-argument one, so both
 * build the same view.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表无数据或加载失败时显示的提示
 */
public class ErrorView extends LinearLayout {

    private TextView msgView;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        msgView = new TextView(context);
        msgView.setGravity(Gravity.CENTER);
        msgView.setTextColor(Color.parseColor("#999999"));
        // The size is in sp, so it follows the user's font scale.
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msgView.setText("暂无数据");
        addView(msgView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setErrorMsg(String msg) {
        msgView.setText(msg);
    }
}
