/*
 * Lists a class's contacts, showing each person's avatar and real name, with a marker after the
 * signed-in user's own name. setUsers swaps the list and triggers a redraw. getView reuses row
 * views through a tag holder.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.entity.TableUserInfo;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;
import com.almevel.views.HeadView;

import java.util.List;

/**
 * 班级联系人适配器
 */

public class ClassContactsAdapter extends BaseAdapter {
    private Context context;
    private List<TableUserInfo>  users;

    public ClassContactsAdapter(Context context, List<TableUserInfo> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * Replaces the list and redraws; getCount and getView read the new list from then on.
     */
    public void setUsers(List<TableUserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return StringUtils.getListSize(users);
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
        ClassContactsHolder holder;
        if (convertView == null) {
            holder = new ClassContactsHolder();
            convertView = View.inflate(context, R.layout.item_class_contacts, null);
            holder.avatar = (HeadView) convertView.findViewById(R.id.item_iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_name);
            holder.ownerView = (TextView) convertView.findViewById(R.id.item_tv_owner);
            convertView.setTag(holder);
        }else {
            holder = (ClassContactsHolder) convertView.getTag();
        }

        // The holder is reused, so every field is set again on each bind to overwrite the previous
        // contact.
        TableUserInfo user = users.get(position);

        holder.nameView.setText(user.getRealName());
        holder.avatar.setUserHead(user.getUserNo(), user.getRealName(), user.getHead());
        // The avatar text size is set on each bind, right after setUserHead.
        holder.avatar.setTextSize(12);
        // The marker text is set in both cases; the empty string clears a marker left on a
        // recycled row.
        holder.ownerView.setText(user.getUserNo().equals(AppHelper.getUser2(context).getUserNo())?"(我)":"");

        return convertView;
    }

    class ClassContactsHolder{
        HeadView avatar;
        TextView nameView;
        TextView ownerView;
    }
}
