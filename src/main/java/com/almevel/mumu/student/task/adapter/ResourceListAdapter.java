package com.almevel.mumu.student.task.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.DataBean;

import java.util.List;

/**
 * 学科详情页的学习资源列表: 资源名, 类型, 上传时间
 */
public class ResourceListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<DataBean> resources;

    public ResourceListAdapter(Activity activity, List<DataBean> resources) {
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public int getCount() {
        return resources == null ? 0 : resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            holder = new Holder();
            holder.nameView = new TextView(activity);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            holder.infoView = new TextView(activity);
            holder.infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.infoView.setTextColor(Color.parseColor("#999999"));
            row.addView(holder.nameView);
            row.addView(holder.infoView);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        DataBean bean = resources.get(position);
        String name = !TextUtils.isEmpty(bean.getName()) ? bean.getName()
                : (!TextUtils.isEmpty(bean.getFileName()) ? bean.getFileName() : bean.getPackName());
        holder.nameView.setText(name == null ? "" : name);
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getCategoryName())) {
            info.append(bean.getCategoryName());
        }
        String time = !TextUtils.isEmpty(bean.getUploadTime()) ? bean.getUploadTime() : bean.getCreateTime();
        if (!TextUtils.isEmpty(time)) {
            if (info.length() > 0) {
                info.append("    ");
            }
            info.append(time);
        }
        holder.infoView.setText(info.toString());
        holder.infoView.setVisibility(info.length() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class Holder {
        TextView nameView;
        TextView infoView;
    }
}
