/*
 * Hosts a WebView that loads the page whose address arrives in the "url" intent extra, and lets
 * that page drive the native app through a JavaScript bridge. onCreate stores the address and
 * finds the WebView, then initWebView configures the WebView, installs the bridge and the link
 * filter, and loads the page, so the address must be set before that call. The inner bridge class
 * turns page calls into native actions: in-view navigation, map navigation, code scanning, picture
 * sending, logout, closing with a result, and opening or downloading files.
 */
package com.almevel.mineapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almevel.mineapp.sendpic.SendPicActivity;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.LogoutUtils;
import com.almevel.mumuclass.lib_common.utils.MapUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.view.DialogDownloadFile;
import com.almevel.template.R;
import com.zsitech.oncon.barcode.core.CaptureActivity;

import java.io.File;

public class SpaceWebActivity extends BaseViewActivity{

    private String url;
    private WebView webView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_space_web);

        // Read before initWebView runs, because its last step loads this value.
        url = getIntent().getStringExtra("url");

        webView =findViewById(R.id.space_content_webview);

        initWebView(webView);

    }

    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled( true );
        settings.setUseWideViewPort( true );
        settings.setLoadWithOverviewMode( true );
        settings.setLoadsImagesAutomatically( true );
        settings.setDomStorageEnabled( true );
        settings.setDatabaseEnabled( true );
        settings.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
        // setMixedContentMode exists only from API 21, so older devices keep the default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE );
        }
        // Page scripts reach the bridge under the global name "AndroidWebView", and only methods
        // marked @JavascriptInterface are visible to them.
        webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        webView.setWebViewClient( new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that MainFragmentSpace does not accept as space pages open outside the
                // app, and returning true stops the WebView from loading them itself.
                if (!MainFragmentSpace.isSpaceUrl(url)) {
                    MainFragmentSpace.openInBrowser(view.getContext(), url);
                    return true;
                }
                view.loadUrl(url);
                return false;
            }

        });

        webView.loadUrl( url );
    }

    /**
     * Holds the outer activity so bridge calls can start activities, show dialogs and finish the
     * screen.
     */
    private class JsInterface{
        private final Activity activity;
        public JsInterface(SpaceWebActivity spaceWebActivity) {
            this.activity = spaceWebActivity;
        }

        @JavascriptInterface
        public void startOtherPage(final String url){
            // Bridge methods run on a WebView background thread, but the WebView must be driven
            // from the UI thread, so the load is posted there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });

        }
        @JavascriptInterface
        public void toGaodeNav(double startLat,double startLng,String startName,double endLat,double endLng,String endName){
            // If the map app is missing, a short toast asks the user to install it instead of
            // navigating.
            if(MapUtils.isGdMapInstalled()){
                MapUtils.openGaoDeNavi(SpaceWebActivity.this, startLat, startLng, startName, endLat, endLng, endName);
            }else{
                ToastUtils.showShortToast("请安装高德地图");
            }
        }
        @JavascriptInterface
        public void startScan(){
            CaptureActivity.start(activity, null);
        }
        @JavascriptInterface
        public void startSendImg(String picTypes){
            Intent intent = new Intent(activity,SendPicActivity.class);
            intent.putExtra("args",picTypes);
            // The result comes back to this activity with request code 11.
            startActivityForResult(intent,11);
        }
        @JavascriptInterface
        public void tokenError(){
            LogoutUtils.logout(activity);
        }
        @JavascriptInterface
        public void close(){
            // RESULT_OK is set before finish so that a caller that started this screen for a
            // result receives it.
            setResult(RESULT_OK);
            activity.finish();
        }

        /**
         * 用app打开手机本地文件
         */
        @JavascriptInterface
        public void downloadFile(String url){
            // The local copy is looked up in the download folder under the name FileUtil derives
            // from the URL; an existing file opens at once, otherwise a dialog downloads it.
            File file=new File(FileUtil.getDownLoadPath(),FileUtil.getFileName(url));
            if(file.exists()){
                FileUtil.openFile(activity,file);
            }else{
                new DialogDownloadFile(activity,url).show();
            }
        }
    }
}
