/*
 * Adapts a Volley String Listener into hooks, matching the NoHttp listener's flow. The raw body
 * goes to onSuccess(String), is parsed as JSON and mapped to a ResponseResult whose result is the
 * "data" field. Code 2000 goes to code2000, while other codes log an event, may toast, and go to
 * codeOther. On error it computes a message, logs an event, calls error and may toast; isShowError
 * gates both kinds of toast. The default onSuccess(String) itself calls onFinish. Without an
 * override, a successful response therefore runs onFinish twice: once there and once in the
 * finally below.
 */
package com.almevel.mumuclass.lib_common.request;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.listener.Listener;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.myviews.Loading;

import org.json.JSONObject;

public class PostListenner {
    private StringBuilder logRequestString;
    private boolean isShowError = true;
    private String tag = "";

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

    private Listener<String> listener;
    /**
     * Final, so the dialog is fixed at construction; dissLoading skips null.
     */
    private final Loading loading;


    public PostListenner(final Context context) {
        this(context, null, "");
    }

    public PostListenner(final Context context, Loading loading) {
        this(context, loading, "");
    }


    /**
     * The other constructors pass a null Loading, an empty tag, or both.
     */
    public PostListenner(final Context context, Loading loading, String tag) {
        this.tag = tag;
        this.loading = loading;

        listener = new Listener<String>() {

            @Override
            public void onCancel() {
                super.onCancel();
                dissLoading();

            }

            @Override
            public void onError(VolleyError e) {
                super.onError(e);
                final String message = VolleyErrorHelper.getMessage(e, context);

                MobclickAgent.onEvent(context, "httpapi_error", PostListenner.this.tag + " : " + message);

                try {
                    PostListenner.this.error();
                    // Unlike the JSON variant, the network error toast is also gated by this flag.
                    if (isShowError) {

                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }

                    // Inside the try, so when error() or the toast throws, this path does not
                    // dismiss the dialog.
                    dissLoading();

                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    PostListenner.this.onFinish();
                }

            }


            @Override
            public void onFinish() {
                super.onFinish();
                dissLoading();
            }

            @Override
            public void onProgressChange(long currentCount, long totalCount) {
                super.onProgressChange(currentCount, totalCount);
                // Forwards to a private method that subclasses cannot override.
                onProgress(currentCount, totalCount);
            }


            @Override
            public void onSuccess(String s) {

                // Outside the try, so an exception from a subclass override escapes the callback
                // and skips parsing and the finally onFinish.
                PostListenner.this.onSuccess(s);
                try {
                    LogUtil.e(PostListenner.this.tag + "请求结果======>" + s);
                    // Invalid JSON throws here, before mapping, and lands in the catch.
                    JSONObject object = new JSONObject(s);
                    ResponseResult result = JsonUtils.objectFromJson(s, ResponseResult.class);
                    // When mapping yields null, neither code hook runs and the dialog is not
                    // dismissed on this path, though the finally still calls onFinish.
                    if (result != null) {

                        result.setResult(object.getString("data"));
                        LogUtil.i("i", result.getResult());
                        dissLoading();
                        // Non-numeric codes throw into the catch; "2000" goes to code2000, any
                        // other number goes to codeOther.
                        if (Integer.parseInt(result.getCode()) == 2000) {
                            code2000(result);
                        } else {
                            MobclickAgent.onEvent(context, "httpapi_error", PostListenner.this.tag + " : " + result.getMsg());

                            if (isShowError) {

                                ErrorCodeUtil.toastError(context, Integer.parseInt(result.getCode()), result.getMsg());
                            }
                            codeOther(result);

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    dissLoading();

                } finally {

                    // Runs after every success path, including parse failures.
                    PostListenner.this.onFinish();
                }

            }
        };

    }


    protected void code2000(ResponseResult result) {


    }

    protected void error() {

    }

    protected void onFinish() {

    }

    protected void codeOther(ResponseResult result) {

    }

    public Listener<String> getListener() {
        return listener;
    }

    public void setListener(Listener<String> listener) {
        this.listener = listener;
    }

    protected void onSuccess(ResponseResult result) {
        onFinish();
    }

    /**
     * A subclass that overrides this without calling super sees onFinish once per success instead
     * of twice.
     */
    protected void onSuccess(String s) {
        onFinish();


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
     * Appends to the shared builder and reports only while LogUtil.mOpen is false.
     */
    private void reportError(final Context context, final String message) {
        if (logRequestString != null && !LogUtil.mOpen) {
            MobclickAgent.reportError(context, logRequestString.append("----").append(message).toString());
        }


    }
}
