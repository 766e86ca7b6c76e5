package com.almevel.mumu.student.task.record;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ClassRecordBean;

import java.util.List;

/**
 * 课堂记录列表: 每行一节课, 点击进入该节课的详情
 */
public class ClassRecordAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<ClassRecordBean> records;

    public ClassRecordAdapter(Activity activity, List<ClassRecordBean> records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.parseColor("#333333"));
        // ClassRecordBean 目前只带记录 id; 标题和时间等字段加到 bean 后在这里显示
        view.setText(String.format("第%d节课堂记录", getCount() - position));
        return view;
    }
}
