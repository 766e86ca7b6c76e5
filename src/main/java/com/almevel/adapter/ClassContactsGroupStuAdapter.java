/*
 * Backs an ExpandableListView of class groups: each ClassGroupBean is a header and its members are
 * the children. Headers show subject, group name and member count, and hide their divider when
 * they are the last group and collapsed. Child rows show the member's name and head image and show
 * an owner label only on the row whose userNo matches the user from AppHelper.getUser2. getGroup
 * and getChild return null and all ids are 0, so data is reached only through positions into
 * groups.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.entity.ClassGroupBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;
import com.almevel.views.HeadView;

import java.util.List;

public class ClassContactsGroupStuAdapter extends BaseExpandableListAdapter {
    List<ClassGroupBean> groups;
    Context context;

    public ClassContactsGroupStuAdapter(Context context, List<ClassGroupBean> groups) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // Calls size directly, so groups must be non-null; member lists go through getListSize
        // instead.
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return StringUtils.getListSize(groups.get(groupPosition).getMembers());
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No group object is exposed; click handlers must read groups by position.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds is false, so the widget cannot tell groups apart by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Headers reuse convertView but look up their views with findViewById on each bind, with
        // no holder.
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_classcontacts_group_head_stu, null);

        TextView itemTvName = ((TextView) convertView.findViewById(R.id.name));
        View v_line = (convertView.findViewById(R.id.v_line));
        // The parent is cast to ExpandableListView, so this adapter works only under one. With 4
        // groups the divider hides only for group 3 while collapsed; once expanded its children
        // follow, so the line shows.
        if (groupPosition == StringUtils.getListSize(groups) - 1 && !((ExpandableListView) parent).isGroupExpanded(groupPosition)) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
        // For subject "Math", group "A" and 5 members this gives "(Math) A (5人)".
        itemTvName.setText(String.format("(%s) %s (%s人)", groups.get(groupPosition).getSubjectName(), groups.get(groupPosition).getGroupName(), StringUtils.getListSize(groups.get(groupPosition).getMembers())));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classcontacts_group_child, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // childPosition is bounded by getChildrenCount, which counts the same member list.
        ClassGroupBean.MembersBean membersBean = groups.get(groupPosition).getMembers().get(childPosition);
        viewHolder.itemTvName.setText(membersBean.getPersonName());
        viewHolder.itemIvIcon.setUserHead(membersBean.getUserNo(), membersBean.getPersonName(), membersBean.getUserHead());

        // Both branches set visibility, because a recycled row may still show the owner label from
        // another member.
        if (membersBean.getUserNo().equals(AppHelper.getUser2(context).getUserNo())) {
            viewHolder.itemTvOwner.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemTvOwner.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child click listeners on the list fire.
        return true;
    }

    static class ViewHolder {
        @BindView(R.id.item_iv_icon)
        HeadView itemIvIcon;
        @BindView(R.id.item_tv_name)
        TextView itemTvName;
        @BindView(R.id.item_tv_owner)
        TextView itemTvOwner;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
