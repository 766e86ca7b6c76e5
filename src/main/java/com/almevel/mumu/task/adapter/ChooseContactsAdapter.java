/*
 * Shows class groups as an expandable list with a checkbox on each group header and on each member
 * row. The checked flags live on the ClassGroupBean objects and their members, so the caller's
 * list holds the selection. Ticking a group header ticks all of its members through
 * setGroupChecked. Single members change through setMemberChecked, which is called from outside.
 * Each notifyDataSetChanged recounts checked members across all groups and writes the total into
 * countView, so countView must be set before the first refresh.
 */
package com.almevel.mumu.task.adapter;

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

import com.almevel.mumu.task.R;
import com.almevel.mumuclass.lib_common.entity.ClassGroupBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.HeadView;

import java.util.List;

/**
 * 加入选中效果的ExpandableListView的adapter
 */
public class ChooseContactsAdapter extends BaseExpandableListAdapter {

	/**
	 * The adapter keeps the caller's list reference, so selection changes made here are visible to
	 * whoever built the list.
	 */
	List<ClassGroupBean> groups;
    Context context;
    /**
     * Receives the total number of checked members, across all groups, each time
     * notifyDataSetChanged runs.
     */
    TextView countView;//选中count

	public ChooseContactsAdapter(Context context, List<ClassGroupBean> groups, TextView countView) {
		this.groups = groups;
        this.context = context;
        this.countView = countView;
	}

    //点击选中，改变所有成员状态
    private void setGroupChecked(int groupPosition, boolean isChecked){
        groups.get(groupPosition).setChecked(isChecked);
        for(int i=0; i<StringUtils.getListSize(groups.get(groupPosition).getMembers()); i++){
            groups.get(groupPosition).getMembers().get(i).setChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    //点击选中组件，没选中时，disable all
    public void setMemberChecked(int groupPosition, int childPosition, boolean isChecked){
        if(!isChecked){
            groups.get(groupPosition).setChecked(isChecked);
        }
        groups.get(groupPosition).getMembers().get(childPosition).setChecked(isChecked);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        int count = 0;
        for(int i=0; i<StringUtils.getListSize(groups); i++){
            for(int j=0; j<StringUtils.getListSize(groups.get(i).getMembers()); j++){
                if(groups.get(i).getMembers().get(j).isChecked()){
                    count++;
                }
            }
        }
        // The count is converted to a string because TextView.setText(int) would treat the number
        // as a resource id.
        countView.setText(count+"");
    }

    @Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return StringUtils.getListSize(groups.get(groupPosition).getMembers());
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null, so beans must be read from the groups list directly rather than through
		// getGroup/getChild.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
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

	/**
	 * Caches the three child views and is stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	static class ContactViewHolder{
        CheckBox checkBox;
        HeadView headView;
        TextView nameView;

        ContactViewHolder(View view){
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            headView = (HeadView) view.findViewById(R.id.item_iv_icon);
            nameView = (TextView)view.findViewById(R.id.item_tv_name);
        }
    }

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {

        ContactViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_task_classcontacts_group_child_choose,
					null);
            holder = new ContactViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ContactViewHolder)convertView.getTag();
		}

        ClassGroupBean.MembersBean member = groups.get(groupPosition).getMembers().get(childPosition);

        // The row checkbox is redrawn from the model on every bind. No listener is attached to it
        // here, so member changes arrive only through setMemberChecked.
        holder.checkBox.setChecked(member.isChecked());
        holder.nameView.setText(member.getPersonName());
        holder.headView.setHead(member.getUserNo(), member.getPersonName(), member.getUserHead());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
							 ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_classcontacts_group_head_choose, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name);
		View vLine = convertView.findViewById(R.id.v_line);
		ImageView ivIndicate = (ImageView) convertView.findViewById(R.id.groupIndicator_iv);// 上下箭头图标
		// The parent is cast to ExpandableListView to read the expanded state, which picks the
		// arrow icon.
		ExpandableListView listView = (ExpandableListView) parent;
		ivIndicate.setImageResource(listView.isGroupExpanded(groupPosition) ? R.drawable.icon_group_top : R.drawable.icon_group_bottom);

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        // setChecked runs before the new listener is attached, so on a recycled header the
        // previous listener still sees this change.
        checkBox.setChecked(groups.get(groupPosition).isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user touch, so the programmatic setChecked above
                // does not cascade into the members.
                if(buttonView.isPressed()){
                    setGroupChecked(groupPosition, isChecked);
                }
            }
        });

		// The divider is hidden only for the last group while it is collapsed. Every other header,
		// and the last one when expanded, shows it.
		if (groupPosition == StringUtils.getListSize(groups) - 1) {// 当前展开的group为最后一个且没展开的时候，把group后面的横线隐藏。

			if (!listView.isGroupExpanded(groupPosition)) {
				vLine.setVisibility(View.GONE);
			} else {
				vLine.setVisibility(View.VISIBLE);
			}
			
		} else {
			vLine.setVisibility(View.VISIBLE);
		}


        // Example: subject "Math", group "G1" with 12 members renders "(Math) G1 (12人)".
        name.setText(String.format("(%s) %s (%s人)",
                groups.get(groupPosition).getSubjectName(),
                groups.get(groupPosition).getGroupName(),
                StringUtils.getListSize(groups.get(groupPosition).getMembers())));

		return convertView;
	}

}
