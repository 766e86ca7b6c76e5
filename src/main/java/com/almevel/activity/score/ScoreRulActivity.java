/*
 * Shows the points rules page in a WebView, loaded from HttpClient.space plus "app/scoreRule" with
 * the logged-in user's token as the accessToken query parameter. A progress bar stays visible
 * until the page finishes loading, and the WebView is destroyed with the activity.
 */
package com.almevel.activity.score;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;

/**
 * 积分规则: 空间服务上的规则页 (space + "app/scoreRule")
 */
public class ScoreRulActivity extends BaseViewActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_rule);
        setBack(true);
        setTitle("积分规则");

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.score_rule_pb);
        webView = (WebView) findViewById(R.id.score_rule_wv);
        // Setting a WebViewClient keeps link navigation inside this WebView; onPageFinished hides
        // the bar, and hiding it again on later pages changes nothing.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Needs a logged-in user from AppHelper.getUser2, because getToken is called directly on
        // its result.
        webView.loadUrl(HttpClient.space + "app/scoreRule?accessToken=" + AppHelper.getUser2(this).getToken());
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity finishes its own teardown.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
