/*
 * Lists filter options as text rows with a single selected row. setSelectedIndex stores the chosen
 * position and redraws, and getView marks as selected only the row whose position matches.
 */
package com.almevel.mumu.question.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;

import java.util.List;

/**
 *
 * 试题设置筛选条件适配器
 */
public class QuestionFilterAdapter extends BaseAdapter {
    private List<QuestionFilterBean> filters;
    private Context context;

    /**
     * Position of the highlighted filter; 0 makes the first row selected from the start.
     */
    private int selectedIndex = 0;
    public QuestionFilterAdapter(Context context, List<QuestionFilterBean> filters) {
        this.context = context;
        this.filters = filters;
    }

    /**
     * 设置选中项
     *
     * @param position
     */
    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    /***
     * 获取指定位置的筛选项
     *
     * @param position
     * @return
     */
    public QuestionFilterBean getFilter(int position) {
        return filters.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return filters == null ? 0 : filters.size();
    }

    @Override
    public Object getItem(int i) {
        return getFilter(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FilterViewHolder holder;
        if (view == null) {
            view = View.inflate(this.context, R.layout.item_exercises_type_layout, null);
            holder = new FilterViewHolder(view);
        } else {
            // The holder attaches itself as the tag in its own constructor, so a recycled view
            // always carries one.
            holder = (FilterViewHolder) view.getTag();
        }
        QuestionFilterBean bean = getFilter(position);
        holder.nameText.setText(bean.getName());
        // Evaluated for every row, so only one row stays selected after setSelectedIndex.
        holder.nameText.setSelected(selectedIndex == position);
        return view;
    }

    static class FilterViewHolder {
        TextView nameText;

        public FilterViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.item_exercises_tye_tv);
            view.setTag(this);
        }
    }
}
