package com.almevel.mumu.task.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almevel.mumu.task.view.TeacherTaskItemView;
import com.almevel.mumuclass.lib_common.entity.TaskTeacherModel;

import java.util.List;

/**
 * 教师任务列表, 每行是一个 TeacherTaskItemView
 */
public class TaskListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<TaskTeacherModel> tasks;

    public TaskListAdapter(Activity activity, List<TaskTeacherModel> tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherTaskItemView itemView;
        if (convertView instanceof TeacherTaskItemView) {
            itemView = (TeacherTaskItemView) convertView;
        } else {
            itemView = new TeacherTaskItemView(activity, null);
        }
        itemView.setView(tasks.get(position));
        return itemView;
    }
}
