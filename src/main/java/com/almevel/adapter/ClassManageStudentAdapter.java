/*
 * Shows students one row each, with a check box, real name, account number and lock state, and
 * keeps the ticked students in the public selectedUsers list for callers to read. Rows are
 * recycled through a ViewHolder kept in the view's tag. Each bind redraws the box from
 * selectedUsers, and a row tap toggles that student's membership and then redraws the list so the
 * box catches up.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.TableUserInfo;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级管理里的学生列表: 勾选学生(selectedUsers)后批量锁定/解锁/重置密码/复制账号
 */
public class ClassManageStudentAdapter extends BaseAdapter {

    private Context context;
    private List<TableUserInfo> students;
    /**
     * 已勾选的学生
     */
    public List<TableUserInfo> selectedUsers = new ArrayList<>();

    public ClassManageStudentAdapter(Context context, List<TableUserInfo> students) {
        this.context = context;
        this.students = students;
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_manage_student, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.manage_student_cb);
            holder.name = (TextView) convertView.findViewById(R.id.manage_student_name_tv);
            holder.account = (TextView) convertView.findViewById(R.id.manage_student_account_tv);
            holder.state = (TextView) convertView.findViewById(R.id.manage_student_state_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TableUserInfo student = students.get(position);
        holder.name.setText(student.getRealName());
        // Only statu 0 reads as locked below; any other value, for example 2, reads as normal.
        holder.account.setText(student.getUserNo());
        // statu: 0 已锁定, 1 正常
        holder.state.setText(student.getStatu() == 0 ? "已锁定" : "正常");
        // Setting the box on every bind keeps a recycled row from showing the previous student's
        // tick; contains matches by TableUserInfo's equals.
        holder.checkBox.setChecked(selectedUsers.contains(student));
        // A new listener is set on each bind and captures this row's student, so taps on a
        // recycled view toggle the right one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedUsers.contains(student)) {
                    selectedUsers.remove(student);
                } else {
                    selectedUsers.add(student);
                }
                // The tap does not touch the check box itself; this redraw is what updates it.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CheckBox checkBox;
        TextView name;
        TextView account;
        TextView state;
    }
}
