/*
 * Backs an expandable list of groups whose members have checkboxes, and keeps a caller-supplied
 * TextView showing how many members are checked across all groups. The adapter reads and writes
 * the checked flags directly on the ClassGroupBean list it was given, so that list is the shared
 * state. Changes made through setGroupChecked or setMemberChecked end in notifyDataSetChanged,
 * which redraws the list and recounts the checked members, so the count stays in step with the
 * flags.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class ClassGroupChooseAdapter extends BaseExpandableListAdapter {
    List<ClassGroupBean> groups;
    Context context;
    TextView countView;

    public ClassGroupChooseAdapter(Context context, List<ClassGroupBean> groups, TextView countView) {
        this.groups = groups;
        this.context = context;
        this.countView = countView;
    }

    /**
     * Sets the group flag and copies the same value to each of its members, so ticking a header
     * ticks the whole group and unticking clears it.
     */
    private void setGroupChecked(int groupPosition, boolean isChecked) {
        //全部选中，取消全部选中
        groups.get(groupPosition).setChecked(isChecked);

        for (int i = 0; i < StringUtils.getListSize(groups.get(groupPosition).getMembers()); i++) {
            groups.get(groupPosition).getMembers().get(i).setChecked(isChecked);
        }

        notifyDataSetChanged();
    }

    // 选中子节点
    public void setMemberChecked(int groupPosition, int childPosition, boolean isChecked) {
        // 取消选择
        if (!isChecked) {
            // Unticking any member clears the group flag; ticking a member never sets it, even
            // when that leaves every member ticked.
            groups.get(groupPosition).setChecked(false);
        }

        groups.get(groupPosition).getMembers().get(childPosition).setChecked(isChecked);

        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A recycled row already carries its ViewHolder in the tag, so only a freshly inflated row
        // is bound by ButterKnife.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classcontacts_group_child_choose, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClassGroupBean.MembersBean friendBean = groups.get(groupPosition).getMembers().get(childPosition);

        // Set on every bind because a recycled row still shows the previous member's state.
        viewHolder.checkbox.setChecked(friendBean.isChecked());
        viewHolder.itemTvName.setText(friendBean.getPersonName());

        viewHolder.itemIvIcon.setUserHead(friendBean.getUserNo(), friendBean.getPersonName(), friendBean.getUserHead());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return StringUtils.getListSize(groups.get(groupPosition).getMembers());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_classcontacts_group_head_choose, null);
        }

        TextView nameTv = (TextView) convertView.findViewById(R.id.name);
        View lineView = convertView.findViewById(R.id.v_line);
        ImageView groupIndicator_iv = (ImageView) convertView.findViewById(R.id.groupIndicator_iv);
        ExpandableListView expandableListView = (ExpandableListView) parent;

        groupIndicator_iv.setImageResource(expandableListView.isGroupExpanded(groupPosition) ? R.drawable.icon_group_top : R.drawable.icon_group_bottom);

        CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
        checkbox.setChecked(groups.get(groupPosition).isChecked());

        // The listener is replaced on each bind and acts only when the box is pressed, so the
        // setChecked call during binding does not cascade to the members, even on a recycled
        // header that still holds its older listener.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setGroupChecked(groupPosition, isChecked);
                }
            }
        });

        // The divider under the last group is hidden only while that group is collapsed.
        if (groupPosition == StringUtils.getListSize(groups) - 1 && !expandableListView.isGroupExpanded(groupPosition)) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        // For example, subject Math, group A and 3 members give "(Math) A (3人)".
        nameTv.setText(String.format("(%s) %s (%s人)",groups.get(groupPosition).getSubjectName(),groups.get(groupPosition).getGroupName(), StringUtils.getListSize(groups.get(groupPosition).getMembers())));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int count = 0;
        for (int i = 0; i < StringUtils.getListSize(groups); i++) {
            for (int j = 0; j < StringUtils.getListSize(groups.get(i).getMembers()); j++) {
                if (groups.get(i).getMembers().get(j).isChecked())
                    count++;
            }
        }

        // The empty-string concatenation passes a String, because TextView.setText(int) would
        // treat the number as a resource id.
        countView.setText(count+"");
    }


    static class ViewHolder {
        @BindView(R.id.item_iv_icon)
        HeadView itemIvIcon;
        @BindView(R.id.item_tv_name)
        TextView itemTvName;
        @BindView(R.id.checkbox)
        CheckBox checkbox;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
