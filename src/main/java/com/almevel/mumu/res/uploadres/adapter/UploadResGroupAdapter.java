/*
 * Drives a two-level expandable list. groupTitles supplies one header per group, and childItems
 * holds that group's UploadResInfo entries at the same index. Group rows show the title and an
 * arrow that points down when expanded and right when collapsed. Child rows show file details, an
 * icon chosen by file type and a two-state selection marker. Taps on a child's marker go to the
 * registered OnChildClickListener as a pair of group and child positions. The adapter does not
 * change selection itself, and since both lists are held by reference, the owner's changes appear
 * after a refresh.
 */
package com.almevel.mumu.res.uploadres.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumu.res.R;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;

import java.util.List;

/**
 * 上传资源界面文档列表适配器
 */

public class UploadResGroupAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Every index here needs a matching entry in childItems, because getChildrenCount, getChild
     * and getChildView index childItems directly by group position.
     */
    private List<String> groupTitles;
    private List<List<UploadResInfo>> childItems;

    public UploadResGroupAdapter(Context context, List<String> groupTitles, List<List<UploadResInfo>> childItems) {
        this.childItems = childItems;
        this.context = context;
        this.groupTitles = groupTitles;
    }

    public interface OnChildClickListener {
        void onChildClick(int groupPosition, int childPosition);
    }

    private UploadResGroupAdapter.OnChildClickListener listener;

    public void setOnChildClickListener(UploadResGroupAdapter.OnChildClickListener l) {
        listener = l;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group: the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder;
        // A null convertView means nothing to recycle, so a new child row is inflated and its
        // holder stored in the tag that the else branch reads back.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_res_doc_child_list, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        UploadResInfo item = childItems.get(groupPosition).get(childPosition);

        childViewHolder.nameText.setText(item.getFileName());
        childViewHolder.sizeText.setText(item.getFileSize());
        childViewHolder.timeText.setText(item.getDate());
        // Unlike the audio list, the icon here follows the item's file type.
        childViewHolder.image.setImageResource(getFileTypeIcon(item.getFileType()));
        // There is no select-mode flag here, so every unselected child shows the empty marker.
        if (item.isSelected()) {
            childViewHolder.selectedImage.setImageResource(R.drawable.icon_upload_res_selected);
        } else {
            childViewHolder.selectedImage.setImageResource(R.drawable.icon_upload_res_doc_non_selected);
        }

        // The click listener is attached only if one is registered at bind time, so
        // setOnChildClickListener should be called before the list is shown. The positions
        // captured are those of this bind.
        if (listener != null) {
            childViewHolder.selectedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChildClick(groupPosition, childPosition);
                }
            });
        }

        return convertView;
    }

    /**
     * Matches case-insensitively, so "PDF" gives the pdf icon, while null or an unlisted type such
     * as "docx" keeps the default icon.
     */
    private int getFileTypeIcon(String fileType) {
        int iconId = R.drawable.icon_res_type2_deafult;
        if ("word".equalsIgnoreCase(fileType)) {
            iconId = R.drawable.icon_res_type2_word;
        } else if ("ppt".equalsIgnoreCase(fileType)) {
            iconId = R.drawable.icon_res_type2_ppt;
        } else if ("excel".equalsIgnoreCase(fileType)) {
            iconId = R.drawable.icon_res_type2_exl;
        } else if ("pdf".equalsIgnoreCase(fileType)) {
            iconId = R.drawable.icon_res_type2_pdf;
        } else if ("txt".equalsIgnoreCase(fileType)) {
            iconId = R.drawable.icon_res_type2_txt;
        }

        return iconId;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_res_doc_group_list, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.titleText.setText(groupTitles.get(groupPosition));
        // isExpanded is supplied by the list on each bind, so the arrow needs no state of its own.
        if (isExpanded) {
            groupViewHolder.arrowImage.setImageResource(R.drawable.icon_upload_res_doc_down);
        } else {
            groupViewHolder.arrowImage.setImageResource(R.drawable.icon_upload_res_doc_right);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat a tap on the whole child row as a child click,
        // separately from the marker listener.
        return true;
    }

    /**
     * Caches a child row's views; it uses the same layout and ids as the audio list's holder.
     */
    static class ChildViewHolder {
        public ImageView selectedImage, image;
        public TextView nameText, sizeText, timeText;

        public ChildViewHolder(View parent) {
            this.selectedImage = (ImageView) parent.findViewById(R.id.upload_res_doc_child_selected_image);
            this.image = (ImageView) parent.findViewById(R.id.upload_res_doc_child_image);
            this.nameText = (TextView) parent.findViewById(R.id.upload_res_doc_child_name_tv);
            this.sizeText = (TextView) parent.findViewById(R.id.upload_res_doc_child_size_tv);
            this.timeText = (TextView) parent.findViewById(R.id.upload_res_doc_child_time_tv);
        }
    }

    /**
     * Caches a group header's arrow and title views.
     */
    static class GroupViewHolder {
        public ImageView arrowImage;
        public TextView titleText;

        public GroupViewHolder(View parent) {

            this.arrowImage = (ImageView) parent.findViewById(R.id.upload_res_doc_group_image);
            this.titleText = (TextView) parent.findViewById(R.id.upload_res_doc_group_tv);
        }
    }
}
