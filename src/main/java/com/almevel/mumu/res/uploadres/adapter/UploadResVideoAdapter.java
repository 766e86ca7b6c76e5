/*
 * Lists video entries. Each row has a thumbnail loaded from the item's thumbnails path, the name,
 * size and date, and a selection marker. Select mode is set at construction or by setSelectMode
 * and decides how unselected rows look; setSelectMode also refreshes the list. Taps on the marker
 * go by position to the OnVideoClickListener. The adapter does not change the item's selected
 * flag, so the caller updates it and refreshes.
 */
package com.almevel.mumu.res.uploadres.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumu.res.R;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 上传资源视频列表适配器
 */

public class UploadResVideoAdapter extends BaseAdapter {

    private Context context;
    private List<UploadResInfo> items;
    /**
     * When true, unselected rows show the empty marker instead of the no-selection icon.
     */
    private boolean selectMode;

    public interface OnVideoClickListener {
        void onItemClick(int position);
    }

    @NonNull
    private OnVideoClickListener listener;

    public void setOnVideoClickListener(OnVideoClickListener l) {
        this.listener = l;
    }

    public UploadResVideoAdapter(Context context, List<UploadResInfo> items, boolean selectMode) {
        this.context = context;
        this.items = items;
        this.selectMode = selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder viewHolder;
        // A null convertView means nothing to recycle, so a new row is inflated and its holder
        // stored in the tag that the else branch reads back.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_res_video_list, null);
            viewHolder = new VideoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }

        UploadResInfo item = items.get(position);

        int resId;
        // The selected flag wins over select mode: selected=true gives icon_upload_res_selected in
        // either mode, and selected=false with selectMode=true gives
        // icon_upload_res_doc_non_selected.
        if (item.isSelected()) {
            resId = R.drawable.icon_upload_res_selected;
        } else if (selectMode) {
            resId = R.drawable.icon_upload_res_doc_non_selected;
        } else {
            resId = R.drawable.icon_upload_res_doc_no_selected;
        }

        viewHolder.checkImage.setImageResource(resId);
        // Every item needs a thumbnails path, since it is wrapped in a File on each bind.
        ImageLoader.loadFromFile(context, new File(item.getThumbnails()), viewHolder.thumbnail, 0.1f);
        viewHolder.nameText.setText(item.getFileName());

        viewHolder.sizeText.setText(item.getFileSize());
        viewHolder.dateText.setText(item.getDate());
        // A new listener is set on every bind, and the listener field is checked at click time. A
        // listener registered after rows are shown therefore still receives their taps.
        viewHolder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a video row's views so they are looked up once per inflated row.
     */
    static class VideoViewHolder {
        public ImageView checkImage, thumbnail;
        public TextView nameText, sizeText, dateText;

        public VideoViewHolder(View parent) {
            this.thumbnail = (ImageView) parent.findViewById(R.id.upload_res_video_image);
            this.checkImage = (ImageView) parent.findViewById(R.id.upload_res_video_selected_img);
            this.sizeText = (TextView) parent.findViewById(R.id.upload_res_video_size_tv);
            this.dateText = (TextView) parent.findViewById(R.id.upload_res_video_date_tv);
            this.nameText = (TextView) parent.findViewById(R.id.upload_res_video_name_tv);
        }
    }
}
