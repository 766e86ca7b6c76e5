/*
 * Binds teachers, students and parents into one checkable list. getCount, getItemViewType and
 * getView each recompute the group boundaries from the three list sizes, so they must agree on
 * when the student group is omitted. Header labels show the group size in parentheses. Member rows
 * take their checked state from ChoosingMemActivity's static selectedMembers map and hide their
 * checkbox for the signed-in user, and in "ADD" mode for existingMembers. refresh swaps all three
 * lists and redraws.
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

/**
 * Three-group member picker list. With T teachers, S students and P parents: teacher header at 0,
 * teachers at 1..T, student header at T+1, students at T+2..T+S+1, parent header at T+S+2, parents
 * after it. With no students the student header is left out and the parent header is at T+1.
 * For example, T=2, S=3, P=1 gives 9 rows with headers at 0, 3 and 7.
 */
public class MemberListAdapter extends BaseAdapter {

    private Context context;
    private List<TableUserInfo> teachers;
    private List<TableUserInfo> students;
    private List<TableUserInfo> parents;

    public MemberListAdapter(Context context, List<TableUserInfo> teachers, List<TableUserInfo> students, List<TableUserInfo> parents) {
        this.context = context;
        this.teachers = teachers;
        this.students = students;
        this.parents = parents;
    }

    public void refresh(List<TableUserInfo> teachers, List<TableUserInfo> students, List<TableUserInfo> parents) {
        this.teachers = teachers;
        this.students = students;
        this.parents = parents;
        notifyDataSetChanged();
    }

    /**
     * Teachers are counted whenever the list is non-null, but students and parents only when
     * non-empty, which matches the header rules in getItemViewType. For T=2, S=0, P=1 this gives 3
     * + 2 = 5 rows.
     */
    @Override
    public int getCount() {
        // each group is preceded by a header row
        int count = 0;
        if (teachers != null) {
            count = count + 1 + teachers.size();
        }
        if (students != null && students.size() > 0) {
            count = count + 1 + students.size();
        }
        if (parents != null && parents.size() > 0) {
            count = count + parents.size() + 1;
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
     * Type 0 (BaseAdapter's default) is a member row, 1 is the student header, 2 the teacher
     * header and 3 the parent header. Separate types keep ListView from handing a header to a
     * member bind.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * The parent header index is T+S+2 with students and T+1 without. For T=2, S=0, P=1 it is 3,
     * and the parent row is 4. When P=0 that index equals getCount, so it is never asked for.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 2;
        else if (students.size() > 0 && position == teachers.size() + 1)
            return 1;
        else if (position == teachers.size() + students.size() + (students.size() > 0 ? 2 : 1))
            return 3;

        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_res_unit_head_else_view, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.group_name);
            textView.setText("学生(" + students.size() + ")");
            return convertView;
        } else if (getItemViewType(position) == 2) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_res_unit_head_else_view, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.group_name);
            textView.setText("教师(" + teachers.size() + ")");
            return convertView;
        } else if (getItemViewType(position) == 3) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_res_unit_head_else_view, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.group_name);
            textView.setText("家长(" + parents.size() + ")");
            return convertView;
        }

        ContactViewHolder holder;
        // A recycled view that is itself a TextView carries no ContactViewHolder tag, so a fresh
        // member row is inflated instead of reading the tag.
        if (convertView == null || convertView instanceof TextView) {
            holder = new ContactViewHolder();
            convertView = View.inflate(context, R.layout.item_add_school_contacts, null);
            holder.avatarView = (HeadView) convertView.findViewById(R.id.item_iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_name);
            holder.ownerView = (TextView) convertView.findViewById(R.id.tv_owner);
            holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        TableUserInfo tableUserInfo = null;
        // The student branch is guarded by students.size() > 0, so with no students every position
        // past the teachers falls through to the parent branch.
        if (position < teachers.size() + 1) {
            tableUserInfo = teachers.get(position - 1);
        } else if (students.size() > 0 && position < teachers.size() + students.size() + 2) {
            tableUserInfo = students.get(position - teachers.size() - 2);
        } else if (position < teachers.size() + students.size() + parents.size() + 3) {
            // Three headers precede the parents when students exist, and two when they do not.
            // With T=2, S=3, position 8 gives parents[8-3-2-3] = parents[0].
            tableUserInfo = parents.get(position - students.size() - teachers.size() - (students.size() > 0 ? 3 : 2));
        }

        holder.nameView.setText(tableUserInfo.getRealName());
        holder.avatarView.setUserHead(tableUserInfo.getUserNo(), tableUserInfo.getRealName(), tableUserInfo.getHead());

        // The entity's isCheck is re-synced from the shared selection map on every bind, so a
        // recycled row never keeps another member's checked state.
        if (ChoosingMemActivity.selectedMembers.containsKey(tableUserInfo.getUserNo())) {
            tableUserInfo.isCheck = true;
        } else {
            tableUserInfo.isCheck = false;
        }

        // The signed-in user's row is labelled "(我)" and its checkbox is INVISIBLE rather than
        // GONE, so the row keeps its width.
        if (tableUserInfo.getUserNo().equals(AppHelper.getUser2(context).getUserNo())) {
            holder.ownerView.setText("(我)");
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.ownerView.setText("");
            holder.checkBox.setVisibility(View.VISIBLE);
            if (ChoosingMemActivity.inType.equals("ADD")) {
                if (ChoosingMemActivity.existingMembers.containsKey(tableUserInfo.getUserNo()))
                    holder.checkBox.setVisibility(View.INVISIBLE);
            }
        }
        // The checked state is applied last, after visibility has been settled, and is set even
        // when the box is hidden.
        holder.checkBox.setChecked(tableUserInfo.isCheck);
        return convertView;
    }

    class ContactViewHolder {
        HeadView avatarView;
        TextView nameView;
        TextView ownerView;
        AppCompatCheckBox checkBox;
    }
}
