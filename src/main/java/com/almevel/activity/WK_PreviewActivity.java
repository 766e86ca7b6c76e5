/*
 * Previews the course in a WebView by loading a local HTML page and passing it each page's image
 * and voice paths from WK_MainActivity.models, plus the background music url. The page's
 * JavaScript functions are called through javascript: urls once loading has finished. The next
 * button pauses playback and opens WK_SettingActivity with the first model. A "wk_finish"
 * broadcast, which WK_SettingActivity sends when leaving after a save, closes this screen.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.template.R;
import com.umeng.socialize.UMShareAPI;

public class WK_PreviewActivity extends BaseViewActivity {
    @BindView(R.id.textbtn)
    TextView textbtn;
    private WebView webView;
    /**
     * Registered in onCreate and unregistered in onDestroy. Any "wk_finish" intent finishes the
     * activity.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String jsEscape(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; for example, it's becomes it\'s. A null value becomes the text
        // "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init() {
        webView = (WebView) findViewById(R.id.webView1);
        Utils.webViewRemoveApi(webView);
        WebSettings settings = webView.getSettings();
        //打开js
        settings.setJavaScriptEnabled(true);
        webView.requestFocus();
        // Wide viewport with overview mode scales the page to the screen width. Caching is off, so
        // the asset is read fresh on each load.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl("file:///android_asset/demo/demo.html");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page's functions exist only after it has loaded, so the data is sent here.
                // initData receives the saved file path, the voice path and the index as string
                // arguments, such as '0' for the first model. initPage then receives the
                // background music url.
                for (int i = 0; i < WK_MainActivity.models.size(); i++) {
                    view.loadUrl("javascript:initData('" + jsEscape(WK_MainActivity.models.get(i).getSavaFilePath()) + "','" + jsEscape(WK_MainActivity.models.get(i).getVoicePath()) + "','" + i + "');");

                }
                view.loadUrl("javascript:initPage('"+ jsEscape(WK_MainActivity.requestModel.getBackMusicUrl())+"')");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads inside this WebView instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }
        });
        textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page playback is stopped before leaving. models must hold at least one item, or
                // get(0) throws.
                webView.loadUrl("javascript:pause()");
                Intent intent = new Intent(WK_PreviewActivity.this, WK_SettingActivity.class);
                intent.putExtra("data", WK_MainActivity.models.get(0));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives the results of share screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        setTitle("微课预览");
        setBack(true);
        IntentFilter intentFilter = new IntentFilter("wk_finish");
        registerReceiver(finishReceiver, intentFilter);
        findView(R.id.nav_bar).setVisibility(View.VISIBLE);
        textbtn.setText("下一步");
        textbtn.setVisibility(View.VISIBLE);
        // init runs after binding because it sets a listener on textbtn.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        try {
            // Exceptions from destroy are printed rather than thrown, so onDestroy completes.
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // All page audio is paused when the activity leaves the foreground; any error is
            // printed and ignored.
            webView.loadUrl("javascript:pauseAll()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
