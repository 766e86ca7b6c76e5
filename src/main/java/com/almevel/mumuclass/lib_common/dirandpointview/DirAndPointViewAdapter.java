/*
 * Row adapter for one tree level. Each row shows a node name, a child-count badge when the node
 * has children, and a check image for the highlighted node. Highlighting comes from two sources: a
 * clicked position set through setSelectPosition, and a node id set through setDir. When the node
 * id is set, it wins. Rows are recycled with a ViewHolder kept as the view's tag.
 */
package com.almevel.mumuclass.lib_common.dirandpointview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.List;

public class DirAndPointViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list instance as the fragment's titles, so changes made there show up after
     * notifyDataSetChanged.
     */
    private List<DirOrPointBean> mDatas;
    private int selectPosition = -1;
    private String dir;

    public DirAndPointViewAdapter(Context context, List<DirOrPointBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public DirOrPointBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dir_and_point_view_layout, null);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled view already carries its ViewHolder, which the holder's constructor
            // stored as the tag.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(mDatas.get(position).getNodeName());
        // For example, a node with 4 children shows "4" in the badge. The badge is hidden when
        // StringUtils.isEmpty reports the child list empty or when its size is 0.
        if (StringUtils.isEmpty(mDatas.get(position).getSubTreeList()) || mDatas.get(position).getSubTreeList().size() <= 0) {
            holder.num.setVisibility(View.GONE);
        } else {
            holder.num.setVisibility(View.VISIBLE);
            holder.num.setText(""+mDatas.get(position).getSubTreeList().size());
        }

        //设置选中UI
        if (selectPosition != -1 && selectPosition == position) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.maincolor));
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.black_87));
            holder.selectImg.setVisibility(View.GONE);
        }
        // When dir is set, this block overrides the position highlight on every row: only the row
        // whose node id equals dir turns red with the check, and a clicked row elsewhere reverts
        // to the default colour. Node ids must be non-null here, because equals is called on them.
        if (!TextUtils.isEmpty(dir)) {
            if (mDatas.get(position).getNodeId().equals(dir)) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.red));
                holder.selectImg.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.black_87));
                holder.selectImg.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {

        public TextView textView;
        public ImageView selectImg;
        public TextView num;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.item_title_tv);
            num = (TextView) view.findViewById(R.id.item_title_num);
            selectImg = (ImageView) view.findViewById(R.id.image_select);
            view.setTag(this);
        }
    }

    /**
     * -1 clears the highlight, and the adapter redraws at once.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw on its own; the fragment calls it before attaching the adapter.
     */
    public void setDir(String dir) {
        this.dir = dir;
    }
}
