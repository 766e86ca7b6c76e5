/*
 * Screen that shows one web page in a WebView with a progress bar. start packs the title and url
 * into the intent. onCreate enables JavaScript and DOM storage, keeps http links inside the view,
 * hands other schemes to the system and loads the url if one was given. The back key walks the
 * WebView history before closing the screen, and the WebView is destroyed with the activity.
 */
package com.almevel.mumuclass.lib_common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

/**
 * 打开网页的页面; 标题为空时用网页自己的标题
 */
public class WebActivity extends BaseViewActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String title;

    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("url", url);
        // Starting an activity from a context that isn't an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_web_activity);
        setBack(true);
        // Kept in a field: when it is null or empty, onReceivedTitle replaces the shown title with
        // the page's own title.
        title = getIntent().getStringExtra("title");
        setTitle(title == null ? "" : title);
        progressBar = (ProgressBar) findViewById(R.id.view_web_activity_progress);
        webView = (WebView) findViewById(R.id.view_web_activity_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide view port together with overview mode makes pages laid out for a wide screen fit
        // the view width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links stay in this page; other schemes (tel:, mailto: ...) go to the system
                if (url.startsWith("http")) {
                    // Returning false lets the WebView load the url itself.
                    return false;
                }
                // Any exception, such as no app handling the scheme, is caught here. True is
                // returned either way, so the WebView never tries to load a non-http url.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 and shows again when a new load reports
                // lower progress.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
