/*
 * Binds a list of UploadResInfo entries to rows. Each row shows the file name, size and date, a
 * fixed audio icon and a tappable selection marker. The caller sets the list and select mode
 * through the constructor or the setters, and each setter refreshes the whole list. Rows are
 * recycled through a view holder kept in the view's tag. Taps on the marker are reported by
 * position to the registered OnDocClickListener. The adapter never changes an item's selected flag
 * itself, so the caller has to update the item and refresh.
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

import java.util.List;

/**
 * 上传资源音频列表适配器
 */

public class UploadDocListAdapter extends BaseAdapter {

    private Context context;
    private List<UploadResInfo> items;
    /**
     * When true, unselected rows show the empty-marker icon instead of the no-selection icon;
     * selected rows look the same in either mode.
     */
    private boolean selectMode;

    public UploadDocListAdapter(Context context, List<UploadResInfo> items, boolean selectMode) {
        this.context = context;
        this.items = items;
        this.selectMode = selectMode;
    }

    public interface OnDocClickListener {
        void onItemClick(int position);
    }

    @NonNull
    private OnDocClickListener listener;

    public void setOnDocClickListener(OnDocClickListener l) {
        this.listener = l;
    }

    /**
     * Keeps the given list reference, and a null list gives zero rows.
     */
    public void setItems(List<UploadResInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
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
        DocViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder stored in the tag; the else branch relies on every recycled view having been
        // created here.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_res_doc_child_list, null);
            viewHolder = new DocViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DocViewHolder) convertView.getTag();
        }

        UploadResInfo item = items.get(position);

        viewHolder.nameText.setText(item.getFileName());
        viewHolder.sizeText.setText(item.getFileSize());
        viewHolder.timeText.setText(item.getDate());
        viewHolder.image.setImageResource(R.drawable.icon_res_type2_mp3);

        // The selected flag wins over select mode: selected=false with selectMode=true gives
        // icon_upload_res_doc_non_selected, while selected=true gives icon_upload_res_selected in
        // either mode.
        int resId;
        if (item.isSelected()) {
            resId = R.drawable.icon_upload_res_selected;
        } else if (selectMode) {
            resId = R.drawable.icon_upload_res_doc_non_selected;
        } else {
            resId = R.drawable.icon_upload_res_doc_no_selected;
        }

        viewHolder.selectedImage.setImageResource(resId);
        // A fresh listener is set on every bind, so the captured position always matches the item
        // now shown in a recycled row. The listener field is read at click time, so one registered
        // after binding still receives taps.
        viewHolder.selectedImage.setOnClickListener(new View.OnClickListener() {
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
     * Caches the row's child views so they are looked up once per inflated row rather than on
     * every bind.
     */
    static class DocViewHolder {
        public ImageView selectedImage, image;
        public TextView nameText, sizeText, timeText;

        public DocViewHolder(View parent) {
            this.selectedImage = (ImageView) parent.findViewById(R.id.upload_res_doc_child_selected_image);
            this.image = (ImageView) parent.findViewById(R.id.upload_res_doc_child_image);
            this.nameText = (TextView) parent.findViewById(R.id.upload_res_doc_child_name_tv);
            this.sizeText = (TextView) parent.findViewById(R.id.upload_res_doc_child_size_tv);
            this.timeText = (TextView) parent.findViewById(R.id.upload_res_doc_child_time_tv);
        }
    }
}
