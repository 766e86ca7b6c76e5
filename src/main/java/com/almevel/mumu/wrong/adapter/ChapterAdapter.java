/*
 * Adapts a list of WrongQuestionPoint items to checkbox rows in a ListView. A tap on a checkbox
 * flips the point's checked flag and adds the point to or removes it from the shared
 * WrongQuestionSelection. The same tap recolours the row and posts a ChapterChangedEvent on the
 * default EventBus. The three effects happen together on every tap.
 */
package com.almevel.mumu.wrong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.wrong.R;
import com.almevel.mumu.wrong.event.ChapterChangedEvent;
import com.almevel.mumu_view.wrong.WrongQuestionSelection;
import com.almevel.mumu_view.wrong.modle.WrongQuestionPoint;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {

    private Context context;
    private List<WrongQuestionPoint> points;

    public ChapterAdapter(Context context, List<WrongQuestionPoint> points) {
        this.context = context;
        this.points = points;
    }

    @Override
    public int getCount() {
        return points.size();
    }

    @Override
    public Object getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder = null;
        final View row;
        // Reuses a recycled row and its holder when one is offered, inflating only when needed.
        if(convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_wrong_chapter_c_layout, null);
            holder = new ChapterViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }

        WrongQuestionPoint point = points.get(position);

        holder.nameText.setText(point.getPointName());

        boolean isChecked = point.isChecked();
        holder.checkBox.setChecked(isChecked);
        // The background is set on every bind because a recycled row keeps the colour of the item
        // it showed before.
        convertView.setBackgroundColor(Color.parseColor(isChecked? "#EEF8F7" : "#FFFFFF"));

        // The final copy lets the click listener recolour this row.
        row = convertView;
        // The listener is replaced on every bind, so a recycled checkbox always acts on the
        // position it currently shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WrongQuestionPoint point = points.get(position);
                boolean isChecked  = false;
                // The toggle follows the model's checked flag, not the checkbox's state, and the
                // listener re-reads the point at click time.
                if(!point.isChecked()) {
                    WrongQuestionSelection.getInstance().addSelectedPoint(point);
                    row.setBackgroundColor(Color.parseColor("#EEF8F7"));
                    isChecked = true;
                } else {
                    WrongQuestionSelection.getInstance().removeSelectedPoint(point);
                    row.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    isChecked = false;
                }
                point.setChecked(isChecked);

                EventBus.getDefault().post(new ChapterChangedEvent());
            }
        });

        return convertView;
    }

    static class ChapterViewHolder {

        TextView nameText;
        AppCompatCheckBox checkBox;

        ChapterViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.chapter_c_tv);
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.chapter_c_checkbox);
        }
    }
}
