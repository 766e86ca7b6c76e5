package com.almevel.mumu.question.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选题页筛选栏上的一个下拉项 (来源/题型/难度/学段学科...): 显示当前选中的名字,
 * 点击后在筛选栏下方 (距窗口顶部 magin 像素) 弹出整行宽的选项列表, 选中后回调 onSelected.
 */
public abstract class FilterPopView extends LinearLayout {

    protected final TextView labelView;
    protected final List<String> names = new ArrayList<>();
    protected final List<String> codes = new ArrayList<>();
    protected int selectedIndex;
    private int magin;
    private PopupWindow popupWindow;

    public FilterPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        labelView.setTextColor(Color.parseColor("#333333"));
        labelView.setSingleLine(true);
        int padding = dp(8);
        labelView.setPadding(padding, padding, padding, padding);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup();
            }
        });
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 弹出列表距窗口顶部的距离 (px)
     */
    public void setMagin(int magin) {
        this.magin = magin;
    }

    /**
     * 换一组选项, 选中第一个 (不回调)
     */
    protected void setOptions(List<String> names, List<String> codes) {
        this.names.clear();
        this.codes.clear();
        this.names.addAll(names);
        this.codes.addAll(codes);
        selectedIndex = 0;
        updateLabel();
    }

    protected void updateLabel() {
        labelView.setText(selectedIndex < names.size() ? names.get(selectedIndex) + " ▾" : "");
    }

    /**
     * 当前选中项的值 (提交给服务端), 没有选项时为 ""
     */
    public String getChooseType() {
        return selectedIndex < codes.size() ? codes.get(selectedIndex) : "";
    }

    /**
     * 选中第 index 项 (不回调)
     */
    protected void select(int index) {
        if (index >= 0 && index < names.size()) {
            selectedIndex = index;
            updateLabel();
        }
    }

    /**
     * 打开列表前调用, 可在这里加载选项; 返回 true 表示由子类在加载完后自己弹出
     */
    protected boolean beforeShow() {
        return false;
    }

    protected abstract void onSelected(int index);

    private void togglePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (!beforeShow()) {
            showPopup();
        }
    }

    protected void showPopup() {
        if (names.isEmpty() || !(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing()) {
            return;
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(names.get(i));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setTextColor(i == selectedIndex ? Color.parseColor("#02C7AF") : Color.parseColor("#333333"));
            int padding = dp(12);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    select(index);
                    onSelected(index);
                }
            });
            list.addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(list);
        popupWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getRootView(), Gravity.TOP, 0, magin);
    }
}
