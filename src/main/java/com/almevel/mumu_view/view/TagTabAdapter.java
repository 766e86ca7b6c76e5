/*
 * Feeds a horizontal RecyclerView with one rounded TextView tag per question, labelled by 1-based
 * number. Tags are built in code and restyled on every bind from selectedIndex. A tap runs select,
 * which moves the highlight and rebinds everything only when selectable is on, then reports the
 * index to the listener.
 */
package com.almevel.mumu_view.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.MyOnItemClickListener;

import java.util.List;

/**
 * 错题页顶部的题号标签 (横向): 第 n 题, 当前题高亮, 点击回调
 */
public class TagTabAdapter extends RecyclerView.Adapter<TagTabAdapter.TabHolder> {

    private final Activity activity;
    public List<ResQuestionListBean> dataList;
    /**
     * Starts at 0, so the first tag is highlighted until another index is set.
     */
    public int selectedIndex;
    private MyOnItemClickListener listener;

    private boolean selectable;

    /**
     * 为 true 时点击标签会切换高亮
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public TagTabAdapter(Activity activity, List<ResQuestionListBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        // 10 dp in pixels: tags get 20 dp horizontal and 10 dp vertical padding, and 5 dp margins
        // on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        view.setLayoutParams(lp);
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        // getAdapterPosition is negative when no position is known yet, so the bound position is
        // used instead; the value is fixed for this binding's click handler.
        final int index = holder.getAdapterPosition() < 0 ? position : holder.getAdapterPosition();
        TextView view = (TextView) holder.itemView;
        // Position 0 shows as question 1.
        view.setText("第" + (position + 1) + "题");
        boolean selected = isSelected(position);
        // A new drawable each bind, with a 40 px corner radius and a 2 px outline in the accent
        // colour; the selected tag is filled with it and shows white text.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(40);
        bg.setColor(selected ? Color.parseColor("#02C7AF") : Color.WHITE);
        bg.setStroke(2, Color.parseColor("#02C7AF"));
        view.setBackgroundDrawable(bg);
        view.setTextColor(selected ? Color.WHITE : Color.parseColor("#02C7AF"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called on every tap, even when selectable is off and the
                // highlight does not move.
                select(index);
                if (listener != null) {
                    listener.onItemClick(index, v);
                }
            }
        });
    }

    protected boolean isSelected(int position) {
        return position == selectedIndex;
    }

    /** 点击标签: 可选时高亮它 */
    protected void select(int index) {
        if (selectable) {
            selectedIndex = index;
            // A full rebind is needed because both the old and the new tag change colour.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no tags.
        return dataList == null ? 0 : dataList.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        TabHolder(View itemView) {
            super(itemView);
        }
    }
}
