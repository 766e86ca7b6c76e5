/*
 * Lists a student's groups in the platform's two-line rows: the first line joins subject and group
 * name, and the second lists the members' names. A recycled row is reused, and its two text views
 * are looked up again on each bind.
 */
package com.almevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ClassGroupBean;

import java.util.List;

/**
 * 学生名片里的"所在小组": 每行为 学科 - 小组名, 下面是组员姓名
 */
public class PersonCardGroupInfoAdapter extends BaseAdapter {

    private Context context;
    private List<ClassGroupBean> groups;

    public PersonCardGroupInfoAdapter(Context context, List<ClassGroupBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ClassGroupBean group = groups.get(position);
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView members = (TextView) convertView.findViewById(android.R.id.text2);
        // Without a subject the title is the group name alone; with one it reads subject, a spaced
        // dash, then group name.
        title.setText(TextUtils.isEmpty(group.getSubjectName()) ? group.getGroupName()
                : group.getSubjectName() + " - " + group.getGroupName());
        StringBuilder names = new StringBuilder();
        if (group.getMembers() != null) {
            for (ClassGroupBean.MembersBean member : group.getMembers()) {
                // The separator goes before every name except the first, so three members A, B and
                // C give A、B、C.
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(member.getPersonName());
            }
        }
        // A null or empty member list leaves the builder empty and shows the no-members text.
        members.setText(names.length() == 0 ? "暂无组员" : names.toString());
        return convertView;
    }
}
