/*
 * Shows a task share page in a WebView and, when the page calls back with a report and start date,
 * opens a share dialog with a link built from them. onCreate reads the task id, class id, title
 * and share type from the intent that start fills, then initWeb sets up the WebView, registers
 * JsBridge under the name "AndroidWebView" and loads one of two server paths chosen by shareType.
 * The submit button stays hidden until a page finishes loading. Tapping it runs the page's own
 * getParams() function. JsBridge.getParams is the Java method the page can call; it moves to the
 * UI thread and shows ShareDialog only when the current page is on the task server's host and port
 * and a start date was given.
 */
package com.almevel.mumu.task.open.teacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.almevel.mumu.task.R;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ShareDialog;
import com.zhaojin.myviews.Loading;

public class TeacherShareOpenTaskActivity extends BaseViewActivity implements View.OnClickListener {

    WebView webView;
    Button submitButton;
    /**
     * Joined in onCreate with taskId and classId into shareUrl, which this class only writes to
     * the log.
     */
    private String baseShareUrl = HttpClient.task + "api/task/teacher/open/shareTask";

    private Loading loading;
    private String taskId;
    private String classId;
    private String title;
    /**
     * Replaced in onCreate with a version that inserts PropertiesUtil.appName, so this literal is
     * only the value before onCreate runs.
     */
    private String shareContent = "请家长查看学习任务，共同监督孩子学习成长！学习路上好伙伴，木木一路陪您前行！";
    /**
     * Overwritten in onCreate by the "shareType" extra. If that extra is missing it becomes null,
     * "001".equals(null) is false, and the toShareTask paths are used.
     */
    private String shareType = "001";
    private String shareUrl;


    private void initViews() {
        webView = (WebView) findView(R.id.open_task_share_webview);
        Utils.webViewRemoveApi(webView);
        submitButton = ((Button) findView(R.id.submit_bt));
        submitButton.setOnClickListener(this);
    }

    /**
     * Packs the four values under the extra keys that onCreate reads back; taskType is stored
     * under "shareType".
     */
    public static void start(Context context, String taskId, String title, String classId, String taskType){
        Intent intent = new Intent(context, TeacherShareOpenTaskActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("title", title);
        intent.putExtra("classId", classId);
        intent.putExtra("shareType", taskType);
        context.startActivity(intent);
    }

    /**
     * 初始化web
     */
    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWeb() {
        WebSettings webSettings = webView.getSettings();
        webView.addJavascriptInterface(new JsBridge(this), "AndroidWebView");
        // 使能JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 初始缩放
        webSettings.setLoadWithOverviewMode(true);
        // 自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 使页面可缩放
        webSettings.setSupportZoom(true);
        // 使能缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 是否显示缩放控件
        webSettings.setDisplayZoomControls(false);
        // setMixedContentMode only exists from Lollipop on, so older devices keep their default
        // mixed-content handling.
        webView.requestFocus();
        // 缓存模式  LOAD_NO_CACHE
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        }
        );
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            // Runs after each page load: it dismisses the loading dialog and only then shows the
            // submit button, so getParams() is injected into a loaded page.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loading != null) {
                    loading.dismiss();
                }
                submitButton.setVisibility(View.VISIBLE);
            }

            // Every link the page follows is loaded in this same WebView; returning true tells the
            // WebView the app has handled the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });

        // Example: taskId "t1", classId "c2" and shareType "001" load HttpClient.task +
        // "/api/task/teacher/share/toShareOpenTask/t1/c2/3/search"; any other shareType uses
        // toShareTask with "9" in place of "3".
        if ("001".equals(shareType)){
            String path = String.format("/api/task/teacher/share/toShareOpenTask/%s/%s/%s/%s", taskId, classId, "3", "search");
            String httpUrl = HttpClient.task + path;
            webView.loadUrl(httpUrl);
        } else {
            String path = String.format("/api/task/teacher/share/toShareTask/%s/%s/%s/%s", taskId, classId, "9", "search");
            String httpUrl = HttpClient.task + path;
            webView.loadUrl(httpUrl);
        }

    }


    @Override
    public void onClick(View v) {
        // Loading a "javascript:" URL runs getParams() in the context of the page that is
        // currently shown.
        if (v.getId() == R.id.submit_bt) {
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:");
            sb.append("getParams();");
            webView.loadUrl(sb.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_share_open_task);

        initViews();
        // These fields must be set before initWeb, because initWeb reads shareType, taskId and
        // classId to build the first URL.
        taskId = getIntent().getStringExtra("taskId");
        classId = getIntent().getStringExtra("classId");
        title = getIntent().getStringExtra("title");
        shareType = getIntent().getStringExtra("shareType");
        setTitle("分享报告");
        setBack(true);
        // Dismissed in onPageFinished, or in onDestroy if the page never finished loading.
        loading = Loading.show(null, this, "加载中...");
        shareUrl = baseShareUrl + "/" + taskId + "/" + classId;
        shareContent = "请家长查看学习任务，共同监督孩子学习成长！学习路上好伙伴，" + PropertiesUtil.appName + "一路陪您前行！";
        LogUtil.e("分享:" + shareUrl);
        initWeb();
    }

    @Override
    protected void onDestroy() {
        if (loading != null) {
            loading.dismiss();
        }
        super.onDestroy();
        // webView.destroy is wrapped so that an exception during teardown is only printed and does
        // not escape onDestroy.
        try {
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isTaskPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(HttpClient.task);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    private class JsBridge {
        private Activity hostActivity;

        public JsBridge(Activity activity) {
            hostActivity = activity;
        }

        /**
         * WebView calls JavascriptInterface methods on a background thread, so the work is posted
         * to the UI thread, where webView.getUrl and the dialog must run.
         */
        @JavascriptInterface
        public void getParams(final String report, final String startDate) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView == null || !isTaskPage(webView.getUrl())) {
                        return;
                    }
                    // An empty or null startDate shows nothing. Otherwise the link is
                    // HttpClient.task + the share path with taskId, report, startDate and "view",
                    // under the same "001" split used in initWeb.
                    if (!TextUtils.isEmpty(startDate)) {
                        if ("001".equals(shareType)) {
                            ShareDialog.show(TeacherShareOpenTaskActivity.this, title, shareContent,
                                    HttpClient.task + String.format("/api/task/teacher/share/toShareOpenTask/%s/%s/%s/%s", taskId, report, startDate, "view"));
                        } else {
                            ShareDialog.show(TeacherShareOpenTaskActivity.this, title, shareContent,
                                    HttpClient.task + String.format("/api/task/teacher/share/toShareTask/%s/%s/%s/%s", taskId, report, startDate, "view"));
                        }
                    }

                }
            });
        }


    }


}
