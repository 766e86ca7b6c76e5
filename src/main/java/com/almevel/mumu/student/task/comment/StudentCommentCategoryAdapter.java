/*
 * Binds one tab's comments into a RecyclerView and shows a single placeholder row when the list is
 * empty. Item count and view type both switch on list size, and onCreateViewHolder inflates either
 * a placeholder or a comment row from that type. onBindViewHolder fills only comment rows,
 * formatting the score by category. Row taps go to the listener passed in, along with the bean
 * last bound to that row.
 */
package com.almevel.mumu.student.task.comment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almevel.mumu.student.task.R;
import com.almevel.mumuclass.lib_common.entity.StudentCommentSBySubjectIdBean;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.view.CircleImageView;

import java.util.List;

/**
 * 学生评论分类适配器
 */
public class StudentCommentCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as given, without a copy, so changes the caller makes to its list show on the next
     * rebind.
     */
    private final List<StudentCommentSBySubjectIdBean> items;
    private final StudnetCommentCategorysFragment.CommentClickListener clickListener;
    /**
     * Values 1 and 2 select the score format in onBindViewHolder; other values leave the count
     * text unset.
     */
    private final int category;

    public StudentCommentCategoryAdapter(int category, List<StudentCommentSBySubjectIdBean> items, StudnetCommentCategorysFragment.CommentClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
        this.category = category;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder row can be shown. For example, 0
        // comments gives a count of 1, and 3 comments give a count of 3.
        if (this.items.size() == 0) return 1;
        else return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView view type: 0 is the placeholder and 1 is a comment row. It is unrelated to
        // the category field.
        if (this.items.size() == 0) return 0;
        else return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentItemViewHolder) {
            final CommentItemViewHolder h = ((CommentItemViewHolder) holder);
            // The position indexes items directly. This is reached only when the list is
            // non-empty, because an empty list produces only the placeholder holder.
            StudentCommentSBySubjectIdBean bean = items.get(position);
            h.comment = items.get(position);

            // Category 1 prefixes a plus, so a score of 3 shows +3. Category 2 shows the score
            // unchanged. Each category uses its own text color.
            if (category == 1) {
                h.countTv.setText("+"+bean.getScore());
                h.countTv.setTextColor(Color.parseColor("#FF6600"));
            } else if (category == 2) {
                h.countTv.setText(bean.getScore());
                h.countTv.setTextColor(Color.parseColor("#499191"));
            }
            h.contentTv.setText(bean.getCommentName());
            ImageLoader.load(h.itemView.getContext(), h.typeImg, bean.getCommentImage(),R.drawable.default_img);

            // A fresh listener is set on every bind and reads h.comment at tap time, so a recycled
            // row reports its current bean. With a null listener, taps do nothing.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onCommentClicked(h.comment);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_view, parent, false);
            emptyView.setVisibility(View.VISIBLE);
            // Anonymous placeholder holder; onBindViewHolder skips it because it is not a
            // CommentItemViewHolder.
            return new RecyclerView.ViewHolder(emptyView) {
            };
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_student_commentcategorysbean, parent, false);
        return new CommentItemViewHolder(view);
    }

    class CommentItemViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final TextView countTv;
        public final TextView contentTv;
        public final CircleImageView typeImg;
        public StudentCommentSBySubjectIdBean comment;

        public CommentItemViewHolder(View view) {
            super(view);
            itemView = view;
            countTv = (TextView) view.findViewById(R.id.item_number);
            contentTv = (TextView) view.findViewById(R.id.content);
            typeImg = (CircleImageView) view.findViewById(R.id.item_student_comment_type_img);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + contentTv.getText() + "'";
        }
    }
}
