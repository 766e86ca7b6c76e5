/*
 * Fills a picture grid from UploadResInfo entries. An entry whose file path is "RES_CAMARE" is
 * drawn as a camera tile, and every other entry as a thumbnail with a selection marker. thumbType
 * is fixed at construction and decides whether the picture is loaded from the file path or from
 * the thumbnails path. setSelectMode switches how unselected cells look and refreshes the grid.
 * Taps on a cell's marker are passed by position to the OnPicClickListener, and selection is kept
 * on the items by the caller.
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
 * 上传资源图片列表适配器
 */

public class UploadResPicAdapter extends BaseAdapter {

    private Context context;
    private List<UploadResInfo> items;
    private boolean selectMode;
    /**
     * The initializer is always replaced by the constructor argument; only 33 and 34 load a
     * picture, and any other value leaves the image view as it was.
     */
    private int thumbType = 33;

    public interface OnPicClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    private OnPicClickListener listener;

    public void setOnPicClickListener(OnPicClickListener l) {
        this.listener = l;
    }

    public UploadResPicAdapter(Context context, List<UploadResInfo> items, boolean selectMode, int thumbType) {
        this.context = context;
        this.items = items;
        this.selectMode = selectMode;
        this.thumbType = thumbType;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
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
        PicViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_module_res_pic_list, null);
            viewHolder = new PicViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PicViewHolder) convertView.getTag();
        }

        UploadResInfo item = items.get(position);
        // The camera tile returns early, with no marker, no click listener and a centred camera
        // icon. Because equals is called on the path, every item needs a non-null file path.
        if (item.getFilePath().equals("RES_CAMARE")) {
            viewHolder.checkImage.setVisibility(View.GONE);
            viewHolder.image.setImageResource(R.drawable.bk_camera);
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.labelBackground.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.black_12));
            return convertView;
        } else {
            // Restoring visibility and crop scaling is needed because a recycled cell may last
            // have shown the camera tile.
            viewHolder.checkImage.setVisibility(View.VISIBLE);
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        int selectedId, backgroundColor;
        // A selected cell gets the checked box over the darker black_54 overlay. Otherwise the
        // overlay is black_12, and select mode chooses the white unchecked box; for example,
        // selected=false with selectMode=false gives icon_upload_res_doc_no_selected on black_12.
        if (item.isSelected()) {
            selectedId = R.drawable.icon_checkbox_checked;
            backgroundColor = R.color.black_54;
        } else if (selectMode) {
            selectedId = R.drawable.icon_checkbox_unchecked_white;
            backgroundColor = R.color.black_12;
        } else {
            selectedId = R.drawable.icon_upload_res_doc_no_selected;
            backgroundColor = R.color.black_12;
        }

        viewHolder.labelBackground.setBackgroundResource(backgroundColor);
        viewHolder.checkImage.setImageResource(selectedId);

        // 33：按文件路径加载，34：按缩略图加载
        if (thumbType == 33) {
            ImageLoader.loadFromFile(context, new File(item.getFilePath()), viewHolder.image, 0.1f);
        } else if (thumbType == 34) {
            ImageLoader.loadFromFile(context, new File(item.getThumbnails()), viewHolder.image, 0.1f);
        }

        // The listener is attached only if one is registered at bind time, so
        // setOnPicClickListener should be called before the grid is shown.
        if (listener != null) {
            viewHolder.checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches a cell's picture, marker and the TextView used only as a coloured overlay.
     */
    static class PicViewHolder {
        public ImageView image;
        public ImageView checkImage;
        public TextView labelBackground;

        public PicViewHolder(View parent) {
            this.image = (ImageView) parent.findViewById(R.id.upload_res_pic_image);
            this.checkImage = (ImageView) parent.findViewById(R.id.upload_res_pic_selected_img);
            this.labelBackground = (TextView) parent.findViewById(R.id.item_image_grid_text);
        }
    }
}
