/*
 * Shows uploaded images, loading each one from its file path, with an optional delete icon that
 * reports the row index to an OnImageDeleteListener. The row layout comes from wrapLayout and the
 * list size, but it is chosen only when a row is first inflated. A ViewHolder tagged on each view
 * avoids repeated lookups, and showDelete is read again on every bind, so toggling it and then
 * calling notifyDataSetChanged takes effect.
 */
package com.almevel.mumu.task.open.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.List;
import com.almevel.template.R;

/**
 * 图片列表数据适配器
 */
public class UploadImageAdapter extends BaseAdapter {


    private Context context;
    private List<UploadResInfo> items;
    public interface OnImageDeleteListener{
        void onDelete(int index);
    }
    private OnImageDeleteListener listener;
    //图片数为 2 或 4 时是否使用换行布局
    private boolean wrapLayout=false;
    public UploadImageAdapter(Context context, List<UploadResInfo> items) {
        this.context = context;
        this.items = items;
    }
    public UploadResInfo getResource(int index) {
        return items.get(index);
    }

    public void setOnDeleteListener(OnImageDeleteListener listener){
        this.listener=listener;
    }

    public void  setWrapLayout(boolean wrapLayout){
        this.wrapLayout=wrapLayout;
    }

    /**
     * Read on each bind; it defaults to false, so the delete icons stay hidden until this is set.
     */
    private boolean showDelete;

    public void setShowDelete(boolean showDelete){
        this.showDelete=showDelete;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getResource(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if(convertView==null){
            // For example, with wrapLayout on, 2 or 4 images use the wrap_2 layout, while 3 images
            // use the plain one. A recycled row keeps the layout it was first inflated with, even
            // if the count changes later.
            if(wrapLayout&&(StringUtils.getListSize(items)==2||StringUtils.getListSize(items)==4)){
                convertView= LayoutInflater.from(context).inflate(R.layout.item_open_task_img_list_wrap_2,null);
            }else{
                convertView= LayoutInflater.from(context).inflate(R.layout.item_open_task_img_list,null);
            }
            holder=new ImageHolder(convertView);
        }else{
            holder= (ImageHolder) convertView.getTag();
        }
        UploadResInfo info=items.get(position);
        ImageLoader.load(parent.getContext(),holder.picView,info.getFilePath());
        holder.deleteView.setVisibility(showDelete?View.VISIBLE:View.GONE);

        // Re-set on each bind so the reported index matches this position. It calls listener
        // directly, so one must be set whenever delete is shown.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(position);
            }
        });
        return convertView;
    }
    /**
     * Caches the image and delete views and tags itself onto the row, so recycled views skip
     * findViewById.
     */
    static class ImageHolder{

        public ImageHolder(View view) {
            picView=(ImageView)view.findViewById(R.id.res_pic_image);
            deleteView=(ImageView)view.findViewById(R.id.res_pic_detele_img);
            view.setTag(this);
        }

        ImageView picView;
        ImageView deleteView;
    }
}
