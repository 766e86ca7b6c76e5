/*
 * Displays one task resource inside a frame layout, picking a video player, an image view, a web
 * page or a document viewer from the resource's file type code. bindTask stores the resource and
 * task context, calls reset to tear down whatever the previous resource left behind, and then
 * calls openResource to show the new one. Documents that are not on disk are downloaded first,
 * with progress shown in an overlay. After a resource has been shown for a few seconds, or when a
 * video finishes, the view reports the resource's status to the server and passes the parsed reply
 * to the registered ResStatusListener.
 */
package com.almevel.mumu.student.task.task.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskUploadResultBean;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.MyScrollView;
import com.almevel.mumuclass.lib_common.view.MyVideoPlayer;
import com.almevel.mumuclass.lib_common.view.SuperFileView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import com.almevel.template.R;

/**
 * Only one content child is meant to be visible at a time, and each show method sets the
 * visibility of the other children itself. The view needs bindTask to be called before anything
 * that uses activity, because the Glide, WebView, file viewer and Toast calls all take that field
 * as their context.
 */
public class StudentTaskResView extends FrameLayout {

    private Context context;

    private Activity activity;

    private String taskId;

    /**
     * Set only after openResource returns, so it holds the resource that was last bound.
     */
    private DataBean lastResource;
    private StudentTaskDetailBean.TaskDetailRes taskDetailRes;

    /**
     * The resource that openResource, showDefaultView's start button and downloadResource act on.
     */
    private DataBean currentResource;

    private List<DataBean> resourceList = new ArrayList<>();

    /**
     * Holds the last URL that downloadResource chose, which is either the first location URL or
     * the file location, depending on the file type.
     */
    private String downloadUrl;

    private MyVideoPlayer videoPlayer;
    private JZVideoPlayerStandard standardVideoPlayer;

    /**
     * Shows T005 resources, while contentLayout hosts either a WebView or a SuperFileView for the
     * document and web types.
     */
    private PhotoView imageView;
    private LinearLayout contentLayout;
    private WebView webView;
    private boolean hasLoaded = false;
    private RelativeLayout defaultLayout;
    private ImageView defaultStartImage;
    private ImageView defaultImage;
    private TextView defaultText;

    /**
     * Progress overlay for downloads. It is shown from the pending callback and hidden only after
     * a download completes, so it stays visible after an error.
     */
    private RelativeLayout downloadLayout;
    private ProgressBar downloadProgressBar;
    private TextView downloadTextView;
    private String lastWebUrl;
    private SuperFileView fileView;
    private ShowCurrentListener showCurrentListener;
    private ResStatusListener resStatusListener;
    private StudentTaskDetailBean taskDetail;
    /**
     * Holds the download that is currently running. reset pauses it and sets it to null, which is
     * what lets the completed callback recognise a download that was started for an earlier
     * resource.
     */
    private com.liulishuo.filedownloader.BaseDownloadTask downloadTask;
    /**
     * Must be supplied through setScollView before the user touches a web page, because the touch
     * listener uses it without a null check.
     */
    private MyScrollView scrollView;


    public interface ShowCurrentListener {

    }


    /**
     * Keyed by resource subId. An entry means a status report is already queued for that resource,
     * so scheduleStatusUpdate will not queue a second one.
     */
    private Map<String, DataBean> pendingResources = new HashMap<>();
    private View rootView;
    /**
     * Created the first time scheduleStatusUpdate runs and reused after that.
     */
    private Handler handler;
    /**
     * Only the most recently scheduled report is kept here, so reset can cancel only that one.
     */
    private StatusChangeTask pendingTask;

    /**
     * Delegates to the three-argument constructor with a default style of 0, so inflation happens
     * in one place.
     */
    public StudentTaskResView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public StudentTaskResView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * Inflates the layout with this view as its parent and caches the child views. contentLayout
     * starts out empty and is filled later by initWeb or setFile.
     */
    private void initViews() {
        rootView = View.inflate(context, R.layout.layout_student_task_detail_top_res, this);
        videoPlayer = rootView.findViewById(R.id.myVideoPlayer);
        standardVideoPlayer = rootView.findViewById(R.id.task_res_video_view);
        contentLayout = rootView.findViewById(R.id.modul_class_task_res_webview_layout);
        imageView = rootView.findViewById(R.id.modul_class_task_res_img_view);
        defaultStartImage = rootView.findViewById(R.id.modul_class_task_res_defaut_start_img);
        defaultText = rootView.findViewById(R.id.modul_class_task_res_defaut_tv);
        defaultImage = rootView.findViewById(R.id.modul_class_task_res_defaut_img);
        defaultLayout = rootView.findViewById(R.id.modul_class_task_res_defaut_layout);

        downloadLayout = rootView.findViewById(R.id.modul_class_task_res_bar_layout);
        downloadProgressBar = rootView.findViewById(R.id.modul_class_task_res_bar_view);
        downloadTextView = rootView.findViewById(R.id.modul_class_task_res_bar_tv);

    }

