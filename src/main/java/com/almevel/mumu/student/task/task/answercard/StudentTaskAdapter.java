package com.almevel.mumu.student.task.task.answercard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almevel.mumu_view.view.StudentTaskListItemView;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;

import java.util.List;

/**
 * 学生任务列表, 每行是一个 StudentTaskListItemView
 */
public class StudentTaskAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<TaskStudentModel> tasks;

    public StudentTaskAdapter(Activity activity, List<TaskStudentModel> tasks) {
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
        StudentTaskListItemView itemView;
        if (convertView instanceof StudentTaskListItemView) {
            itemView = (StudentTaskListItemView) convertView;
        } else {
            itemView = new StudentTaskListItemView(activity, null);
        }
        itemView.setView(tasks.get(position));
        return itemView;
    }
}
