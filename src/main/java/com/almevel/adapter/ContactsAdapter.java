/*
 * Flattens a teacher list and an optional admin list into one ListView, with a header row before
 * each section. Positions run as follows: 0 is the teacher header, 1 to n are the n teachers, n+1
 * is the admin header, and the admins follow. getCount, getItemViewType and getView all depend on
 * this layout, and setUsers swaps both lists and refreshes. Contact rows show an avatar, the real
 * name and a "(我)" mark for the logged-in user.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.entity.TableUserInfo;
import com.almevel.template.R;
import com.almevel.views.HeadView;

import java.util.List;

/**
 * 通讯录列表
 *
 */

public class ContactsAdapter extends BaseAdapter {

    private Context context;

    private List<TableUserInfo> teacherList;
    private List<TableUserInfo> adminList;

    public ContactsAdapter(Context context, List<TableUserInfo> teacherList, List<TableUserInfo> adminList) {
        this.context = context;
        this.teacherList = teacherList;
        this.adminList = adminList;
    }

    public void setUsers(List<TableUserInfo> teacherList, List<TableUserInfo> adminList) {
        this.teacherList = teacherList;
        this.adminList = adminList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // There are three types: 0 for contact rows (the BaseAdapter default), 1 for the teacher
        // header and 2 for the admin header. The list therefore recycles each kind of row only
        // into its own kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        if (position == teacherList.size() + 1) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (teacherList != null) {
            // The teacher header is counted even when the teacher list is empty. The admin
            // section, header included, is added only for a non-empty admin list. With 3 teachers
            // and 2 admins the count is 4 + 3 = 7.
            count += (teacherList.size()+1);
        }
        if (adminList != null&&adminList.size()>0) {
            count += (adminList.size()+1);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_res_unit_head, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.group_name);
            tv.setText("教师(" + teacherList.size() + ")");
            return convertView;
        }

        if (getItemViewType(position) == 2) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_res_unit_head_view, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.group_name);
            tv.setText("管理员(" + adminList.size() + ")");
            return convertView;
        }

        ContactViewHolder viewHolder = null;
        // A recycled view that is a TextView is not reused as a contact row; a fresh row is
        // inflated and its holder is stored as the tag.
        if (convertView == null || convertView instanceof TextView) {
            viewHolder = new ContactViewHolder();
            convertView = View.inflate(context, R.layout.item_school_contacts, null);
            viewHolder.avatarView = (HeadView) convertView.findViewById(R.id.item_iv_icon);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_tv_name);
            viewHolder.ownerLabel = (TextView) convertView.findViewById(R.id.item_tv_owner);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        TableUserInfo tableUserInfo = null;
        // With 3 teachers and 2 admins, position 2 maps to teacher index 1, and position 5 skips
        // both headers to reach admin index 5 - 3 - 2 = 0.
        if(position<teacherList.size()+1){
            tableUserInfo = teacherList.get(position - 1);
        }else{
            tableUserInfo = adminList.get(position-teacherList.size()-2);
        }

        viewHolder.avatarView.setUserHead(tableUserInfo.getUserNo(), tableUserInfo.getRealName(), tableUserInfo.getHead());
        viewHolder.avatarView.setTextSize(12);
        viewHolder.nameText.setText(tableUserInfo.getRealName());
        // The "(我)" mark appears only when the contact's user number equals that of the user from
        // AppHelper.getUser2. Other rows get an empty string, so a recycled row loses the mark.
        viewHolder.ownerLabel.setText((tableUserInfo.getUserNo().equals(AppHelper.getUser2(context).getUserNo())) ? "(我)" : "");

        return convertView;
    }

    class ContactViewHolder {
        HeadView avatarView;
        TextView nameText;
        TextView ownerLabel;
    }
}
