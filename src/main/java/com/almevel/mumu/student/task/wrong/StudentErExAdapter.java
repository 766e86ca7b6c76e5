package com.almevel.mumu.student.task.wrong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.entity.StudentErExList;

import java.util.List;
import java.util.Locale;

/**
 * 学生错题本列表: 每行是一个有错题的任务 (任务名, 错题数, 时间), 点击查看该任务的错题
 */
public class StudentErExAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<StudentErExList> exercises;
    private ResourceId resource;

    public StudentErExAdapter(Activity activity, List<StudentErExList> exercises) {
        this.activity = activity;
        this.exercises = exercises;
    }

    /**
     * 当前学科教材, 点击条目时把学科带给错题页; 同时刷新列表
     */
    public void bindResource(ResourceId resource) {
        this.resource = resource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return exercises == null ? 0 : exercises.size();
    }

    @Override
    public Object getItem(int position) {
        return exercises.get(position);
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
            holder.titleView = new TextView(activity);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.titleView.setTextColor(Color.parseColor("#333333"));
            holder.infoView = new TextView(activity);
            holder.infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.infoView.setTextColor(Color.parseColor("#999999"));
            row.addView(holder.titleView);
            row.addView(holder.infoView);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        final StudentErExList item = exercises.get(position);
        holder.titleView.setText(item.getTaskName() == null ? "" : item.getTaskName());
        String time = item.getPublishTime();
        holder.infoView.setText(String.format(Locale.getDefault(), "错题 %d 道%s", item.getWrongCount(),
                TextUtils.isEmpty(time) ? "" : "    " + time));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StudentCheckWrongTaskActivity.class);
                intent.putExtra("title", item.getTaskName());
                intent.putExtra("packageId", item.getPackageId());
                intent.putExtra("taskId", item.getTaskId());
                // 未选教材时 (错题本列出全部学科) 用该任务自己的学科
                intent.putExtra("subjectId", resource == null ? item.getSubjectId() : resource.getSubjectId());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    static class Holder {
        TextView titleView;
        TextView infoView;
    }
}
