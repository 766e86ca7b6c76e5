/*
 * Lists WrongStudyDate entries, each shown as its year description followed directly by its period
 * description, with one row highlighted. The highlighted index is adapter state that starts at 0,
 * so the first date is selected until setSelectedPosition moves it and redraws. Views are recycled
 * through a holder that stores itself in the view's tag when the view is first inflated.
 */
package com.almevel.mumu.wrong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.wrong.R;
import com.almevel.mumu_view.wrong.modle.WrongStudyDate;

import java.util.List;

public class WrongStudyDateAdapter extends BaseAdapter {
    private Context context;
    private List<WrongStudyDate> dates;
    /**
     * Index of the highlighted date. It is not validated, so a value outside the list highlights
     * nothing.
     */
    private int selectedIndex = 0;

    public WrongStudyDateAdapter(Context context, List<WrongStudyDate> dates) {
        this.context = context;
        this.dates = dates;
    }

    public void setSelectedPosition(int position){
        selectedIndex = position;
        // The selected state is set only in getView, so the list is redrawn to apply the new
        // index.
        notifyDataSetChanged();
    }
    public WrongStudyDate getDate(int position) {
        return dates.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so no row binds and getDate is not called.
        return dates == null?0: dates.size();
    }

    @Override
    public Object getItem(int position) {
        return getDate(position);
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
            holder = new FilterHolder(convertView);
        }else{
            holder = (FilterHolder) convertView.getTag();
        }
        WrongStudyDate item = getDate(position);
        // The two descriptions are joined with no separator, so any spacing must already be in the
        // strings themselves.
        holder.filterText.setText(String.format("%s%s",item.getStudyYearDesc(), item.getStudyPeriodDesc()));

        // Both branches set the state explicitly because a recycled view may still carry the
        // highlight from another position.
        if(selectedIndex == position){
            holder.filterText.setSelected(true);
        }else{
            holder.filterText.setSelected(false);
        }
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
