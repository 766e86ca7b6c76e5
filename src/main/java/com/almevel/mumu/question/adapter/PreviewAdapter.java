/*
 * Shows questions grouped by type in an ExpandableListView that pins the current group title at
 * the top. Group rows and the pinned header both get their text from groupTitle, so the header
 * matches the row it stands for. Child rows are built fresh on each bind with the question HTML
 * and, while removable is set, a remove button. Removing mutates the caller's groups list
 * directly, refreshes the list, then calls onCountChanged and, if a type became empty and was
 * dropped, onListChanged; subclasses override these two hooks to react.
 */
package com.almevel.mumu.question.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.IphoneTreeView;

import java.util.List;
import java.util.Locale;

/**
 * 试题预览列表 (带悬停分组标题): 分组 = 题型, 子项 = 题目. 可移除题目时每题右侧有"移除",
 * 移除后回调 onCountChanged, 某组空了删掉该组并回调 onListChanged.
 */
public class PreviewAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {

    protected final Context context;
    /**
     * Used only to ask whether a group is expanded when working out the pinned header state.
     */
    private final ExpandableListView treeView;
    /**
     * Kept as the caller's own list reference; remove() deletes from it and from each group's
     * question list, so the caller sees every removal.
     */
    private final List<ResQuestionListBeans> groups;
    /**
     * Starts true, so remove buttons show until setRemovable(false); the setter redraws so rows
     * already on screen gain or lose the button.
     */
    private boolean removable = true;

    public PreviewAdapter(Context context, ExpandableListView treeView, List<ResQuestionListBeans> groups) {
        this.context = context;
        this.treeView = treeView;
        this.groups = groups;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
        notifyDataSetChanged();
    }

    /** 分组被删掉 (列表结构变了) */
    public void onListChanged() {
    }

    /** 题目数量变了 */
    public void onCountChanged() {
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return StringUtils.getListSize(groups.get(groupPosition).getmDatas());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getmDatas().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so after a removal the list rebinds
        // rows by position rather than tracking items.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private String groupTitle(int groupPosition) {
        ResQuestionListBeans group = groups.get(groupPosition);
        // The numeral comes from groupPosition + 1: the second group, titled 填空题 with 3 questions,
        // gets the Chinese numeral for 2 followed by 、填空题（3题）. A null title leaves only the
        // numeral and count, and numerals shift down when an earlier group is removed.
        return String.format(Locale.getDefault(), "%s、%s（%d题）", Num2ChineseUtils.numberToChinese(groupPosition + 1),
                group.getTitle() == null ? "" : group.getTitle(), getChildrenCount(groupPosition));
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView; all styling is reapplied on every
        // bind because the recycled view may have shown any group.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#333333"));
        view.setBackgroundColor(Color.parseColor("#F5F5F5"));
        int padding = dp(12);
        view.setPadding(padding, padding, padding, padding);
        view.setText(groupTitle(groupPosition));
        return view;
    }

    /**
     * 题号在各组之间连续
     */
    private int questionNumber(int groupPosition, int childPosition) {
        // Numbers run on across groups: with groups of 3 and 2 questions, group 1 child 0 gets 0 +
        // 1 + 3 = 4. Earlier groups are summed again on every bind.
        int number = childPosition + 1;
        for (int i = 0; i < groupPosition; i++) {
            number += getChildrenCount(i);
        }
        return number;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is built on every bind and convertView is ignored, so whether the remove
        // button appears always follows the current removable flag.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(12);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        ResQuestionListBean question = (ResQuestionListBean) getChild(groupPosition, childPosition);
        HtmlTextView content = new HtmlTextView(context);
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The running number is put in front of the HTML content; a null content shows the number
        // alone.
        content.setHtmlFromString(questionNumber(groupPosition, childPosition) + "、" + (question.getContent() == null ? "" : question.getContent()), false);
        // Width 0 with weight 1 lets the content take all the space left after the remove button.
        row.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (removable) {
            TextView remove = new TextView(context);
            remove.setText("移除");
            remove.setTextColor(Color.parseColor("#EE6F2D"));
            remove.setPadding(padding, 0, 0, 0);
            // Kept non-focusable so the row can still receive clicks in the ExpandableListView
            // while the button handles its own taps.
            remove.setFocusable(false);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions are captured when the row is bound; the notifyDataSetChanged in
                    // remove() rebinds every row, so later clicks capture fresh positions.
                    remove(groupPosition, childPosition);
                }
            });
            row.addView(remove);
        }
        return row;
    }

    private void remove(int groupPosition, int childPosition) {
        List<ResQuestionListBean> list = groups.get(groupPosition).getmDatas();
        // Removes by index from the group's own list; once it is empty the whole type group is
        // dropped so no empty header remains.
        list.remove(childPosition);
        boolean groupRemoved = false;
        if (list.isEmpty()) {
            groups.remove(groupPosition);
            groupRemoved = true;
        }
        notifyDataSetChanged();
        // onCountChanged fires on every removal; onListChanged only when a group disappeared, and
        // after the count callback.
        onCountChanged();
        if (groupRemoved) {
            onListChanged();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    // ---------------- 悬停标题 ----------------

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // Out-of-range positions, such as -1 while the list is empty, hide the pinned header.
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return PINNED_HEADER_GONE;
        }
        // On a group's last child the header is pushed up so the next group row can slide it away.
        // For a group with 0 children the last index is -1, which equals the group row's own
        // childPosition, so that case is also pushed up.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        // childPosition -1 means the group row itself is at the top; a collapsed group shows no
        // pinned header.
        if (childPosition == -1 && !treeView.isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header view belongs to IphoneTreeView; the first TextView found depth-first gets the
        // title, and if there is none only the alpha is applied.
        TextView title = findTextView(header);
        if (title != null && groupPosition >= 0 && groupPosition < getGroupCount()) {
            title.setText(groupTitle(groupPosition));
        }
        // alpha comes on a 0–255 scale and is mapped to View alpha 0–1, so 128 gives about 0.5.
        header.setAlpha(alpha / 255f);
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onHeadViewClick(int groupPosition) {
        // 展开/收起由 IphoneTreeView 完成 (状态为 0 时)
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        return 0;
    }
}
