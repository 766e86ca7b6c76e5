package com.almevel.mumu.res.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 共享资源的排序选择: 点赞最多 / 收藏最多 / 最新发布, 在距窗口顶部 margin 处整行弹出
 */
public class SortDialog extends PopupWindow {

    private static final String[] NAMES = {"点赞最多", "收藏最多", "最新发布"};

    private final Activity activity;
    private final int margin;

    public SortDialog(Activity activity, int selected, int margin) {
        super(activity);
        this.activity = activity;
        this.margin = margin;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        for (int i = 0; i < NAMES.length; i++) {
            final int position = i;
            TextView item = new TextView(activity);
            item.setText(NAMES[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setTextColor(i == selected ? Color.parseColor("#02C7AF") : Color.parseColor("#333333"));
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onItemSelected(position, NAMES[position]);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
    }

    /**
     * 选中了第 position 项
     */
    public void onItemSelected(int position, String itemName) {
    }

    /**
     * 显示或收起
     */
    public void toggleShow(View anchor) {
        if (isShowing()) {
            dismiss();
        } else if (!activity.isFinishing()) {
            showAtLocation(anchor.getRootView(), Gravity.TOP, 0, margin);
        }
    }
}