    private static final int RES_ORIENTATION_VERTICAL = 1;

    /**
     * Always returns the constant value 1. playVideo and resetPlayers both pass this value on, to
     * the player's setUp call and to JZUtils.setRequestedOrientation.
     */
    private int getOrientation() {
        return RES_ORIENTATION_VERTICAL;
    }

    /**
     * The order matters here. currentResource has to be set before reset and openResource run, and
     * lastResource is updated only after the new resource has been opened.
     */
    public void bindTask(StudentTaskDetailBean.TaskDetailRes taskDetailRes, Activity activity, String taskId, StudentTaskDetailBean taskDetail) {
        currentResource = taskDetailRes.getResourceInfo();
        this.taskDetailRes = taskDetailRes;
        this.activity = activity;
        this.taskDetail = taskDetail;
        this.taskId = taskId;
        reset();
        openResource();
        lastResource = currentResource;
    }

    /**
     * Runs the same set-up, reset, open and remember sequence as the four-argument overload.
     */
    public void bindTask(StudentTaskDetailBean.TaskDetailRes taskDetailRes, Activity activity, String taskId, StudentTaskDetailBean taskDetail, boolean reportVisibility) {
        currentResource = taskDetailRes.getResourceInfo();
        this.taskDetailRes = taskDetailRes;
        this.activity = activity;
        this.taskDetail = taskDetail;
        this.taskId = taskId;
        reset();
        openResource();
        lastResource = currentResource;
    }

    /**
     * Starts or stops the standard player only while it is on screen. In both cases it reloads any
     * live WebView after 100 ms, using a Handler on the calling thread's looper, so this method
     * must be called from a thread that has a looper.
     */
    public void onVisibilityChanged(boolean visible) {
        if (standardVideoPlayer.isShown()) {
            if (visible) {
                standardVideoPlayer.startVideo();
            } else {
                JZVideoPlayerStandard.backPress();
            }
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webView != null) {
                        webView.reload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);


    }

    public void setShowCurrentListener(ShowCurrentListener showCurrentListener) {
        this.showCurrentListener = showCurrentListener;
    }

    /**
     * Tears down the web view, the file view and both video players, pauses any running download,
     * and cancels the queued status report. It removes the report's subId from pendingResources so
     * the same resource can be scheduled again when it is reopened.
     */
    public void reset() {
        releaseWebView();
        releaseFileView();
        releaseVideo();
        resetPlayers();
        if (downloadTask != null) {
            downloadTask.pause();
            downloadTask = null;
        }
        if (handler != null && pendingTask != null) {
            pendingResources.remove(pendingTask.getResource().getSubId());
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    /**
     * Pauses playback first if it is still running, then destroys the player.
     */
    private void releaseVideo() {
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.onPause();
            }
            videoPlayer.destroy();
        }
    }

    /**
     * Stops loading and clears the cache and history before destroying the WebView. It nulls the
     * field so that setCanScroll and the delayed reload in onVisibilityChanged skip the destroyed
     * view.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.onPause();
            webView.destroy();
            webView = null;
            if (contentLayout != null) {
                contentLayout.removeAllViews();
            }
        }
    }

    /**
     * Empties contentLayout even when no WebView existed, then tells any previous SuperFileView to
     * stop displaying.
     */
    private void releaseFileView() {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        if (fileView != null) {
            fileView.onStopDisplay();
        }
    }

    /**
     * Does nothing until bindTask has stored an activity. Otherwise it completes every JZ player
     * and reapplies the fixed orientation value.
     */
    private void resetPlayers() {
        if (activity != null) {
            JZVideoPlayerManager.completeAll();
            JZUtils.setRequestedOrientation(activity, getOrientation());
        }
    }

