/*
 * Presents WrongSource entries as text rows showing each source name, with one row drawn as
 * selected. The adapter tracks that row by index, starting at 0, so the first source is
 * highlighted initially. setSelectedPosition updates the index and triggers a redraw, and getView
 * sets the selected state on the row whose position matches.
 */
package com.almevel.mumu.wrong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.wrong.R;
import com.almevel.mumu_view.wrong.modle.WrongSource;

import java.util.List;

public class WrongSourceAdapter extends BaseAdapter {
    private Context context;
    private List<WrongSource> sources;
    /**
     * Index of the highlighted source. It is not checked against the list size, so an index past
     * the end highlights no row.
     */
    private int selectedIndex = 0;

    public WrongSourceAdapter(Context context, List<WrongSource> sources) {
        this.context = context;
        this.sources = sources;
    }

    public void setSelectedPosition(int position){
        selectedIndex = position;
        // A redraw is required because the selected state is applied only inside getView.
        notifyDataSetChanged();
    }
    public WrongSource getSource(int position) {
        return sources.get(position);
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list keeps the widget from requesting rows, so getSource is not
        // reached.
        return sources == null?0:sources.size();
    }

    @Override
    public Object getItem(int position) {
        return getSource(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_wrong_filter_layout,null);
            // The holder tags the view in its own constructor; the reuse branch relies on that
            // tag.
            holder = new FilterHolder(convertView);
        }else{
            holder = (FilterHolder) convertView.getTag();
        }
        WrongSource item = getSource(position);
        holder.filterText.setText(item.getSourceName());
        // The row stays highlighted by position even if the list contents are swapped.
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
