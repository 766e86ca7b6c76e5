/*
 * Shows a single URL in a WebView with JavaScript, zoom and mixed content enabled, and controls
 * whether links tapped inside the page open in the same view. The URL comes from a constructor and
 * is saved to the instance Bundle, because a recreated fragment is built with the no-argument
 * constructor. onCreateView inflates the layout, calls Utils.webViewRemoveApi, then calls initWeb,
 * which configures the view and starts loading.
 */
package com.almevel.acfragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.template.R;

/**
 * 资源预览-html页面
 */

public class ResPreviewHtmlFragment extends BaseFragment {

    WebView webView;

    private String url;

    /**
     * When false, links tapped in the page are dropped and the view stays on the first page.
     */
    private boolean followLinks =true;

    public ResPreviewHtmlFragment(){

    }

    public ResPreviewHtmlFragment(String url){
        this.url=url;
    }

    public ResPreviewHtmlFragment(String url,boolean followLinks){
        this.url=url;
        this.followLinks = followLinks;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @JavascriptInterface
    public void initWeb() {
        WebSettings st = webView.getSettings();
        st.setJavaScriptEnabled(true);// 启用JS

        st.setLoadWithOverviewMode(true);
        st.setLoadsImagesAutomatically(true);
        st.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        st.setSupportZoom(true); //支持缩放
        st.setBuiltInZoomControls(true);//设置显示缩放按钮
        // Pinch zoom stays on through the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        st.setDisplayZoomControls(false);//不显示缩放按钮
        webView.requestFocus();
        // Mixed content mode exists only from API 21; it lets an https page load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            st.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        //拦截Url跳转事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(followLinks) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.loadUrl(url);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A restored Bundle replaces whatever the constructor set.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_respreview_html, null);
        webView = view.findViewById(R.id.webView);
        Utils.webViewRemoveApi(webView);
        initWeb();

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An exception from destroy is only printed, so teardown carries on.
        try{
            webView.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {


        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the URL is what lets a recreated instance, built without arguments, load the same
        // page.
        outState.putString("url",url);
    }

}
