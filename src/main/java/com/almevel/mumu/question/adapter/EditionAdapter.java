/*
 * Lists textbook editions by name, styling the single row whose position equals selectedIndex with
 * the main colour on white and every other row gray on gray_f2.
 */
package com.almevel.mumu.question.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumuclass.lib_common.entity.BradeBookEdition;

import java.util.List;

/**
 * 功能：版本
 */

public class EditionAdapter extends BaseAdapter {
    private Context context;
    private List<BradeBookEdition> editions;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedIndex = -1;


    public EditionAdapter(Context context, List<BradeBookEdition> editions) {
        this.context = context;
        this.editions = editions;
    }

    public void setSelectedIndex(int index) {
        // The index is not range-checked; a value outside 0..count-1 simply highlights no row.
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return editions.size();
    }

    @Override
    public Object getItem(int position) {
        return editions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EditionViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tv_layout, null);
            // The holder constructor stores itself as the view tag, which is what lets the recycle
            // branch call getTag.
            holder = new EditionViewHolder(convertView);
        } else {
            holder = (EditionViewHolder) convertView.getTag();
        }
        BradeBookEdition edition = editions.get(position);
        holder.nameView.setText(edition.getEditionName());

        if (selectedIndex == position) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.maincolor));
            // Text colour and background are both set on every bind, so a recycled row never keeps
            // the style of its previous position.
            holder.nameView.setBackgroundResource(R.color.white);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_66));
            holder.nameView.setBackgroundResource(R.color.gray_f2);
        }

        return convertView;
    }

    static class EditionViewHolder {
        TextView nameView;

        public EditionViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.item_tv);
            itemView.setTag(this);
        }
    }
}
