/*
 * Fills a list widget with one text row per QuestionFilterBean, showing the bean's name and
 * marking the row selected from the bean's own isSelected flag, not from an index kept in the
 * adapter. Rows are recycled: the holder attaches itself to a view once, when that view is
 * inflated, and later binds fetch it back through the view's tag.
 */
package com.almevel.mumu.wrong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.wrong.R;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;

import java.util.List;

public class QuestionFilterAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionFilterBean> filters;

    public QuestionFilterAdapter(Context context, List<QuestionFilterBean> filters) {
        this.context = context;
        this.filters = filters;
    }

    public QuestionFilterBean getFilter(int position) {
        return filters.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getFilter is not reached with
        // a null list.
        return filters == null?0:filters.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilter(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_filter_layout,null);
            // No setTag call is needed here because the FilterHolder constructor stores itself as
            // the view's tag, which the reuse branch below depends on.
            holder = new FilterHolder(convertView);
        }else{
            holder = (FilterHolder) convertView.getTag();
        }
        QuestionFilterBean item = getFilter(position);
        holder.filterText.setText(item.getName());
        // The highlight mirrors the bean's flag, so a change to that flag shows only after the
        // list is redrawn.
        holder.filterText.setSelected(item.isSelected());
        return convertView;
    }

    static class FilterHolder {
        TextView filterText;

        FilterHolder(View root) {
            filterText = root.findViewById(R.id.item_filter_tye_tv);
            root.setTag(this);
        }
    }
}
