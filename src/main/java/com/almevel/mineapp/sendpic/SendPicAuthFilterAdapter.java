/*
 * Feeds an ExpandableListView from a list of SendPicAuthBean groups, where each group's children
 * become its child rows. Group and child rows inflate the same item layout, put the bean's name in
 * its text view and carry the bean's checked flag through setSelected. A selection change
 * therefore only shows after the owner edits the beans in place and calls notifyDataSetChanged.
 */
package com.almevel.mineapp.sendpic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.SendPicAuthBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

import java.util.List;

public class SendPicAuthFilterAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference, not copied, so row counts and views read whatever the owning screen has
     * last written into these beans.
     */
    private final List<SendPicAuthBean> mData;



    public SendPicAuthFilterAdapter(List<SendPicAuthBean> mData) {
        this.mData = mData;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<SendPicAuthBean> children = mData.get(groupPosition).getChildren();
        // A group whose child list is null yields null here instead of throwing.
        return children != null ? children.get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auth_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.item_tv);
        SendPicAuthBean authBean = mData.get(groupPosition).getChildren().get(childPosition);
        textView.setText(authBean.getAuthName());
        // The selected state mirrors the checked flag, so the layout's selected styling is what
        // marks chosen rows.
        textView.setSelected(authBean.isChecked());
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A count of zero means the group shows no child rows when expanded.
        return StringUtils.getListSize(mData.get(groupPosition).getChildren());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows use the same layout and binding as child rows, so groups and children look
        // alike apart from their text and selected state.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auth_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.item_tv);
        SendPicAuthBean authBean = mData.get(groupPosition);
        textView.setText(authBean.getAuthName());
        textView.setSelected(authBean.isChecked());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
