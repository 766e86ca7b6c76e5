/*
 * Shows WrongLostRate entries as text rows with a single highlighted row. The highlighted index
 * lives in the adapter and starts at 0, so the first entry is highlighted before any choice is
 * made. setSelectedPosition moves the index and redraws, and getView highlights the row whose
 * position equals it.
 */
package com.almevel.mumu.wrong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.wrong.R;
import com.almevel.mumu_view.wrong.modle.WrongLostRate;

import java.util.List;

public class WrongLostRateAdapter extends BaseAdapter {
    private Context context;
    private List<WrongLostRate> rates;
    /**
     * Index of the highlighted row. It is not range-checked, so a value outside 0..count-1 leaves
     * every row unhighlighted.
     */
    private int selectedIndex = 0;

    public WrongLostRateAdapter(Context context, List<WrongLostRate> rates) {
        this.context = context;
        this.rates = rates;
    }

    public void setSelectedPosition(int position){
        selectedIndex = position;
        // Redrawing rebinds the visible rows, so the old row loses the selected state and the new
        // one gains it.
        notifyDataSetChanged();
    }
    public WrongLostRate getRate(int position) {
        return rates.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields a count of 0, so getRate is not called on it.
        return rates == null?0:rates.size();
    }

    @Override
    public Object getItem(int position) {
        return getRate(position);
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
            // The FilterHolder constructor sets the tag, so the else branch finds it on a reused
            // view.
            holder = new FilterHolder(convertView);
        }else{
            holder = (FilterHolder) convertView.getTag();
        }
        WrongLostRate item = getRate(position);
        holder.filterText.setText(item.getContent());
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
