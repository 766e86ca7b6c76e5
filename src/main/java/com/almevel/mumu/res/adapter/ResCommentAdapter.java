/*
 * Adapts a list of comments to a ListView, with one row per ResCommentContentBean showing avatar,
 * author, date, star rating and text. getView reuses a row's CommentViewHolder stored as its tag,
 * and labels comments whose creator equals currentUserId with "我" instead of the author's name.
 */
package com.almevel.mumu.res.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResCommentContentBean;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.view.HeadView;
import com.almevel.mumuclass.lib_common.view.RatingBar;

import java.util.List;
import com.almevel.template.R;

public class ResCommentAdapter extends BaseAdapter {

    private Context context;
    private List<ResCommentContentBean> comments;
    private String currentUserId;

    public ResCommentAdapter(Context context, List<ResCommentContentBean> comments, String currentUserId) {
        this.context = context;
        this.comments = comments;
        this.currentUserId = currentUserId;
    }

    /**
     * Returns null when no list was given; getCount then reports 0, so getView is not asked for
     * such a row.
     */
    public ResCommentContentBean getComment(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        return getComment(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so a comment's id changes if the list order changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CommentViewHolder viewHolder;
        // A new row is inflated once and its holder cached in the tag. Recycled rows take the
        // holder back from the tag instead of repeating the findViewById lookups.
        if (view == null) {
            view = View.inflate(context, R.layout.item_res_comment, null);
            viewHolder = new CommentViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) view.getTag();
        }

        ResCommentContentBean item = getComment(position);
        viewHolder.head.setHead("", item.getPersonName(), item.getUserHead());
        viewHolder.userName.setText(currentUserId.equals(item.getCreator()) ? "我" : item.getPersonName());
        // createTime is turned into a string by concatenation before DateUtils.formatTime receives
        // it.
        viewHolder.dateText.setText(DateUtils.formatTime(item.getCreateTime() + ""));
        viewHolder.rating.setStar(item.getQualityLevel());
        viewHolder.contentText.setText(item.getContent());
        return view;
    }

    static class CommentViewHolder {
        HeadView head;
        TextView userName;
        TextView dateText;
        RatingBar rating;
        TextView contentText;

        CommentViewHolder(View view) {
            head = (HeadView)view.findViewById(R.id.headView);
            userName = (TextView) view.findViewById(R.id.res_comment_user_name_tv);
            dateText = (TextView) view.findViewById(R.id.res_comment_date_tv);
            rating = (RatingBar) view.findViewById(R.id.res_comment_rb);
            contentText = (TextView) view.findViewById(R.id.user_comment_content);
        }
    }
}
