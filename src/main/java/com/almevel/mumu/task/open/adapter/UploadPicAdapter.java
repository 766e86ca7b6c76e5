/*
 * Displays uploaded pictures, inflating a new row on each getView and choosing between a plain
 * layout and a delete layout. When showDeleteButton is set, the delete icon is made visible and
 * reports the UploadResInfo itself, not its index, to an OnResItemActionListener. Since rows are
 * never reused, changing a setter and then calling notifyDataSetChanged fully rebuilds every row.
 */
package com.almevel.mumu.task.open.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.almevel.mumu.task.open.OnResItemActionListener;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;

import java.util.List;
import com.almevel.template.R;

public class UploadPicAdapter extends BaseAdapter {

    private List<UploadResInfo> items;
    private OnResItemActionListener listener;
    private boolean showDeleteButton;
    private boolean useDeleteLayout;

    public UploadPicAdapter(List<UploadResInfo> items) {
        this.items = items;
        this.showDeleteButton = false;
    }

    public void setListener(OnResItemActionListener listener) {
        this.listener = listener;
    }


    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it follows the row rather than the item.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final UploadResInfo info = items.get(i);

        // The plain path can still use the delete layout through useDeleteLayout; only the other
        // branch makes the icon visible and wires it.
        if (!showDeleteButton) {
            if (useDeleteLayout) {
                view = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.item_open_task_list_pic_delete, null);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.item_open_task_list_pic, null);
            }
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_open_task_list_pic_delete, null);
            ImageView view1 = (ImageView) view.findViewById(R.id.pic_delete_iv);
            view1.setVisibility(View.VISIBLE);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Null-checked, so tapping delete before setListener does nothing.
                    if (listener != null) {
                        listener.onDelete(info);
                    }
                }
            });
        }
        ImageView view0 = (ImageView) view.findViewById(R.id.pic_img);
        // The loading icon is set first, so a new row shows it before the image from the file path
        // is applied; default_img is passed on to ImageLoader as well.
        view0.setImageResource(R.drawable.icon_image_loading);
        ImageLoader.load(viewGroup.getContext(), view0, info.getFilePath(), R.drawable.default_img);
        return view;
    }
}
