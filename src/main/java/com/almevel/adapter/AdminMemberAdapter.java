/*
 * Shows teachers and administrators as one checkable list, with a header row before each group.
 * getCount, getItemViewType and getView all use the same position arithmetic: the teacher header
 * is at 0, teachers are at 1..T, the admin header is at T+1, and admins follow it. Each member row
 * reads its checked state from ChoosingMemActivity's static selectedMembers map. Its checkbox is
 * hidden for the signed-in user and, in "ADD" mode, for anyone already in existingMembers. refresh
 * swaps both lists and redraws.
 */
package com.almevel.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.AppHelper;
import com.almevel.activity.ChoosingMemActivity;
import com.almevel.mumuclass.lib_common.entity.TableUserInfo;
import com.almevel.template.R;
import com.almevel.views.HeadView;

import java.util.List;

public class AdminMemberAdapter extends BaseAdapter {

    private Context context;
    private List<TableUserInfo> teachers;
    private List<TableUserInfo> admins;

    public AdminMemberAdapter(Context context, List<TableUserInfo> teachers, List<TableUserInfo> admins) {
        this.context = context;
        this.teachers = teachers;
        this.admins = admins;
    }

    /**
     * Replaces both lists by reference rather than copying them, then notifies the list so
     * getCount and the position arithmetic are recomputed.
     */
    public void refresh(List<TableUserInfo> teachers, List<TableUserInfo> admins) {
        this.teachers = teachers;
        this.admins = admins;
        notifyDataSetChanged();
    }

    /**
     * The teacher header is counted whenever the list is non-null, even when it is empty, while
     * the admin group is left out entirely when empty. For example, T=2 and A=3 give 3 + 4 = 7
     * rows, and T=0 with no admins gives 1.
     */
    @Override
    public int getCount() {
        // each group is preceded by a header row
        int count = 0;
        if (teachers != null) {
            count = count + 1 + teachers.size();
        }
        if (admins != null && admins.size() > 0) {
            count = count + 1 + admins.size();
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

    /**
     * Type 0 (BaseAdapter's default) is a member row, 1 is the teacher header and 2 is the admin
     * header. ListView needs this count to cover every value getItemViewType returns so it
     * recycles rows only within one type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * With T=2, the headers fall at 0 and 3, and every other position returns the default member
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 1;
        else if (position == teachers.size() + 1)
            return 2;

        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because each header has its own view type, a non-null convertView here is a recycled
        // header of that type and can be relabelled directly.
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_res_unit_head_else_view, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.group_name);
            textView.setText("教师");
            return convertView;
        } else if (getItemViewType(position) == 2) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_res_unit_head_else_view, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.group_name);
            textView.setText("管理员");
            return convertView;
        }

        MemberViewHolder holder;
        if (convertView == null) {
            holder = new MemberViewHolder();
            convertView = View.inflate(context, R.layout.item_add_school_contacts, null);
            holder.avatarView = (HeadView) convertView.findViewById(R.id.item_iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_name);
            holder.ownerView = (TextView) convertView.findViewById(R.id.tv_owner);
            holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        TableUserInfo tableUserInfo = null;
        // Positions 1..T map to teachers[position-1]. Later positions skip both headers: with T=2,
        // position 4 gives admins[4-2-2] = admins[0].
        if (position < teachers.size() + 1) {
            tableUserInfo = teachers.get(position - 1);
        } else {
            tableUserInfo = admins.get(position - teachers.size() - 2);
        }

        holder.avatarView.setUserHead(tableUserInfo.getUserNo(), tableUserInfo.getRealName(), tableUserInfo.getHead());
        holder.nameView.setText(tableUserInfo.getRealName());

        // isCheck is rewritten from the shared selection map on every bind, so the entity and a
        // recycled row always reflect the current selection.
        if (ChoosingMemActivity.selectedMembers.containsKey(tableUserInfo.getUserNo())) {
            tableUserInfo.isCheck = true;
        } else {
            tableUserInfo.isCheck = false;
        }

        // The signed-in user's row gets the "(我)" label and an INVISIBLE checkbox, which keeps its
        // layout space so rows stay aligned.
        if (tableUserInfo.getUserNo().equals(AppHelper.getUser2(context).getUserNo())) {
            holder.ownerView.setText("(我)");
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.ownerView.setText("");
            holder.checkBox.setVisibility(View.VISIBLE);
            // In "ADD" mode, members already present cannot be picked again, so their checkbox is
            // hidden after being made visible above.
            if (ChoosingMemActivity.inType.equals("ADD")) {
                if (ChoosingMemActivity.existingMembers.containsKey(tableUserInfo.getUserNo()))
                    holder.checkBox.setVisibility(View.INVISIBLE);
            }
        }
        holder.checkBox.setChecked(tableUserInfo.isCheck);
        return convertView;
    }

    class MemberViewHolder {
        HeadView avatarView;
        TextView nameView;
        TextView ownerView;
        AppCompatCheckBox checkBox;
    }
}
