/*
 * Lists plain strings in a dialog and colours whichever entries equal selectedValue in the main
 * colour, with the others in black.
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.task.R;

import java.util.List;

/**
 * 最普通的TextView显示
 */
public class StringListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    /**
     * Compared with equals against each item, so every duplicate of the value is highlighted.
     */
    private String selectedValue;

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public String getItemText(int position){
        return items.get(position);
    }

    public void setSelectedValue(String value){
        selectedValue = value;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemText(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        TextViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dialog_list_text_layout, null);
            // The holder constructor tags the view itself, which is what lets the else branch read
            // it back with getTag.
            holder = new TextViewHolder(convertView);
        }else {
            holder = (TextViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(i));

        // With an empty or null selection the colour is left unchanged, so a recycled row keeps
        // whatever colour it last had.
        if(!TextUtils.isEmpty(selectedValue)){
            if(selectedValue.equals(items.get(i))){
                holder.textView.setTextColor(context.getResources().getColor(R.color.maincolor));
            }else{
                holder.textView.setTextColor(context.getResources().getColor(R.color.black));
            }
        }

        return convertView;
    }


    static class TextViewHolder{
        TextView textView;

        public TextViewHolder(View view){
            textView = (TextView) view.findViewById(R.id.list_text_iv);
            view.setTag(this);
        }
    }

}
