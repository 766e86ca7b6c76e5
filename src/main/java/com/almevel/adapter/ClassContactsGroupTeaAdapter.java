/*
 * Backs an ExpandableListView of class groups, with each ClassGroupBean as a header and its
 * members as children. Each header bind reads the group's expanded state from the parent list to
 * choose its arrow icon and to hide the divider under a collapsed last group. The subject label is
 * shown only on groups flagged isFirst, and the name line shows the group name with its member
 * count. Child rows show name and head image only, and getGroup, getChild and the ids carry no
 * data, so everything is reached by position into groups.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.ClassGroupBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;
import com.almevel.views.HeadView;

import java.util.List;

public class ClassContactsGroupTeaAdapter extends BaseExpandableListAdapter {
    List<ClassGroupBean> groups;
    Context context;

    public ClassContactsGroupTeaAdapter(Context context, List<ClassGroupBean> groups) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // Calls size directly, so groups must be non-null.
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return StringUtils.getListSize(groups.get(groupPosition).getMembers());
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No group object is exposed; callers read groups by position.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0 with hasStableIds false, so ids cannot tell rows apart.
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
        // Headers reuse convertView but find their views again on every bind.
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_classcontacts_group_head_tea, null);

        TextView itemTvName = ((TextView) convertView.findViewById(R.id.name));
        TextView subject_tv = ((TextView) convertView.findViewById(R.id.subject_tv));
        ImageView groupIndicator_iv = (ImageView) convertView.findViewById(R.id.groupIndicator_iv);
        // The cast ties this adapter to an ExpandableListView parent.
        ExpandableListView eplv = (ExpandableListView) parent;
        // The icon is recomputed on every bind from the list's state: icon_group_top when
        // expanded, icon_group_bottom when collapsed.
        if (eplv.isGroupExpanded(groupPosition)) {
            groupIndicator_iv.setImageResource(R.drawable.icon_group_top);
        } else {
            groupIndicator_iv.setImageResource(R.drawable.icon_group_bottom);
        }
        View v_line = (convertView.findViewById(R.id.v_line));
        // With 4 groups only group 3 loses its divider, and only while collapsed.
        if (groupPosition == StringUtils.getListSize(groups) - 1 && !eplv.isGroupExpanded(groupPosition)) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
        // The text is always set, but only groups with isFirst true show it.
        subject_tv.setText(groups.get(groupPosition).getSubjectName());
        if (groups.get(groupPosition).isFirst()) {
            subject_tv.setVisibility(View.VISIBLE);
        } else {
            subject_tv.setVisibility(View.GONE);
        }
        // For group "A" with 5 members this gives "A (5人)".
        itemTvName.setText(String.format("%s (%s人)", groups.get(groupPosition).getGroupName(), StringUtils.getListSize(groups.get(groupPosition).getMembers())));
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

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child click listeners fire.
        return true;
    }

    /**
     * Unlike the student adapter's holder, this one binds no owner label.
     */
    static class ViewHolder {
        @BindView(R.id.item_iv_icon)
        HeadView itemIvIcon;
        @BindView(R.id.item_tv_name)
        TextView itemTvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
