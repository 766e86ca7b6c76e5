/*
 * Shows a tree of chapter or knowledge-point nodes as a flat, indented list. setRootNodes keeps
 * the tree and rebuilds visibleNodes by a depth-first walk that skips hidden nodes together with
 * their subtrees, and getView draws rows only from that flat list. Tapping a row's arrow calls
 * toggleNode, which flips hide flags inside the stored tree and then flattens it again. Because of
 * this, rootNodes must be set before any arrow can be tapped. The highlighted node is read from
 * QuestionFilterManager on every bind, so a selection change shows after the next redraw.
 */
package com.almevel.mumu.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DirOrPointAdapter extends BaseAdapter {
    private Context context;
    private boolean chapterMode;    // true时选中节点取自筛选条件
    private List<DirOrPointBean> rootNodes;   // 根节点
    /**
     * Nodes in pre-order, so adapter position N is the Nth node reached by flattenVisible.
     */
    private List<DirOrPointBean> visibleNodes;  // 当前显示
    /**
     * -1 leaves row backgrounds untouched; any other value makes getView give each row it binds
     * the gray_f8 background.
     */
    private int selectedPosition = -1;
    /**
     * Read only when chapterMode is true.
     */
    private int chapterKind;    // 1为章节，其他为知识点

    public DirOrPointAdapter(Context context) {
        this.context = context;
        visibleNodes = new ArrayList<>();
    }

    /**
     * Appends to visibleNodes without clearing it first, so callers clear the list before calling.
     * Once a node is hidden, its whole subtree is left out whatever the children's own flags are.
     * Example: A shown, with children B hidden and C shown, where C has child D; the result is A,
     * C, D.
     */
    private void flattenVisible(List<DirOrPointBean> list) {
        for (DirOrPointBean each : list) {
            if (!each.isHide()) {
                visibleNodes.add(each);
                if (StringUtils.getListSize(each.getSubTreeList()) > 0) {
                    flattenVisible(each.getSubTreeList());
                }
            }
        }
    }

    public List<DirOrPointBean> getRootNodes() {
        return rootNodes;
    }

    public void setChapterKind(int chapterKind) {
        this.chapterKind = chapterKind;
    }

    /**
     * 设置根节点，把有层级结构的列表降维为平级列表，隐藏不显示的item
     *
     * @param nodes
     */
    public void setRootNodes(List<DirOrPointBean> nodes) {
        // nodes must not be null, because flattenVisible iterates over it directly.
        this.rootNodes = nodes;
        if (visibleNodes == null) {
            visibleNodes = new ArrayList<>();
        } else {
            // Clearing first keeps a rebuild from duplicating rows that are already in the list.
            visibleNodes.clear();
        }
        flattenVisible(nodes);
        notifyDataSetChanged();
    }

    public void setRootNodesWithSelection(List<DirOrPointBean> nodes, int selectedPosition) {
        this.setRootNodes(nodes);
        // The position is stored after setRootNodes has already requested a redraw.
        this.selectedPosition = selectedPosition;
    }

    /**
     * 展开或收起节点的子节点，然后重新降维
     *
     * @param nodes
     * @param node
     */
    public void toggleNode(List<DirOrPointBean> nodes, DirOrPointBean node) {
        // Flags are flipped in the list that was passed in, but flattening always starts from the
        // stored rootNodes.
        toggleIn(nodes, node);
        setRootNodes(rootNodes);  // 最后调用 每一级的再次降维为平级
    }

    /** Finds the clicked node at any depth and flips it and its children; the tree is flattened once afterwards. */
    private void toggleIn(List<DirOrPointBean> nodes, DirOrPointBean node) {
        // The loop does not stop at the first match, so every node in the tree with an equal id is
        // toggled.
        for (DirOrPointBean each : nodes) {
            if (each.getNodeId().equals(node.getNodeId())) {  // 找到被点击的node
                node.setHideChild(!node.isHideChild());
                List<DirOrPointBean> children = each.getSubTreeList();
                for (int i = 0; i < StringUtils.getListSize(children); i++) {
                    // Only the flags of direct children change. Grandchildren keep their own
                    // flags, but they drop out of the flat list while their parent is hidden,
                    // because flattenVisible stops there.
                    children.get(i).setHide(!children.get(i).isHide());
                }
            } else if (StringUtils.getListSize(each.getSubTreeList()) > 0) {   // 在下一层查找
                toggleIn(each.getSubTreeList(), node);  // 递归调用
            }
        }
    }

    public void setChapterMode(boolean chapterMode) {
        this.chapterMode = chapterMode;
    }

    public List<DirOrPointBean> getVisibleNodes() {
        return visibleNodes;
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirPointViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_point_tv_layout, null);
            holder = new DirPointViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DirPointViewHolder) convertView.getTag();
        }

        final DirOrPointBean node = visibleNodes.get(position);

        // One indent unit per tree level. Example: a node at level 3 drawn at position 0 is
        // treated as level 2, so it gets 2 units of left padding.
        int padding = DisplayUtil.dip2px(context, 15);
        int level = node.getLevel();
        // 第一项层级大于1时少缩进一级
        if (position == 0 && level > 1) {
            level = level - 1;
        }
        holder.titleView.setPadding(padding * level, 0, 0, 0);
        holder.titleView.setText(node.getNodeName());

        // 是否有子节点
        if (StringUtils.getListSize(node.getSubTreeList()) < 1) {
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            // A right arrow means the children are collapsed; the other icon means they are
            // expanded.
            holder.arrowView.setImageResource(node.isHideChild() ? R.drawable.icon_allow_right : R.drawable.icon_bottom_black);
        }

        // 被选中的dir
        DirOrPointBean selected;
        if (chapterMode) {
            // 使用筛选条件中的选中节点
            if (chapterKind == 1) {
                selected = QuestionFilterManager.getInstance().getFilterSelected().getChapterBean();
            } else {
                selected = QuestionFilterManager.getInstance().getFilterSelected().getPointBean();
            }
        } else {    // 使用当前保存的选中节点
            selected = QuestionFilterManager.getInstance().getCurrentNode();
        }

        // Matching is by node id, so a selection held as a different object with the same id still
        // highlights this row.
        if (selected != null && node.getNodeId().equals(selected.getNodeId())) { // 选中的节点
            holder.titleView.setTextColor(context.getResources().getColor(R.color.maincolor));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.gray_66));
        }
        // 是否选中背景颜色
        if (selectedPosition != -1)
            holder.rowLayout.setBackgroundResource(R.color.gray_f8);
        // 展开列表
        holder.arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's node, so a recycled view always toggles the
                // node it was last bound to.
                DirOrPointAdapter.this.toggleNode(DirOrPointAdapter.this.rootNodes, node);
            }
        });

        return convertView;
    }

    /**
     * Stored as the row view's tag, so recycled views skip the findViewById lookups.
     */
    static class DirPointViewHolder {
        TextView titleView;
        ImageView arrowView;
        RelativeLayout rowLayout;

        public DirPointViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.item_point_tv);
            arrowView = (ImageView) itemView.findViewById(R.id.item_point_img);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.item_point_layout);
        }
    }

}
