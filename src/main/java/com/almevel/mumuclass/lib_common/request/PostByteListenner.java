/*
 * Wraps a Volley byte-array Listener, built in the constructor and exposed through getListener,
 * and turns its callbacks into overridable hooks. onSuccess(byte[]) receives the payload unparsed,
 * error runs on failure, and onFinish runs after either. Errors are turned into text by
 * VolleyErrorHelper, logged as an analytics event, and shown as a toast when isShowError is true.
 * Every callback dismisses the optional Loading dialog. The inner listener reads tag and
 * isShowError when each callback fires, so setters also affect requests already queued.
 */
package com.almevel.mumuclass.lib_common.request;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.listener.Listener;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.myviews.Loading;

public class PostByteListenner {
    private boolean isShowError = true;
    private String tag = "";
    private Loading loading;
    private StringBuilder logRequestString;

    public StringBuilder getLogRequestString() {
        return logRequestString;
    }

    public void setLogRequestString(StringBuilder logRequestString) {
        this.logRequestString = logRequestString;
    }

    public boolean isShowError() {
        return isShowError;
    }

    public void setShowError(boolean showError) {
        isShowError = showError;
    }

    private Listener<byte[]> listener;

    private boolean isOtherData;

    public PostByteListenner(Context context) {
        this(context, null);
    }

    public PostByteListenner(final Context context, Loading loading) {
        this.loading = loading;

        // The anonymous listener captures context and reaches fields through the enclosing
        // instance, so later setTag or setShowError calls are seen by it.
        listener = new Listener<byte[]>() {
            @Override
            public void onCancel() {
                super.onCancel();
                dissLoading();
            }

            @Override
            public void onError(VolleyError e) {
                super.onError(e);
                // Computed before the try, so the analytics event and the toast show the same
                // text.
                final String message = VolleyErrorHelper.getMessage(e, context);

                MobclickAgent.onEvent(context, "httpapi_error", tag + " : " + message);
                try {
                    PostByteListenner.this.error();
                    if (isShowError) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    // Dismissal and the hook are in finally, so both run even when error() or the
                    // toast throws.
                    dissLoading();
                    PostByteListenner.this.onFinish();
                }
            }

            @Override
            public void onProgressChange(long currentCount, long totalCount) {
                super.onProgressChange(currentCount, totalCount);
                onProgress(currentCount, totalCount);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dissLoading();
            }


            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    // Concatenating a byte[] logs the array's identity string, not its contents.
                    LogUtil.e(tag + "请求结果======>" + bytes);
                    MobclickAgent.onEvent(context, "httpapi_error", tag);
                    // Subclass exceptions here are caught below, and the finally still dismisses
                    // the dialog and calls onFinish.
                    PostByteListenner.this.onSuccess(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dissLoading();
                    PostByteListenner.this.onFinish();
                }
            }
        };

    }

    protected void onSuccess(byte[] s) {

    }

    protected void error() {

    }

    protected void onFinish() {

    }

    public Listener<byte[]> getListener() {
        return listener;
    }

    /**
     * Replacing the listener drops the wrapper, so none of this class's hooks run for requests
     * given the new one.
     */
    public void setListener(Listener<byte[]> listener) {
        this.listener = listener;
    }

    private void onProgress(long currentCount, long totalCount) {

    }

    private void dissLoading() {
        if (loading != null) {
            try {
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Appends to the builder passed to setLogRequestString and reports only while LogUtil.mOpen is
     * false.
     */
    private void reportError(final Context context, final String message) {
        if (logRequestString != null && !LogUtil.mOpen) {
            MobclickAgent.reportError(context, logRequestString.append("----").append(message).toString());
        }
    }
}
