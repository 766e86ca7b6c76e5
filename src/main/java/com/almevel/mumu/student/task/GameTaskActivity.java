/*
 * Shows a student's game task as a web page in a landscape, full-screen WebView. onCreate reads
 * the TaskStudentModel passed by start3, builds the page URL from the task, package and current
 * user ids, and hands it to initWeb. initWeb configures the WebView, registers a bridge object
 * under the name "AndroidWebView" and loads the page. The page's script is driven by calls to its
 * start() and stop() functions: start() runs after each page finishes loading and on every resume,
 * stop() on every stop. Page scripts call back through the bridge to close the screen, or to
 * finish and open the task detail screen.
 */
package com.almevel.mumu.student.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almevel.mumu.student.task.task.StudentTaskDetailActivity;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

public class GameTaskActivity extends BaseViewActivity {

    WebView webView;
    TaskStudentModel taskModel;

    /**
     * The extra is required: onCreate reads it back under the same "model" key with
     * getSerializableExtra and calls getTitle on it without a null check.
     */
    public static void start3(Activity activity, TaskStudentModel taskModel) {
        Intent intent = new Intent(activity, GameTaskActivity.class);
        intent.putExtra("model", taskModel);
        activity.startActivity(intent);
    }

    private class JsBridge {
        private final Activity activity;

        public JsBridge(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void close() {
            activity.finish();
        }

        @JavascriptInterface
        public void finish() {
            // Closes this screen and then opens the detail screen for the same task, read from the
            // enclosing activity's taskModel, so the student ends on that task's detail view.
            activity.finish();

            StudentTaskDetailActivity.startWithModel(activity, taskModel);
        }
    }

    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWeb(String url) {
        // All settings are applied before the loadUrl at the end, so the first page load already
        // runs with JavaScript and these zoom and layout options.
        WebSettings wsettings = webView.getSettings();
        wsettings.setJavaScriptEnabled(true);
        wsettings.setLoadWithOverviewMode(true);
        wsettings.setLoadsImagesAutomatically(true);
        wsettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wsettings.setJavaScriptEnabled(true);
        wsettings.setSupportZoom(true);
        wsettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        wsettings.setDisplayZoomControls(false);
        webView.requestFocus();
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page may not load http subresources.
            wsettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Registered before loadUrl because an added interface only becomes visible to pages
        // loaded after the call.
        webView.addJavascriptInterface(new JsBridge(this), "AndroidWebView");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Calls the page's start() for every page that finishes loading in this WebView,
                // including pages reached through links.
                view.loadUrl("javascript:start();");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接始终在当前 WebView 中打开
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullScreen(this);
        setContentView(R.layout.activity_game_task);
        setBack(true);
        taskModel = (TaskStudentModel) getIntent().getSerializableExtra("model");

        setTitle(taskModel.getTitle());
        // Example: taskId 12, packageId 3 and user uid 7 give HttpClient.task +
        // "api/task/student/toGameTask?taskId=12&packageId=3&studentId=7&appKey=android".
        String url = HttpClient.task + "api/task/student/toGameTask?taskId=" + taskModel.getTaskId() + "&packageId=" + taskModel.getPackageId()
                    + "&studentId=" + GlobalVariable.getInstance().getUser().getUid() + "&appKey=android";
        // webView must be assigned before initWeb, which uses it at once; findView needs the
        // layout set by setContentView first.
        webView = (WebView) findView(R.id.game_content_webview);

        initWeb(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // An exception from destroy is only printed, so the rest of teardown is not
            // interrupted.
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume the page may still be loading; onPageFinished calls start() again
        // once it has loaded.
        webView.loadUrl("javascript:start();");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume: the page's stop() runs each time the screen stops being visible.
        webView.loadUrl("javascript:stop();");
    }

}
