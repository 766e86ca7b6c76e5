/*
 * Shows the upload queue. Each row has the file name, a progress bar and label driven by the
 * item's state, a location label, and a preview chosen by file category. The action button toggles
 * an item between uploading and paused. It does this by calling UploadResManager, changing the
 * item's state, refreshing the list and then writing the item through DBAppBeenManager. State and
 * progress are read from the shared UploadResInfo objects at each bind. Progress changes therefore
 * reach the screen only when rows are rebound, for instance after notifyDataSetChanged.
 */
package com.almevel.mumu.res.uploadres.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almevel.mumu.res.R;
import com.almevel.mumu.res.uploadres.UploadResManager;
import com.almevel.mumuclass.lib_common.DB.DBAppBeenManager;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.view.ResChooseTypeView;

import java.io.File;
import java.util.List;

/**
 * 上传列表适配器
 */

public class UploadRecordAdapter extends BaseAdapter {
    private Context context;
    private List<UploadResInfo> items;

    public UploadRecordAdapter(Context context, List<UploadResInfo> items) {
        this.context = context;
        this.items = items;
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

        RecordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_res_record_list, null);
            holder = new RecordViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        final UploadResInfo item = items.get(position);
        // State 1 shows live progress, and state 3 shows the failed look with an empty bar. State
        // 2 and any other value show the paused look at the stored progress.
        final int state = item.getState();
        holder.nameText.setText(item.getFileName());
        if (state == 1) {
            holder.showProgress(item.getProgress());
        } else if (state == 2) {
            holder.showPaused(item.getProgress());
        } else if (state == 3) {
            holder.showFailed();
        } else {
            holder.showPaused(item.getProgress());
        }

        // cs and csName are read as parallel arrays: the first cs entry equal to the item's
        // location selects the name at the same index. With no match, the label keeps whatever
        // text it already had.
        for (int i = 0; i < ResChooseTypeView.cs.length; i++) {
            if (item.getLocation().equals(ResChooseTypeView.cs[i])) {
                holder.locationText.setText(ResChooseTypeView.csName[i]);
                break;
            }
        }

        loadPreview(item, holder.previewImage);

        final RecordViewHolder holderRef = holder;
        // The click branches on the state captured at this bind. State 1 cancels the upload and
        // marks the item 2. Any other state, including failed, restarts it through upload(item, 0,
        // chapterId) and marks it 1. The holder is updated at once for feedback;
        // notifyDataSetChanged then rebinds the rows, so the next listener sees the new state, and
        // the database update stores it.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 1) {
                    holderRef.showPaused(item.getProgress());
                    UploadResManager.getInstance().cancelUpload(item);
                    item.setState(2);   // 2:手动暂停
                } else {
                    holderRef.showProgress(item.getProgress());
                    UploadResManager.getInstance().upload(item, 0, item.getChapterId());
                    item.setState(1);
                }
                notifyDataSetChanged();
                DBAppBeenManager.getInstance().updateUploadResInfo(item);
            }
        });

        return convertView;
    }

    /**
     * Matches the type name case-insensitively, so "PPT" gives the ppt icon. A null or unlisted
     * type such as "zip" keeps the default icon.
     */
    private int getFileTypeIcon(String fileType) {
        int iconId = R.drawable.icon_res_type2_deafult;
        if ("word".equalsIgnoreCase(fileType)) {
            iconId = R.drawable.icon_res_type2_word;
        } else if ("ppt".equalsIgnoreCase(fileType)) {
            iconId = R.drawable.icon_res_type2_ppt;
        } else if ("excel".equalsIgnoreCase(fileType)) {
            iconId = R.drawable.icon_res_type2_exl;
        } else if ("pdf".equalsIgnoreCase(fileType)) {
            iconId = R.drawable.icon_res_type2_pdf;
        } else if ("txt".equalsIgnoreCase(fileType)) {
            iconId = R.drawable.icon_res_type2_txt;
        }
        return iconId;
    }

    /**
     * Category 0 gets a document icon from its file type, 1 loads the thumbnail file and 2 gets
     * the fixed audio icon. Category 3 loads the file itself. Any other category leaves the view's
     * image untouched, which on a recycled row is the previous item's preview.
     */
    private void loadPreview(UploadResInfo item, ImageView perview) {
        String fileType = item.getFileType();
        switch (item.getFileCategory()) {
            case 0:
                perview.setImageResource(getFileTypeIcon(fileType));
                break;

            case 1://视频
                ImageLoader.loadFromFile(context,new File(item.getThumbnails()),perview,0.5f);
                break;

            case 2://音频
                perview.setImageResource(R.drawable.icon_res_type2_mp3);
                break;

            case 3://图片
                ImageLoader.loadFromFile(context,new File(item.getFilePath()),perview,0.1f);
                break;

            default:
                break;
        }
    }

    /**
     * Holds the row views and the Context needed to fetch progress drawables. Each show method
     * sets the bar drawable, button icon, label and bar value together, so a recycled row carries
     * nothing over from its previous state.
     */
    static class RecordViewHolder {
        public ImageView previewImage, actionButton;
        public TextView nameText, locationText, progressText;

        public ProgressBar progressBar;
        private Context context;
        

        RecordViewHolder(View parent, Context context) {

            this.context = context;

            this.nameText = (TextView) parent.findViewById(R.id.upload_res_record_name_tv);

            this.locationText = (TextView) parent.findViewById(R.id.upload_res_record_location_tv);
            this.progressText = (TextView) parent.findViewById(R.id.upload_res_record_pb_tv);

            this.progressBar = (ProgressBar) parent.findViewById(R.id.upload_res_record_pb);
            this.previewImage = (ImageView) parent.findViewById(R.id.upload_res_record_image);
            this.actionButton = (ImageView) parent.findViewById(R.id.upload_res_record_btn);
            
        }

        /**
         * Uses the same stopped drawable and start icon as the paused look, but clears the bar to
         * 0.
         */
        public void showFailed() {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progressbar_upload_res_stop));
            actionButton.setImageResource(R.drawable.icon_upload_res_record_start);
            progressText.setText("上传失败");
            progressBar.setProgress(0);
        }

        public void showProgress(int progress) {

            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progressbar_upload_res));
            actionButton.setImageResource(R.drawable.icon_upload_res_record_stop);
            // The label is the raw value with a percent sign, so 45 shows as "45%".
            progressText.setText(progress + "%");
            progressBar.setProgress(progress);

        }

        public void showPaused(int progress) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progressbar_upload_res_stop));
            actionButton.setImageResource(R.drawable.icon_upload_res_record_start);
            progressText.setText("暂停中");
            progressBar.setProgress(progress);
        }
    }
}
