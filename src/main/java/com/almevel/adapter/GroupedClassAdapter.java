/*
 * Feeds an expandable list whose groups are school names and whose children are the class names
 * stored at the same index in a parallel list of lists. Group and child rows use the platform's
 * one-line layouts and reuse a recycled view when given one. No child can be selected, so the list
 * only displays.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 个人资料里"学校 - 任教班级"的分组列表: 组为学校名, 子项为该校的班级名
 */
public class GroupedClassAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * classNames.get(i) holds the classes of schoolNames.get(i); the two lists are tied only by
     * index.
     */
    private List<List<String>> classNames;
    private List<String> schoolNames;

    public GroupedClassAdapter(Context context, List<List<String>> classNames, List<String> schoolNames) {
        this.context = context;
        this.classNames = classNames;
        this.schoolNames = schoolNames;
    }

    @Override
    public int getGroupCount() {
        return schoolNames == null ? 0 : schoolNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing, null or short inner list gives zero children rather than an exception; three
        // schools with two class lists leave the third school with none.
        if (classNames == null || groupPosition >= classNames.size() || classNames.get(groupPosition) == null) {
            return 0;
        }
        return classNames.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return schoolNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return classNames.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the bare index and repeat in every group, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        // A null school name shows the placeholder text instead of a blank row.
        String school = schoolNames.get(groupPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(school == null ? "暂无信息" : school);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(classNames.get(groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
