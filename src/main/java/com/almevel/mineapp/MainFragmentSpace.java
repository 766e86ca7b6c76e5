/*
 * Shows the signed-in user's personal space: a header with avatar and name, shortcut icons, and a
 * WebView that loads the space home page with the user's access token appended. Links on the space
 * host stay in the WebView and other links go to an outside app. Downloads go to the system
 * download manager, and a JavaScript bridge lets the page open the scan, editor, photo and
 * navigation screens. Screens opened with request code 11 reload the home page when they return
 * OK. The download-complete receiver is registered while the view is built and unregistered in
 * onDestroyView.
 */
package com.almevel.mineapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.acfragment.BaseFragment;
import com.almevel.mineapp.sendpic.SendPicActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ZoneTopInfoBean;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.LogoutUtils;
import com.almevel.mumuclass.lib_common.utils.MapUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.DialogDownloadFile;
import com.almevel.template.R;
import com.almevel.views.HeadView;
import com.zsitech.oncon.barcode.core.CaptureActivity;

import java.io.File;
import java.util.Locale;

/**
 * 我的空间
 */
public class MainFragmentSpace extends BaseFragment implements View.OnClickListener {

    private HeadView user_head_view;
    private TextView user_name_tv;
    private ImageView user_sc_img, user_write_img, user_img_img;
    private TextView user_today_visitor_tv, user_month_visitor_tv, user_total_visitor_tv, user_article_tv, user_pic_tv;
    /**
     * Space home address plus the token; if no user is signed in when the view is created, the URL
     * ends with an empty accessToken value.
     */
    private String requestUrl;
    private WebView space_webview;
    private Button error_btn;
    private boolean isload;
    /**
     * Set by registerReceiver during initWebView and released in onDestroyView.
     */
    private DownloadCompleteReceiver receiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_space, null);
        requestUrl = HttpClient.space + "app/index?accessToken=";
        if (GlobalVariable.getInstance().getUser() != null) {
            requestUrl = requestUrl + GlobalVariable.getInstance().getUser().getToken();
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Covers the case where the view was never built far enough to register a receiver.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getInfo touches views, so it runs only once the fragment is attached; visibility hints
        // can arrive before that.
        if (isVisibleToUser) {
            if (getActivity() != null) {
                getInfo();
            }
            isload = true;
        }
    }

    private void initView(View view) {
        user_head_view = (HeadView) view.findViewById(R.id.user_head_view);
        user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
        user_sc_img = (ImageView) view.findViewById(R.id.user_sc_img);
        user_write_img = (ImageView) view.findViewById(R.id.user_write_img);
        user_img_img = (ImageView) view.findViewById(R.id.user_img_img);
        space_webview = (WebView) view.findViewById(R.id.space_webview);
        error_btn = (Button) view.findViewById(R.id.error_btn);
        initWebView();
        user_today_visitor_tv = (TextView) view.findViewById(R.id.user_today_visitor_tv);
        user_month_visitor_tv = (TextView) view.findViewById(R.id.user_month_visitor_tv);
        user_total_visitor_tv = (TextView) view.findViewById(R.id.user_total_visitor_tv);
        user_article_tv = (TextView) view.findViewById(R.id.user_article_tv);
        user_pic_tv = (TextView) view.findViewById(R.id.user_pic_tv);
        user_sc_img.setOnClickListener(this);
        user_write_img.setOnClickListener(this);
        user_img_img.setOnClickListener(this);
        // Retry: reloads the home page and swaps the error button back for the WebView, undoing
        // what onReceivedError did.
        error_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                space_webview.loadUrl(requestUrl);
                error_btn.setVisibility(View.GONE);
                space_webview.setVisibility(View.VISIBLE);
            }
        });
        setTitleView();
    }

    private void setTitleView() {
        // The header is filled only when both the view and a signed-in user exist; otherwise it
        // keeps its layout defaults.
        if (user_head_view != null && GlobalVariable.getInstance().getUser() != null) {
            user_head_view.setUserHead(GlobalVariable.getInstance().getUser().getUserNo(), GlobalVariable.getInstance().getUser().getRealName(), GlobalVariable.getInstance().getUser().getHead());
            user_name_tv.setText(GlobalVariable.getInstance().getUser().getRealName());
        }
    }

    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView() {
        WebSettings settings = space_webview.getSettings();//设置WebSettings
        settings.setJavaScriptEnabled(true);//设置WebView是否使用JavaScript脚本
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面
        settings.setLoadsImagesAutomatically(true);//设置网页是否自动加载图片
        settings.setDomStorageEnabled(true);//设置DOM存储API是否可用
        settings.setDatabaseEnabled(true);//设置数据库存储API的可用性
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//取值有NORMAL,SINGLE_COLUMN,NARROW_COLUMNS。默认为NARROW_COLUMNS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//>=android 5.0
        }
        // Exposes JsInterface to page scripts under the name AndroidWebView; its methods are
        // invoked from page JavaScript on a WebView thread, not on the UI thread.
        space_webview.addJavascriptInterface(new JsInterface(), "AndroidWebView");
        space_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images, scripts and other subresources are ignored; only a failed
                // main page swaps the WebView for the retry button.
                if (!request.isForMainFrame()) {
                    return;
                }
                error_btn.setVisibility(View.VISIBLE);
                space_webview.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link that is not on the space host over http or https, including other
                // schemes, is handed to an outside app, and the WebView stays on the current page.
                if (!isSpaceUrl(url)) {
                    openInBrowser(view.getContext(), url);
                    return true;
                }
                view.loadUrl(url);//说明:如果为false表示让webView对url进行加载,改为true,说明由应用程序来处理url
                return false;
            }
        });
        // 不记录包含 accessToken 的完整地址
        LogUtil.d("base_url", HttpClient.space + "app/index");
        space_webview.loadUrl(requestUrl);

        // Every download the page starts goes straight to the system download manager; the page
        // itself shows nothing.
        space_webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                downloadBySystem(url, contentDisposition, mimetype);
            }
        });

        // Registered here because initWebView runs on each onCreateView, matching the unregister
        // in onDestroyView.
        registerReceiver();
    }

    /**
     * Accepts a URL only when its host matches the host of HttpClient.space, compared without
     * case, and its scheme is http or https. A null URL, a URL with no host, or a base with no
     * host is rejected. A page on the right host but with a different scheme is rejected too.
     */
    static boolean isSpaceUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(HttpClient.space);
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    static void openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The context passed in is the WebView's and may not be an Activity, and starting an
            // activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the link, the tap is dropped and only a log line is written,
            // without the URL.
            LogUtil.d("open_url", "no activity for url");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code used by both startPage and startSendImg, so an OK return from
        // either the editor or the photo sender reloads the home page to show the new content.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            if (space_webview != null) {
                space_webview.loadUrl(requestUrl);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.user_sc_img) {//扫一扫
            startScan();
        } else if (id == R.id.user_write_img) {//写文章
            startPage(HttpClient.space + "app/articleEditor");
        } else if (id == R.id.user_img_img) {//发照片
            // The native photo button passes empty args, while the page bridge can pass its own.
            startSendImg("");
        }
    }

    private void startScan() {
        CaptureActivity.start(getActivity(), null);
    }

    private void startPage(String url) {
        Intent intent = new Intent(getActivity(), SpaceWebActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, 11);
    }

    private void startSendImg(String args) {
        Intent intent = new Intent(getActivity(), SendPicActivity.class);
        intent.putExtra("args", args);
        startActivityForResult(intent, 11);
    }

    /**
     * Only refreshes the header from the current user; nothing is fetched here.
     */
    private void getInfo() {
        setTitleView();

    }

    /**
     * Visitor counts are inserted with %s as whatever the bean returns. Article and photo counts
     * use %d with the default locale, so those two getters must return an integer type.
     */
    private void setView(ZoneTopInfoBean body) {
        user_today_visitor_tv.setText(String.format("今日来访  %s", body.getTodayVisitCount()));
        user_month_visitor_tv.setText(String.format("本月来访  %s", body.getMonthVisitCount()));
        user_total_visitor_tv.setText(String.format("总访问量  %s", body.getTotalVisitCount()));
        user_article_tv.setText(String.format(Locale.getDefault(), "文章  %d", body.getArticleCount()));
        user_pic_tv.setText(String.format(Locale.getDefault(), "照片  %d", body.getPhotoCount()));
    }

    /**
     * Runs for every download the WebView starts. The returned id is only logged, so nothing here
     * ties a completion broadcast back to this request.
     */
    private void downloadBySystem(final String url, final String contentDisposition, final String mimeType) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 不允许在计费流量下下载
        request.setAllowedOverMetered(false);
        // 该记录在下载管理界面不可见
        request.setVisibleInDownloadsUi(false);
        // 允许漫游时下载
        request.setAllowedOverRoaming(true);
        // 允许下载的网路类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 设置下载文件保存的路径和文件名
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        LogUtil.d("fileName:{}", fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Uses the host activity, so this must run while the fragment is attached.
        final DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // 添加一个下载任务
        long downloadId = downloadManager.enqueue(request);
        LogUtil.d("downloadId:{}", downloadId + "");
    }

    private void registerReceiver() {
        // Each call creates a fresh receiver and stores it in the field that onDestroyView
        // unregisters.
        receiver = new DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Methods exposed to page scripts; each forwards to the fragment or to app helpers.
     */
    private class JsInterface {
        /**
         * 知空间跳转扫一扫
         */
        @JavascriptInterface
        public void startScan() {
            MainFragmentSpace.this.startScan();
        }

        /**
         * 其他知空间页面
         */
        @JavascriptInterface
        public void startOtherPage(final String url) {
            // Hops to the UI thread before starting the activity for result, because bridge calls
            // arrive on a WebView thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainFragmentSpace.this.startPage(url);
                }
            });

        }

        /**
         * 文章发图片
         */
        @JavascriptInterface
        public void startSendImg(String args) {
            MainFragmentSpace.this.startSendImg(args);
        }


        @JavascriptInterface
        public void downloadFile(String url) {
            // The local path is built from the download folder and a file name derived from the
            // URL. A file already there is opened directly instead of being fetched again.
            File loadFilePath = new File(FileUtil.getDownLoadPath(), FileUtil.getFileName(url));
            if (loadFilePath.exists()) {
                FileUtil.openFile(getActivity(), loadFilePath);
            } else {
                new DialogDownloadFile(getActivity(), url).show();
            }
        }

        /**
         * token失效
         */
        @JavascriptInterface
        public void tokenError() {
            // The page reports an expired token; logging out through the host activity ends the
            // session.
            LogoutUtils.logout(MainFragmentSpace.this.getActivity());
        }

        /**
         * 去高德导航
         */
        @JavascriptInterface
        public void toGaodeNav(double startLatitude, double startLongitude, String startName
                , double truckLongitude, double truckLatitude, String truckName
        ) {
            // The destination comes in longitude first, unlike the start point, and is passed on
            // in that same order. When the map app is not installed, only a toast asking the user
            // to install it is shown.
            if (MapUtils.isGdMapInstalled()) {

                MapUtils.openGaoDeNavi(getContext(), startLatitude, startLongitude, startName,
                        truckLongitude, truckLatitude, truckName);
            } else {
                ToastUtils.showShortToast("请安装高德地图");
            }
        }

    }
}
