/*
 * Shows a full-width dialog that downloads an APK from the given URL into the download directory
 * and then launches the system installer for it. The constructor only builds the target File.
 * show() sizes the window and calls startDownload(), which queues a download request whose
 * listener drives the progress bar. On finish, installApk() checks that the file exists and picks
 * a content URI from FileProvider on Android 7.0 and later, or a file URI before that. It then
 * starts the install activity, clears the tracked activities and dismisses the dialog. cancel()
 * stops the queued request before closing, and a download error shows a toast and dismisses.
 */
package com.almevel.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.template.R;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;

/**
 * 下载新版APP并安装
 */

public class DialogDownloadAPP extends Dialog {

    /**
     * Kept for the window service in show() and for starting the installer and building the
     * FileProvider URI in installApk().
     */
    private Context context;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Same folder and name that startDownload() hands to NoHttp, so installApk() finds the
     * downloaded file through this field.
     */
    private File apkFile;
    private String fileName;    // 下载到本地文件名
    private String url;         // 下载文件的网络地址
    private DownloadRequest request;


    public DialogDownloadAPP(Context context, String url, String fileName) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_download_apps_view);
        // Bound after setContentView so tvDesc and progressbar resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        this.context = context;
        this.fileName = fileName;
        this.url = url;
        // For fileName "app" this is app.apk in FileUtil.getDownLoadPath(). It must stay in step
        // with the name built in startDownload().
        apkFile = new File(FileUtil.getDownLoadPath(), this.fileName + ".apk");
    }

    private void startDownload() {
        // Kept in a field so cancel() can stop the download. It is created only here, so it stays
        // null until show() has run.
        request = NoHttp.createDownloadRequest(url, FileUtil.getDownLoadPath(), this.fileName + ".apk", true, false);
        // The request is added with what = 0, which is the value passed back to each listener
        // callback.
        NoHttp.getDownloadQueueInstance().add(0, request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception e) {
                ToastUtils.showLongToast("下载失败");
                dismiss();
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
                // The null checks cover the bound view being cleared. Progress values from
                // onProgress are set directly, so a max of 100 treats them as percentages.
                if (progressbar != null) {
                    progressbar.setMax(100);
                }
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                if (progressbar != null) {
                    progressbar.setProgress(progress);
                }
            }

            @Override
            public void onFinish(int what, String filePath) {
                if (progressbar != null) {
                    progressbar.setMax(100);
                    progressbar.setProgress(100);
                    // The completion toast shows only when the progress bar is still bound. The
                    // install attempt below runs either way.
                    ToastUtils.showLongToast("下载完成");
                }

                // Any exception from starting the installer is only printed, and the dialog stays
                // open because dismiss() is never reached.
                try {
                    installApk();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
             }

            @Override
            public void onCancel(int what) {
            }
        });
    }

    /**
     * 安装APK
     */
    private void installApk() {
        // Returns quietly when no file was written, leaving the dialog up.
        if (apkFile == null || !apkFile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is PropertiesUtil.PROCESS_NAME plus ".fileprovider" and must equal the
            // authority of the app's FileProvider.
            uri = FileProvider.getUriForFile(context, PropertiesUtil.PROCESS_NAME + ".fileprovider", apkFile);
        } else {
            uri = Uri.parse("file://"+ apkFile.getAbsolutePath());
        }

        // The package-archive MIME type makes the system package installer handle the intent.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);

        // Tracked activities are cleared through GlobalVariable only after the installer activity
        // has been started.
        GlobalVariable.getInstance().clearActivities();
        dismiss();
    }

    @Override
    public void cancel() {
        // request is null when show() never ran, since only startDownload() creates it.
        if (request != null) {
            request.cancel();
        }
        super.cancel();
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show() so the new width applies to the shown
        // window.
        super.show();

        //设置弹窗长度
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Makes the dialog span the display's full width.
        lp.width = display.getWidth() ;
        getWindow().setAttributes(lp);

        // The back key cancels, which goes through cancel() and stops the download; a touch
        // outside the dialog does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Each call to show() queues a new download request.
        startDownload();
    }

}
