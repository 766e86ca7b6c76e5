/*
 * Binds TeacherCommentItem rows to a RecyclerView, showing each item's image, name and signed
 * score. The list is held by reference, so the owner changes it and then calls the adapter's
 * notify methods. Row clicks are forwarded to the public itemClickListener when one has been set.
 */
package com.almevel.comment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.comment.model.TeacherCommentItem;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.CircleImageView;
import com.almevel.template.R;
import com.almevel.utils.OnItemClickListener;

import java.util.List;

public class CommentItemAdapter extends RecyclerView.Adapter {
    private List<TeacherCommentItem> items;
    private Context context;

    public CommentItemAdapter(Context context, List<TeacherCommentItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return StringUtils.getListSize(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view, so the root's layout_ attributes in the XML are not
        // applied during inflation.
        View v = View.inflate(context, R.layout.item_teacher_comment_fragment, null);
        return new ItemViewHolder(v);
    }

    public void bindItemHolder(ItemViewHolder holder, final int position) {
        // Guards against binding when the list is null or empty.
        if (items == null || items.isEmpty()) {
            return;
        }
        TeacherCommentItem data = items.get(position);

        ImageLoader.load(context, holder.headImage, data.getCommentImage());
        holder.nameText.setText(data.getCommentName());

        // Type "002" gets a "-" prefix and any other type, null included, gets "+"; a score of 3
        // with type "002" shows "-3".
        holder.scoreText.setText(("002".equals(data.getCommentType()) ? "-" : "+") + data.getScore());
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout itemRoot;
        private CircleImageView headImage;
        private TextView nameText;
        private TextView scoreText;

        public ItemViewHolder(View v) {
            super(v);
            itemRoot = (LinearLayout) v.findViewById(R.id.item_root);
            headImage = (CircleImageView) v.findViewById(R.id.head_img);
            nameText = (TextView) v.findViewById(R.id.name_tv);
            scoreText = (TextView) v.findViewById(R.id.score_tv);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Passes the position as currently laid out, together with the clicked view.
                itemClickListener.onItemClick(getLayoutPosition(), v);
            }
        }
    }

    /**
     * Set by the owner after construction; while it is null, row clicks do nothing.
     */
    public OnItemClickListener itemClickListener;
}
