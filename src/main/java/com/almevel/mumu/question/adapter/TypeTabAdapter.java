/*
 * Shows a list of strings as selectable tabs, highlighting the row whose position equals
 * selectedIndex. Each getView reuses the holder kept in the view tag and fits the text to a fixed
 * 100dp width.
 */
package com.almevel.mumu.question.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.List;
import com.almevel.template.R;

public class TypeTabAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private int selectedIndex = 0;

    public TypeTabAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Only stores the index; the highlight changes on screen after the rows are redrawn, for
     * example after the caller calls notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    public String getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_exercises_type_layout, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String item = getItemAt(position);
        viewHolder.label.setText(item);
        // Every label is fitted to the same 100dp width, whatever the actual row width is.
        Utils.adjustTvTextSize(viewHolder.label, DisplayUtil.dip2px(context, 100), item);
        viewHolder.label.setSelected(selectedIndex == position);
        return convertView;
    }


    static class ViewHolder {
        TextView label;

        public ViewHolder(View view) {
            label = (TextView) view.findViewById(R.id.item_exercises_tye_tv);
            view.setTag(this);
        }
    }
}
