/*
 * Dialog that downloads an APK from the URL given at construction, shows the percentage done, and
 * opens the package installer when it finishes. onCreate inflates the layout, finds the views and
 * starts the download, so downloading begins the first time the dialog is shown. NoHttp listener
 * callbacks update the bar and text. On error the text becomes a tap-to-retry button, and on
 * finish it becomes a tap-to-install button. Only the three-argument constructor sets context and
 * apkUrl, which the download and installer need.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.Locale;

public class DialogDownloadApp extends Dialog {


    ProgressBar progressbar;
    public TextView tvDesc;


    private Context context;

    private int progress;


    private final int SUCCESS_DOWN_LOAD = 12;
    private final int CANCEL_DOWNLOAD = 11;

    private final int DOWNLOAD_ERROR = 14;
    private final int SET_PROGRESS = 13;

    private final int URL_ERROR = 15;

    private int lastRate = 0;

    private boolean canceled;
    private String apkUrl;
    private Thread downLoadThread;
    private File file;

    public DialogDownloadApp(Context context) {
        super(context);
    }


    public DialogDownloadApp(Context context, int themeResId, String url) {
        super(context, themeResId);
        this.context = context;
        apkUrl = url;
    }

    private void downloadApk() {

        // The name is taken from the last '/' onward, so it keeps that slash: ".../app.apk" gives
        // "/app.apk", and java.io.File joins it under the download folder.
        file = new File(FileUtil.getDownLoadPath(), apkUrl.substring(apkUrl.lastIndexOf("/"), apkUrl.length()));
        // Uses the same folder and name as `file`, so installApk finds what was downloaded.
        DownloadRequest request = NoHttp.createDownloadRequest(apkUrl, FileUtil.getDownLoadPath(), apkUrl.substring(apkUrl.lastIndexOf("/")), true, false);
        // The request is queued with what = 0.
        NoHttp.getDownloadQueueInstance().add(0, request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                errorDownload();
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {

                // progress here is the callback's percentage; it updates both the text and the
                // bar.
                setProgressbarText(progress);
                setProgress(progress);
            }

            @Override
            public void onFinish(int what, String filePath) {
                // onFinish has no progress parameter, so the progress below is this field, 100.
                DialogDownloadApp.this.progress = 100;
                setProgressbarText(progress);
                setProgress(progress);
                finishDownload();
            }

            @Override
            public void onCancel(int what) {

            }
        });
    }

    private void errorDownload() {
        ToastUtils.showLongToast(context.getResources().getString(R.string.update_version_error));
        tvDesc.setText(R.string.update_version_error_download);
        // Each tap starts a new download request.
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(apkUrl);
                downloadApk();
            }
        });
    }

    private void findView() {
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
    }


    private void finishDownload() {
        tvDesc.setText(R.string.complete_download);
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApk();
            }
        });
        // The installer opens once on its own; tapping the text opens it again.
        installApk();
    }


    private void installApk() {
        // If the file is missing, nothing happens.
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK allows starting from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(context, PropertiesUtil.PROCESS_NAME + ".fileprovider", file);
            } else {
                fileUri = Uri.parse("file://" + file.getAbsolutePath());
            }

            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_app_view);
        findView();
        downloadApk();
    }



    public void setProgress(int progress) {
        progressbar.setProgress(progress);
    }

    public void setProgressbarText(int progress) {
        // "%d%%" prints a literal percent sign, e.g. "已经下载42%".
        tvDesc.setText(String.format(Locale.getDefault(), "已经下载%d%%", progress));
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp;
        // Portrait uses 5/7 of the screen width (1080 px → 771). Landscape uses half (1920 px →
        // 960). The width is applied after super.show().
        if (DisplayUtil.getScreenWidth(context) < DisplayUtil.getScreenHeigth(context)) {
            lp = getWindow().getAttributes();
            lp.width = (int) (DisplayUtil.getScreenWidth(context) * 5f / 7);
        } else {
            lp = getWindow().getAttributes();
            lp.width = (int) (DisplayUtil.getScreenWidth(context) * 1f / 2);
        }
        getWindow().setAttributes(lp);
    }


}
