/*
 * Feeds the photo grid from the list it is given, which is the same list the activity edits, so
 * changes made on either side show after notifyDataSetChanged. getView draws three kinds of tile:
 * the add tile (fileId "-1"), a remote image URL with no delete button, and a local file with a
 * delete button. A delete removes the entry, restores the add tile if it was missing, calls the
 * DelListener and redraws the grid.
 */
package com.almevel.mineapp.sendpic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.template.R;

import java.io.File;
import java.util.List;

public class SendPicAdapter extends BaseAdapter {
    private final List<UploadResInfo> imgData;
    private final Context context;
    private DelListener delListener;

    public SendPicAdapter(List<UploadResInfo> imgData, Context context) {
        this.imgData = imgData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imgData.size();
    }

    @Override
    public Object getItem(int position) {
        return imgData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are recycled through ViewHolder, so every branch sets the visibility of all three
     * images. Local rows attach a fresh delete listener each time so that a recycled view never
     * deletes another row's entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_send_pic, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UploadResInfo info = imgData.get(position);
        if ("-1".equals(info.getFileId())) {
            holder.add_img.setVisibility(View.VISIBLE);
            holder.ivCancel.setVisibility(View.GONE);
            holder.ivAppsIcon.setVisibility(View.GONE);
        } else {
            holder.ivAppsIcon.setVisibility(View.VISIBLE);
            holder.add_img.setVisibility(View.GONE);
            if (Utils.isImgUrl(info.getFilePath())) {
                holder.ivCancel.setVisibility(View.GONE);
                ImageLoader.load(context, holder.ivAppsIcon, info.getFilePath());
            } else {
                holder.ivCancel.setVisibility(View.VISIBLE);
                ImageLoader.loadFromFile(context, new File(info.getFilePath()), holder.ivAppsIcon);
                holder.ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteData(info);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Matches by filePath rather than by identity and removes only the first match. If the limit
     * had dropped the add tile, it is appended again at the end so picking can resume. The
     * listener runs before the redraw, so it sees the updated list size.
     */
    private void deleteData(UploadResInfo info) {
        boolean containsAdd = false;
        for (int i = 0; i < imgData.size(); i++) {
            UploadResInfo tInfo = imgData.get(i);

            if (!TextUtils.isEmpty(tInfo.getFilePath()) && tInfo.getFilePath().equals(info.getFilePath())) {
                imgData.remove(i);
                break;
            }
        }

        for (UploadResInfo resInfo : imgData) {
            if ("add".equals(resInfo.getFileName()) && "-1".equals(resInfo.getFileId())) {
                containsAdd = true;
                break;
            }
        }

        if (!containsAdd) {
            UploadResInfo resInfo = new UploadResInfo();
            resInfo.setFileName("add");
            resInfo.setFileId("-1");
            imgData.add(resInfo);
        }

        if (delListener != null) {
            delListener.onDelete();
        }

        notifyDataSetChanged();
    }

    public void setDelListener(DelListener delListener) {
        this.delListener = delListener;
    }

    /**
     * Called after each delete so the activity can recompute whether sending is allowed.
     */
    interface DelListener{
       void onDelete();
   }

    static class ViewHolder {
        private final ImageView ivCancel;
        private final ImageView add_img;
        private final ImageView ivAppsIcon;

        ViewHolder(View convertView) {
            ivCancel = (ImageView) convertView.findViewById(R.id.ivCancel);
            add_img = (ImageView) convertView.findViewById(R.id.apps_add_img_iv);
            ivAppsIcon = (ImageView) convertView.findViewById(R.id.ivAppsIcon);
        }
    }
}
