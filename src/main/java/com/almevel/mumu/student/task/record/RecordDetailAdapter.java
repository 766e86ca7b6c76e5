package com.almevel.mumu.student.task.record;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ClassRecordHistoryDetailsBean;

import java.util.List;

/**
 * 一节课的课堂活动列表: 每行是一次课堂操作的说明
 */
public class RecordDetailAdapter extends BaseAdapter {

    private final List<ClassRecordHistoryDetailsBean> operations;
    private final Activity activity;

    public RecordDetailAdapter(List<ClassRecordHistoryDetailsBean> operations, Activity activity) {
        this.operations = operations;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return operations == null ? 0 : operations.size();
    }

    @Override
    public Object getItem(int position) {
        return operations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.parseColor("#333333"));
        ClassRecordHistoryDetailsBean bean = operations.get(position);
        String info = bean.getOperationInfo();
        if (!TextUtils.isEmpty(bean.getResourceSize()) && !"0".equals(bean.getResourceSize())) {
            info = (info == null ? "" : info) + "（" + bean.getResourceSize() + "个资源）";
        }
        view.setText(String.format("%d. %s", position + 1, info == null ? "" : info));
        return view;
    }
}
