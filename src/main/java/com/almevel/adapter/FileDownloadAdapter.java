/*
 * Binds a list of FileInfo downloads to rows showing name, subject, folder, progress, speed and a
 * status icon chosen by each file's finished code. setCheckMode toggles a checkbox on every row.
 * Tapping a checkbox flips that file's check flag and then calls the onItemSelected hook with the
 * row position. getFileTypeIconRes maps a file type code to a drawable and is also used by the
 * finished branch. Rows are recycled through FileViewHolder, which tags itself onto the view it
 * reads.
 */
package com.almevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.downfile.DownLoadService;
import com.almevel.mumuclass.lib_common.entity.FileInfo;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.template.R;

import java.util.List;

public class FileDownloadAdapter extends BaseAdapter {
    private Context context = null;
    private List<FileInfo> files = null;
    /**
     * When true, every row shows a checkbox bound to its file's check flag.
     */
    private boolean checkMode = false;

    public FileDownloadAdapter(Context context, List<FileInfo> files) {
        this.context = context;
        this.files = files;
    }

    /**
     * Called after a row's check flag has been flipped. It does nothing here; a subclass can
     * override it to react to the new selection.
     */
    public void onItemSelected(int pos){

    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }

    public FileInfo getFile(int position) {
        return files.get(position);
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_down_load_layout, null);
            viewHolder = new FileViewHolder(convertView);
        } else {
            // The tag is read without a check because every view this adapter inflates got its
            // holder tag in the FileViewHolder constructor.
            viewHolder = (FileViewHolder) convertView.getTag();
        }
        // Name, bar, subject, folder and speed are set in every state. The subject is wrapped in
        // brackets, or left empty when there is none. The speed is multiplied by 1024 before
        // FileUtil formats it, so a speed of 5 is passed as "5120" and shown with a "/s" suffix.
        FileInfo file = getFile(position);
        // 文件名
        viewHolder.fileNameText.setText(file.getFileName());
        // 进度条
        viewHolder.progressBar.setMax(file.getLength());
        viewHolder.progressBar.setProgress(file.getProgress());
        // 主题名
        viewHolder.subjectNameText.setText(TextUtils.isEmpty(file.getSubjectName())?"":("[" + file.getSubjectName() + "]"));
        // 文件夹名
        viewHolder.dirNameText.setText(file.getDirName());
        // 下载速度
        viewHolder.speedText.setText(String.format("%s/s", FileUtil.FormetFileSize(file.getSpeed() * 1024 + "")));

        // CODE_LOADING shows the bar and the speed, CODE_PAUSED the bar only, CODE_FINISHED the
        // finish time and a type icon, and CODE_FAILED "下载失败" in red. Any other code leaves the icon, text and
        // visibility of the recycled view.
        switch (file.getFinishedCode()) {
            // A finished row swaps the status icon for one chosen by file type and shows the
            // finish time instead of the size. The bar becomes INVISIBLE rather than GONE, so it
            // still takes up its space in the layout.
            case DownLoadService.CODE_FINISHED:
                // 设置文件类型图标
                viewHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(getFileTypeIconRes(file.getFileType())));
                viewHolder.timeText.setText(file.getFinishedTime());
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.black_54));
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.speedText.setVisibility(View.GONE);
                break;
            // Paused and loading rows both show the formatted total length in the time text; only
            // the loading row also shows the speed.
            case DownLoadService.CODE_PAUSED:
                viewHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.video_down_load_pause));
                viewHolder.timeText.setText(FileUtil.FormetFileSize(file.getLength() + ""));
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.black_54));
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.speedText.setVisibility(View.GONE);
                break;
            // A failed row reuses the video_down_load_finished icon and paints the time text red.
            // The other three states set the color back to black_54 on their next bind.
            case DownLoadService.CODE_FAILED:
                // 文件下载失败
                viewHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.video_down_load_finished));
                viewHolder.timeText.setText("下载失败");
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.reds));
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.speedText.setVisibility(View.GONE);
                break;
            case DownLoadService.CODE_LOADING:
                viewHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.video_down_loading));
                viewHolder.timeText.setText(FileUtil.FormetFileSize(file.getLength() + ""));
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.black_54));
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.speedText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // 选中框
        if (checkMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // A click listener is used rather than a checked-change listener, so the setChecked
            // call below never flips the flag. The listener is replaced on each bind, so it always
            // targets the file of the current row.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    file.setCheck(!file.isCheck());
                    onItemSelected(position);
                }
            });
            viewHolder.checkBox.setChecked(file.isCheck());
        } else {
            // Outside check mode the box is only hidden; the files' check flags are left as they
            // were.
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 获取文档图标资源id
     *
     * @param fileType
     * @return
     */
    public static int getFileTypeIconRes(String fileType) {
        // A null type gets the same icon as T003. Any code not listed falls back to
        // video_down_word, the same drawable as T002.
        if (fileType == null) {
            return R.drawable.video_down_load_finished;
        }

        switch (fileType) {
            case "T001":
                return R.drawable.video_down_ppt;
            case "T002":
                return R.drawable.video_down_word;
            case "T007":// pdf
                return R.drawable.video_down_pdf;
            case "T009":// excel
                return R.drawable.video_down_excel;
            case "T005":// 图片
                return R.drawable.video_down_img;
            case "T003":// 视频
                return R.drawable.video_down_load_finished;
            case "T008":// txt
                return R.drawable.video_down_txt;
            case "T004":// 语音
                return R.drawable.video_down_audio;
            default:
                return R.drawable.video_down_word;
        }
    }

    /**
     * 复用item布局
     */
    static class FileViewHolder {
        private CheckBox checkBox = null;
        private ImageView typeIcon;
        private TextView fileNameText = null;
        private TextView subjectNameText = null;
        private TextView dirNameText = null;
        private TextView timeText = null;
        private ProgressBar progressBar = null;
        private TextView speedText = null;

        /**
         * Looks up every row view once and stores the holder as the view's tag, which getView
         * reads back when the view is recycled.
         */
        public FileViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.down_load_isCheck);
            typeIcon = (ImageView) view.findViewById(R.id.down_load_type);
            fileNameText = (TextView) view.findViewById(R.id.file_name_tv);
            subjectNameText = (TextView) view.findViewById(R.id.down_load_subject_name_tv);
            dirNameText = (TextView) view.findViewById(R.id.down_load_dir_name_tv);
            timeText = (TextView) view.findViewById(R.id.down_load_time_tv);
            speedText = (TextView) view.findViewById(R.id.down_load_speed);
            progressBar = (ProgressBar) view.findViewById(R.id.file_down_loading_pb);
            view.setTag(this);
        }
    }
}
