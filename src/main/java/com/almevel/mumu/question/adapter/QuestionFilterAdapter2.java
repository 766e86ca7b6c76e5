/*
 * Lists saved question filters by name and marks the row at selectedIndex through the view's
 * selected state.
 */
package com.almevel.mumu.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;

import java.util.List;

/**
 * 功能：筛选题库的adapter
 */

public class QuestionFilterAdapter2 extends BaseAdapter {
    /**
     * Starts at 0, so the first row shows as selected until setSelectedIndex is called.
     */
    private int selectedIndex;
    private List<QuestionFilterBean> filters;
    private Context context;

    public QuestionFilterAdapter2(List<QuestionFilterBean> filters, Context context) {
        this.filters = filters;
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_save_question_layout, null);
            holder = new FilterViewHolder(convertView);
            // The tag is set here because this holder's constructor does not set it.
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        QuestionFilterBean filterBean = filters.get(position);
        holder.titleView.setText(filterBean.getName());
        // Uses the view's selected state instead of a colour, so any state-based styling in the
        // row layout takes effect.
        holder.titleView.setSelected(selectedIndex == position);
        return convertView;
    }

    static class FilterViewHolder {
        TextView titleView;

        public FilterViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.item_tv);
        }
    }
}