    /**
     * 展示默认页
     */
    public void showDefaultView(DataBean resource) {
        // The start image reopens currentResource, not the resource passed in here, so the two
        // should be the same resource.
        defaultLayout.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        videoPlayer.setVisibility(GONE);
        contentLayout.setVisibility(GONE);
        standardVideoPlayer.setVisibility(GONE);
        defaultText.setText(resource.getName());
        defaultImage.setImageResource(Utils.getDrawableId(resource.getFileType()));
        defaultStartImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openResource();
            }
        });
    }

    /**
     * Each branch except the default one expects getLocationUrl() to hold at least one entry,
     * because every path reads index 0 from it. The delay given to scheduleStatusUpdate is 5 s for
     * documents and web pages and 2 s for images. Video types do not schedule a report and report
     * on completion instead.
     */
    public void openResource() {
        if (currentResource == null) {
            return;
        }
        switch (currentResource.getFileType()) {
            case "T001":
            case "T002":
            case "T007":
            case "T009":
            case "T008":
                // 如果没有初始化文件解析功能，先展示访问地址
                if (!SaveDate.getInstence(activity).getQBSinitDone()) {
                    openWeb(currentResource, false);
                    webView.onResume();
                    String locationUrl = currentResource.getLocationUrl().get(0);
                    webView.loadUrl(locationUrl);
                    scheduleStatusUpdate(currentResource, taskDetailRes, 5 * 1000);
                }
                // 直接展示下载的文件
                else {
                    setFile(currentResource);
                }
                break;
            case "T010":
                // Passing true lets links on the page navigate inside the same WebView.
                openWeb(currentResource, true);
                scheduleStatusUpdate(currentResource, taskDetailRes, 5 * 1000);
                break;
            case "T005":
                showImage(currentResource);
                scheduleStatusUpdate(currentResource, taskDetailRes, 2 * 1000);
                break;
            case "T003":
            case "T004":
                setVideo(currentResource);
                break;
            default:
                break;
        }
    }

    private void setVideo(DataBean resource) {
        defaultLayout.setVisibility(GONE);
        imageView.setVisibility(GONE);
        contentLayout.setVisibility(GONE);
        standardVideoPlayer.setVisibility(VISIBLE);

        playVideo(resource);
    }

    /**
     * The SuperFileView is created fresh for each call and added to contentLayout. The actual
     * opening happens only when the viewer asks for a file path through its callback, which leads
     * to openOrDownload.
     */
    private void setFile(final DataBean resource) {
        defaultLayout.setVisibility(GONE);
        imageView.setVisibility(GONE);
        videoPlayer.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        standardVideoPlayer.setVisibility(GONE);
        fileView = new SuperFileView(activity);
        contentLayout.addView(fileView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fileView.setOnGetFilePathListener(new SuperFileView.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView superFileView) {
                openOrDownload(resource);
            }
        });
        fileView.show();
    }

    /**
     * The local path is the download directory plus a name built from the resource. An existing
     * file there is shown directly, so a finished earlier download is reused without another
     * request.
     */
    private void openOrDownload(final DataBean resource) {
        final File file = new File(FileUtil.getDownLoadPath(), QuestionUtils.getFileNameWithExtension(resource));
        if (file.exists()) {
            showFile(file);
        } else {
            downloadResource(resource);
        }
    }

    /**
     * Glide caches the image on disk but skips the memory cache. It loads at low priority and
     * resizes to 960 by 600 before showing the image in the PhotoView.
     */
    private void showImage(DataBean resource) {
        defaultLayout.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        videoPlayer.setVisibility(GONE);
        contentLayout.setVisibility(GONE);
        standardVideoPlayer.setVisibility(GONE);

        Glide.with(activity)
                .load(resource.getFileLocation())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .priority(Priority.LOW)
                .override(960, 600)
                .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                    }
                });
    }

    /**
     * Uses the first location URL if it is not empty, and otherwise falls back to the file
     * location. Sound control and fullscreen are turned off. Playback starts by clicking the
     * player's own start button. The status is reported once the video completes, but only if the
     * resource's status is empty or "003".
     */
    private void playVideo(final DataBean resource) {
        String url = resource.getLocationUrl().get(0);
        if (TextUtils.isEmpty(url)) {
            url = resource.getFileLocation();
        }
        int orientation = getOrientation();
        standardVideoPlayer.setUp(url, orientation, new Object[]{""});
        standardVideoPlayer.soundButton.setVisibility(View.INVISIBLE);//不显示声音
        JZUtils.setRequestedOrientation(activity, orientation);
        standardVideoPlayer.canFullscreen = false;//禁止全屏
        standardVideoPlayer.startButton.performClick();//开始播放
        standardVideoPlayer.setCompleteLisenter(new JZVideoPlayerStandard.OnCompleteListener() {
            @Override
            public void onComplete() {
                if (TextUtils.isEmpty(resource.getStatus()) || "003".equals(resource.getStatus())) {
                    reportResStatus(activity, resource);
                }
            }
        });
    }

    /**
     * The boolean is passed straight to initWeb, where it decides whether in-page link clicks are
     * followed.
     */
    private void openWeb(DataBean resource, boolean can) {
        String fileUrl = resource.getLocationUrl().get(0);
        initWeb(fileUrl, can);
    }

    private void showFile(File file) {
        displayFile(file);
    }

    /**
     * Shows the file only if a SuperFileView exists. It then schedules the 5 s status report for
     * currentResource, even when it is reached from a download callback.
     */
    private void displayFile(File file) {
        if (fileView != null) {
            fileView.displayFile(file);
            scheduleStatusUpdate(currentResource, taskDetailRes, 5 * 1000);
        }
    }

    /**
     * For T003, T004 and T010 the URL is the first location URL, or "" if that list is empty.
     * Every other type uses the file location. An empty URL shows a toast and starts nothing.
     */
    public void downloadResource(DataBean resource) {
        if ("T003".equals(resource.getFileType()) ||
                "T004".equals(resource.getFileType()) ||
                "T010".equals(resource.getFileType())) {
            downloadUrl = StringUtils.isEmpty(resource.getLocationUrl()) ? "" : resource.getLocationUrl().get(0);
        } else {
            downloadUrl = resource.getFileLocation();
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            Toast.makeText(activity, "资源解析失败，无法下载", Toast.LENGTH_SHORT).show();
            return;
        }
        downloadFile(currentResource, downloadUrl);
    }

    /**
     * Downloads to the same path that openOrDownload checks, so the next time this resource is
     * opened the file is found on disk.
     */
    private void downloadFile(final DataBean resource, String downloadUrl) {
        final File file = new File(FileUtil.getDownLoadPath(), QuestionUtils.getFileNameWithExtension(resource));
        downloadTask = FileDownloader.getImpl().create(downloadUrl).setPath(file.getAbsolutePath()).setListener(new FileDownloadListener() {
            @Override
            protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                downloadLayout.setVisibility(VISIBLE);
                downloadProgressBar.setVisibility(VISIBLE);
                downloadTextView.setText("准备下载中");
            }

            @Override
            protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The multiplication is done in long so that large files do not overflow int. For
                // example, 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50.
                // An unknown total (0 or less) shows 0 instead of dividing by zero.
                int length = totalBytes > 0 ? (int) ((long) soFarBytes * 100 / totalBytes) : 0;
                downloadProgressBar.setProgress(length);
                downloadTextView.setText(String.format("已下载%d%%,速度%dkb/s", length, task.getSpeed()));
            }

            @Override
            protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                // Ignores the completion of a task that is no longer the current one, for example
                // a download that reset replaced or cleared after the user switched resources.
                if (task != downloadTask) {
                    return;
                }
                downloadLayout.setVisibility(GONE);
                showFile(file);
            }

            @Override
            protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                // Leaves the overlay visible with a failure message. Nothing restarts the download
                // automatically.
                LogUtil.d(e.getMessage());
                downloadProgressBar.setVisibility(GONE);
                downloadTextView.setText("下载失败，请重试");
            }

            @Override
            protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
            }
        });
        downloadTask.start();
    }

    /**
     * Reports one resource's status when its delay runs out, then removes the resource's subId so
     * a later scheduleStatusUpdate can queue it again.
     */
    private class StatusChangeTask implements Runnable {

        private DataBean resource;

        public StatusChangeTask(DataBean resource) {
            this.resource = resource;
        }

        public DataBean getResource() {
            return resource;
        }

        @Override
        public void run() {
            reportResStatus(activity, resource);
            pendingResources.remove(resource.getSubId());
        }
    }

    /**
     * Sends the current user's uid, the bound taskId, the resource uid and the resource category.
     * Only a response handled by code2000 is parsed into a StudentTaskUploadResultBean and
     * forwarded to the listener, if one is set.
     */
    private void reportResStatus(final Context context, final DataBean resource) {
        Map<String, String> params = new HashMap<>();
        params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        params.put("taskId", taskId);
        params.put("resourceId", resource.getUid());
        params.put("resourceType", resource.getCategory());

        HttpClient.changeResStatus(context, params, new PostListenner(context) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                StudentTaskUploadResultBean resStatusBean = JsonUtils.objectFromJson(responseResult.getResult(), StudentTaskUploadResultBean.class);
                if (resStatusListener != null) {
                    resStatusListener.onStatusChanged(resource, resStatusBean);
                }
            }
        });
    }


    /**
     * 如果没有提交，n秒后提交信息
     */
    private void scheduleStatusUpdate(DataBean resource, StudentTaskDetailBean.TaskDetailRes resourceStatusBean, long time) {
        // Returns unless the task-level resource status is "003" and the resource's own status is
        // either empty or "003". For example, a resource with status null, under a task entry with
        // status "003" and a delay of 5000, is queued to report after 5 s. A resource with a
        // status of "001" is skipped.
        if (!"003".equals(resourceStatusBean.getResourceStatus())) {
            return;
        }

        if (!"003".equals(resource.getStatus()) && !TextUtils.isEmpty(resource.getStatus())) {
            return;
        }

        if (pendingResources.containsKey(resource.getSubId())) {
            return;
        }

        pendingResources.put(resource.getSubId(), resource);

        if (handler == null) {
            handler = new Handler();
        }

        pendingTask = new StatusChangeTask(resource);
        // A negative delay falls back to 2000 ms. A delay of 0 is used as given.
        handler.postDelayed(pendingTask, time < 0 ? 2000L : time);
    }


    /**
     * Hides every other child and puts a new full-size WebView into contentLayout. setCanScroll
     * must run after webView is assigned, because it returns early when the field is null.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void initWeb(String url, boolean can) {
        defaultLayout.setVisibility(GONE);
        imageView.setVisibility(GONE);
        videoPlayer.setVisibility(GONE);
        standardVideoPlayer.setVisibility(GONE);

        webView = new WebView(activity);
        Utils.webViewRemoveApi(webView);
        contentLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setVisibility(VISIBLE);

        url.toLowerCase();

        // 网页滑动时不让外层scrollView拦截
        setCanScroll(true);


        WebSettings settings = webView.getSettings();
        // 支持javascript
        settings.setJavaScriptEnabled(true);

        settings.setLoadWithOverviewMode(true);
        // 设置可以自动加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        // 支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        // 隐藏缩放按钮
        settings.setDisplayZoomControls(false);

        webView.requestFocus();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // On API 21 and above, HTTP content is allowed inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= 21) // 21=android 5.0
        {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        hasLoaded = false;
        lastWebUrl = "";
        // A page with an invalid certificate is cancelled rather than shown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            // Returning true means the WebView never handles navigation on its own. When can is
            // true, the link is loaded again in this view. When it is false, the click is simply
            // dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (can) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.loadUrl(url);
    }


    public void setChangeStateListener(ResStatusListener resStatusListener) {
        this.resStatusListener = resStatusListener;
    }

    /**
     * While a finger is down on the page, the outer MyScrollView is told not to intercept touches
     * and is disabled. On ACTION_UP it is enabled again. The listener returns false so the WebView
     * still receives every event and can scroll or zoom.
     */
    public void setCanScroll(boolean isCan) {
        if (webView == null) {
            return;
        }
        if (isCan) {
            webView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //通知父控件不要干扰 down
                            scrollView.requestDisallowInterceptTouchEvent(true);
                            scrollView.setEnable(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 放行 move
                            break;
                        case MotionEvent.ACTION_UP:
                            //父控件可以拦截
                            scrollView.requestDisallowInterceptTouchEvent(false);
                            scrollView.setEnable(true);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } else {
            webView.setOnTouchListener(null);
        }

    }

    /**
     * Called from reportResStatus with the resource that was reported and the result parsed from
     * the server reply.
     */
    public interface ResStatusListener {
        void onStatusChanged(DataBean resourceBean, StudentTaskUploadResultBean resStatusBean);
    }

    /**
     * Supplies the outer scroll view that setCanScroll's touch listener switches on and off.
     */
    public void setScollView(MyScrollView scollView) {
        this.scrollView = scollView;
    }
}
