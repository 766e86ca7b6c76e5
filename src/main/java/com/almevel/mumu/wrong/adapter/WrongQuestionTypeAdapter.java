/*
 * Lists WrongQuestionType entries by their type name, with exactly one row drawn as selected. That
 * row's index is held in the adapter and starts at 0, so the first type appears chosen before the
 * user picks one. setSelectedPosition changes the index and redraws the list. Holders tag their
 * own view on inflation so recycled rows can reuse them.
 */
package com.almevel.mumu.wrong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.wrong.R;
import com.almevel.mumu_view.wrong.modle.WrongQuestionType;

import java.util.List;

public class WrongQuestionTypeAdapter extends BaseAdapter {
    private Context context;
    private List<WrongQuestionType> types;
    /**
     * Index of the highlighted type. Out-of-range values are not rejected; they just match no row.
     */
    private int selectedIndex = 0;

    public WrongQuestionTypeAdapter(Context context, List<WrongQuestionType> types) {
        this.context = context;
        this.types = types;
    }

    public void setSelectedPosition(int position){
        selectedIndex = position;
        // Rebinding after the change clears the highlight from the previous row and sets it on the
        // new one.
        notifyDataSetChanged();
    }
    public WrongQuestionType getType(int position) {
        return types.get(position);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so getType is never asked for an item.
        return types == null?0: types.size();
    }

    @Override
    public Object getItem(int position) {
        return getType(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_wrong_filter_layout,null);
            holder = new FilterHolder(convertView);
        }else{
            holder = (FilterHolder) convertView.getTag();
        }
        WrongQuestionType item = getType(position);
        holder.filterText.setText(item.getQuestionTypeName());
        // The highlight depends only on position, not on the item, so it stays on the same index
        // when the list contents change.
        holder.filterText.setSelected(selectedIndex == position);
        return convertView;
    }

    static class FilterHolder {
        TextView filterText;

        FilterHolder(View root) {
            filterText = root.findViewById(R.id.item_wrong_filter_tye_tv);
            root.setTag(this);
        }
    }
}
