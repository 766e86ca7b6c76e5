package com.almevel.mumu.wrong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.almevel.mumu.wrong.R;
import com.almevel.mumu.wrong.event.ChapterChangedEvent;
import com.almevel.mumu_view.wrong.WrongQuestionSelection;
import com.almevel.mumu_view.wrong.modle.WrongQuestionChapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Two-level chapter list. Each child's selected flag is kept in step with WrongQuestionSelection
 * through its checkbox.
 */
public class ChapterExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<WrongQuestionChapter.ChapterGroup> groups;

    public ChapterExpandableAdapter(Context context, List<WrongQuestionChapter.ChapterGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Gets the data associated with the given child within the given group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child (for which the data is
     *                      desired) within the group
     * @return The data of the child specified by groupPosition and childPosition
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    /**
     * Gets the ID of the given child within the given group. IDs must be unique
     * across only children of this group. The combined ID (see
     * {@link #getCombinedChildId(long, long)}) will be passed to
     * {@link OnChildClickListener#onChildClick}.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child within the group
     * @return the ID associated with the child
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child ID is only its index within the group. It is unique per group but not stable,
        // which matches hasStableIds returning false.
        return childPosition;

    }

    /**
     * Gets a View that displays the data for the given child within the given
     * group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child (for which the View is
     *                      returned) within the group
     * @param isLastChild   Whether the child is the last child within the group
     * @param convertView   the old view to reuse, if possible. You should check
     *                      that this view is non-null and of an appropriate type before
     *                      using. If it is not possible to convert this view to display
     *                      the correct data, this method can create a new view. It is not
     *                      guaranteed that the convertView will have been previously
     *                      created by {@link #getChildView(int, int, boolean, View, ViewGroup)}
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the child at that position within the
     * group
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wrong_chapter_c_layout, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final WrongQuestionChapter.ChapterGroup.ChapterItem item =
                groups.get(groupPosition).getChildren().get(childPosition);
        holder.titleText.setText(item.getName());
        // The checkbox and background are set from item.isSelected on every bind, so a reused row
        // shows the current item's state. Selected rows use #EEF8F7 and unselected rows white.
        boolean defaultSelected = item.isSelected();
        holder.checkBox.setChecked(defaultSelected);
        String color = "#FFFFFF";
        if (defaultSelected) {
            color = "#EEF8F7";
        }
        convertView.setBackgroundColor(Color.parseColor(color));
        // The row is captured so the listener recolours the exact view it was bound to, without
        // waiting for a rebind.
        final View row = convertView;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read before it is toggled, so taps alternate between adding and
                // removing. The selection set, the row colour and the flag all change together.
                if (!item.isSelected()) {
                    WrongQuestionSelection.getInstance().addSelectedChapter(item);
                    row.setBackgroundColor(Color.parseColor("#EEF8F7"));
                    item.setSelected(true);
                } else {
                    WrongQuestionSelection.getInstance().removeSelectedChapter(item);
                    row.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    item.setSelected(false);
                }
                EventBus.getDefault().post(new ChapterChangedEvent());
            }
        });
        return convertView;
    }

    /**
     * Gets the number of children in a specified group.
     *
     * @param groupPosition the position of the group for which the children
     *                      count should be returned
     * @return the children count in the specified group
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    /**
     * Gets the data associated with the given group.
     *
     * @param groupPosition the position of the group
     * @return the data child for the specified group
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Gets the number of groups.
     *
     * @return the number of groups
     */
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Gets the ID for the group at the given position. This group ID must be
     * unique across groups. The combined ID (see
     * {@link #getCombinedGroupId(long)}) will be passed to
     * {@link OnGroupClickListener#onGroupClick(ExpandableListView, View, int, long) }.
     *
     * @param groupPosition the position of the group for which the ID is wanted
     * @return the ID associated with the group
     */
    @Override
    public long getGroupId(int groupPosition) {
        // The group ID is its position, so it is not stable across data changes.
        return groupPosition;
    }

    /**
     * Gets a View that displays the given group. This View is only for the
     * group--the Views for the group's children will be fetched using
     * {@link #getChildView(int, int, boolean, View, ViewGroup)}
     * .
     *
     * @param groupPosition the position of the group for which the View is
     *                      returned
     * @param isExpanded    whether the group is expanded or collapsed
     * @param convertView   the old view to reuse, if possible. You should check
     *                      that this view is non-null and of an appropriate type before
     *                      using. If it is not possible to convert this view to display
     *                      the correct data, this method can create a new view. It is not
     *                      guaranteed that the convertView will have been previously
     *                      created by
     *                      {@link #getGroupView(int, boolean, View, ViewGroup)}.
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the group at the specified position
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wrong_chapter_p_layout, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        holder.titleText.setText(groups.get(groupPosition).getName());
        return convertView;
    }

    /**
     * Indicates whether the child and group IDs are stable across changes to the
     * underlying data.
     *
     * @return whether or not the same ID always refers to the same object
     * @see Adapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        // IDs are positions, so they are reported as unstable.
        return false;
    }

    /**
     * Whether the child at the specified position is selectable.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child within the group
     * @return whether the child is selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    static class GroupHolder {
        TextView titleText;

        GroupHolder(View v) {
            titleText = v.findViewById(R.id.item_chapter_p_tv);
        }
    }

    class ChildHolder {
        TextView titleText;
        AppCompatCheckBox checkBox;

        ChildHolder(View v) {
            titleText = v.findViewById(R.id.chapter_c_tv);
            checkBox = v.findViewById(R.id.chapter_c_checkbox);
        }
    }
}
