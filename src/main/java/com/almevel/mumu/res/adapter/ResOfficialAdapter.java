/*
 * Adapts a list of official resources to a ListView. Each row shows the name, type icon and
 * category, upload date, favorite and like counts, a like icon, star rating and comment count.
 * getView inflates a row only when none is recycled and builds an OfficialViewHolder, whose
 * constructor finds the child views and stores itself as the row's tag. Recycled rows read the
 * holder back from that tag, so every bind is a plain copy from the DataBean at that position.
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
import com.almevel.mumuclass.lib_common.view.RatingBar;

import java.util.List;
import com.almevel.template.R;

public class ResOfficialAdapter extends BaseAdapter {

    private Context context;
    private List<DataBean> dataList;

    public ResOfficialAdapter(Context context, List<DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Returns null when no list was given; getCount then reports 0, so getView never asks for a
     * bean.
     */
    public DataBean getBean(int position) {
        return dataList == null ? null : dataList.get(position);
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
        OfficialViewHolder viewHolder;
        // No setTag here: the OfficialViewHolder constructor sets the tag, and the cast in the
        // else branch depends on it.
        if (view == null) {
            view = View.inflate(context, R.layout.item_res_official_layout, null);
            viewHolder = new OfficialViewHolder(view);
        } else {
            viewHolder = (OfficialViewHolder) view.getTag();
        }

        DataBean bean = getBean(position);
        viewHolder.resNameText.setText(bean.getName());
        viewHolder.typeIcon.setImageResource(Utils.getDrawableId(bean.getFileType()));
        viewHolder.typeNameText.setText(bean.getCategoryName());
        // Keeps the text before the first space of uploadTime: a value "A B" shows "A", and a
        // value with no space is shown whole.
        viewHolder.dateText.setText(bean.getUploadTime().split(" ")[0]);
        viewHolder.collectionText.setText(bean.getFavoriteTime()+"");
        viewHolder.likeText.setText(bean.getLikeTime()+"");
        // Shows icon_res_dz when the like count is 0 and icon_res_qxdz otherwise. The choice
        // depends only on the count.
        viewHolder.goodIcon.setImageResource(bean.getLikeTime()==0? R.drawable.icon_res_dz: R.drawable.icon_res_qxdz);
        viewHolder.rating.setStar(bean.getQualityLevel());
        // The comment count is turned into a string and passed as the single argument of the
        // res_comment_num_text format resource.
        viewHolder.commentText.setText(String.format(context.getResources().getString(R.string.res_comment_num_text), "" + bean.getCommentTime()));
        return view;
    }

    static class OfficialViewHolder {
        TextView resNameText;
        ImageView typeIcon;
        TextView typeNameText;
        TextView dateText;
        TextView collectionText;
        TextView likeText;
        TextView commentText;
        RatingBar rating;
        ImageView goodIcon;

        /**
         * Storing the holder as the view's tag here is what lets getView recover it from a
         * recycled row.
         */
        OfficialViewHolder(View view) {
            initViews(view);
            view.setTag(this);
        }

        void initViews(View view) {
            typeNameText = (TextView) view.findViewById(R.id.res_official_type_name_tv);
            resNameText = (TextView) view.findViewById(R.id.res_official_resname_tv);
            typeIcon = (ImageView) view.findViewById(R.id.res_official_type_iv);
            goodIcon = (ImageView) view.findViewById(R.id.official_good_iv);
            dateText = (TextView) view.findViewById(R.id.res_official_date_tv);
            collectionText = (TextView) view.findViewById(R.id.res_official_collection_tv);
            likeText = (TextView) view.findViewById(R.id.res_official_like_tv);
            rating = (RatingBar) view.findViewById(R.id.res_official_stars);
            commentText = (TextView) view.findViewById(R.id.res_official_comment_tv);
        }
    }
}
