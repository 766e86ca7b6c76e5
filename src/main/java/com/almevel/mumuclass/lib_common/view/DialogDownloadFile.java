/*
 * Shows a full-width progress dialog that downloads one URL into FileUtil's download folder and
 * then offers to open the saved file. The constructor derives the target name and File from the
 * URL, and show() sizes the window and starts the download, so every show() call queues a new
 * request. NoHttp's listener drives the progress bar. On finish the dialog closes itself and asks
 * through DialogUtil whether to open the file; on error it closes with a toast.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;

/**
 * 文件下载对话框界面
 */
public class DialogDownloadFile extends Dialog {

    private String url;
    public TextView tvDesc;

    ProgressBar progressbar;

    private String name;
    private File file;
    private Activity context;

    public DialogDownloadFile(Activity context, String url) {

        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_download_apps_view);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        this.context = context;
        this.url = url;
        this.name = FileUtil.getFileName(this.url);
        // The target File and the name given to the request must stay in step: the request writes
        // into getDownLoadPath() under name, and installApk checks file at that same place.
        this.file = new File(FileUtil.getDownLoadPath(), this.name);
        // When FileUtil reports no extension for the path, '.pdf' is appended to both file and
        // name, so the saved file and the later existence check still point to one path.
        if (TextUtils.isEmpty(FileUtil.getNameExt(file.getAbsolutePath()))) {
            this.file = new File(file.getAbsoluteFile() + ".pdf");
            this.name = this.name + ".pdf";
        }
    }

    private void download() {

        DownloadRequest request = NoHttp.createDownloadRequest(this.url, FileUtil.getDownLoadPath(), this.name, true, false);
        // Queued with what = 0; the callbacks below reach the progress bar through the field bound
        // in the constructor.
        NoHttp.getDownloadQueueInstance().add(0, request, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                if (null != progressbar) {
                    // The progress callback reports a percentage, so the bar's maximum is fixed at
                    // 100.
                    progressbar.setMax(100);
                }

            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                if (null != progressbar) {
                    progressbar.setProgress(progress);
                }

            }

            @Override
            public void onFinish(int what, String filePath) {
                if (null != progressbar) {
                    progressbar.setMax(100);
                    progressbar.setProgress(100);
                    ToastUtils.showLongToast("下载完成");
                }
                // Any exception from closing the dialog or raising the prompt is printed and
                // otherwise ignored, so a finished download does not throw out of the listener.
                try {
                    installApk();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors close the dialog with a message; cancels only leave the bar where it stopped.
            @Override
            public void onDownloadError(int what, Exception exception) {
                dismiss();
                ToastUtils.showLongToast("下载失败");
            }

            @Override
            public void onCancel(int what) {

            }
        });

    }

    /**
     * Closes this dialog first, then shows a confirm dialog only if the file exists; confirming
     * opens it through FileUtil.openFile with the host Activity, and cancelling does nothing.
     */
    private void installApk() {
        dismiss();
        if (file != null && file.exists()) {
            DialogUtil.show("提示", "下载完成，是否打开文件", "确定", "取消", context,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {// 按钮确定
                            FileUtil.openFile(context, file.getAbsoluteFile());
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {// 按钮取消

                        }
                    });
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕的宽度
        getWindow().setAttributes(p);
        // Back dismisses the dialog but outside touches do not; nothing here cancels the queued
        // request on dismissal.
        this.setCancelable(true);// 设置是否可以按退出按钮取消
        this.setCanceledOnTouchOutside(false);//设置是否可以触摸外部取消
        // The download starts only once the window is showing and sized.
        download();
    }

}
