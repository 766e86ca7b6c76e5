/*
 * Adapts a list of shared resources to a ListView. Each row shows the sharer's avatar and name
 * alongside the resource name, upload date, favorite and like counts, like icon, type icon, star
 * rating and comment count. getView inflates a row only when none is recycled; ShareViewHolder's
 * constructor looks up the child views and saves itself as the row's tag, which later binds read
 * back. Each bind then copies the fields of the DataBean at that position into the holder's views.
 */
package com.almevel.mumu.res.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HeadView;
import com.almevel.mumuclass.lib_common.view.RatingBar;

import java.util.List;
import com.almevel.template.R;

public class ResShareAdapter extends BaseAdapter {

    private Context context;
    private List<DataBean> dataList;

    public ResShareAdapter(Context context, List<DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Indexes dataList directly; getView reaches it only for positions below getCount.
     */
    public DataBean getBean(int position) {
        return dataList.get(position);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return getBean(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0 whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ShareViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_res_share_layout, null);
            viewHolder = new ShareViewHolder(view);
        } else {
            // The tag was set in the ShareViewHolder constructor when this row was first inflated.
            viewHolder = (ShareViewHolder) view.getTag();
        }

        DataBean bean = getBean(position);
        // The avatar gets the creator's id, name and head, the same creator shown as text on the
        // next line.
        viewHolder.personHead.setHead(bean.getCreator(), bean.getCreatorName(), bean.getCreatorHead());
        viewHolder.creatorNameText.setText(bean.getCreatorName());
        viewHolder.resNameText.setText(bean.getName());
        // Only the part of uploadTime before the first space is shown; a value without a space is
        // shown whole.
        viewHolder.dateText.setText(bean.getUploadTime().split(" ")[0]);
        viewHolder.collectionText.setText(bean.getFavoriteTime() + "");
        viewHolder.likeText.setText(bean.getLikeTime() + "");
        // The like icon depends only on whether the like count is 0, matching the official list.
        viewHolder.goodIcon.setImageResource(bean.getLikeTime() == 0 ? R.drawable.icon_res_dz : R.drawable.icon_res_qxdz);
        viewHolder.typeIcon.setImageResource(Utils.getDrawableId(bean.getFileType()));
        viewHolder.rating.setStar(bean.getQualityLevel());
        // The count is wrapped in parentheses with "评价" appended, built in code rather than from a
        // string resource.
        viewHolder.commentText.setText("(" + bean.getCommentTime() + "评价)");
        return view;
    }

    static class ShareViewHolder {
        HeadView personHead;
        TextView resNameText;
        TextView creatorNameText;
        ImageView typeIcon;
        TextView dateText;
        TextView collectionText;
        TextView likeText;
        TextView commentText;
        RatingBar rating;
        ImageView goodIcon;

        /**
         * Saving the holder as the tag here is what getView's recycled branch casts back.
         */
        ShareViewHolder(View view) {
            initViews(view);
            view.setTag(this);
        }

        void initViews(View view) {
            resNameText = (TextView) view.findViewById(R.id.res_share_resname_tv);
            typeIcon = (ImageView) view.findViewById(R.id.res_share_type_iv);
            goodIcon = (ImageView) view.findViewById(R.id.share_good_iv);
            dateText = (TextView) view.findViewById(R.id.res_share_date_tv);
            collectionText = (TextView) view.findViewById(R.id.res_share_collection_tv);
            likeText = (TextView) view.findViewById(R.id.res_share_like_tv);
            commentText = (TextView) view.findViewById(R.id.res_share_comment_tv);
            rating = (RatingBar) view.findViewById(R.id.res_share_stars);
            personHead = (HeadView) view.findViewById(R.id.res_share_person_iv);
            creatorNameText = (TextView) view.findViewById(R.id.res_share_create_name_tv);
        }
    }
}
