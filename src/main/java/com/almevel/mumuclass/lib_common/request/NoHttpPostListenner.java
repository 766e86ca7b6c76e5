/*
 * Adapts NoHttp's string response callback into hook methods for subclasses. On success it passes
 * the raw body to onSuccess(String), parses it into a ResponseResult whose result is the "data"
 * field, and routes code 2000 to code2000. Any other code logs an analytics event, may show an
 * error toast, and goes to codeOther. On failure it logs an event and calls error. Both paths
 * dismiss the optional Loading dialog and call the no-argument onFinish from a finally block. tag
 * prefixes log and analytics text and is read when the callback fires.
 */
package com.almevel.mumuclass.lib_common.request;

import android.content.Context;

import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhaojin.myviews.Loading;

import org.json.JSONObject;

public class NoHttpPostListenner implements OnResponseListener<String> {
    private Context context;
    /**
     * When false, non-2000 codes still reach codeOther, but no toast is shown.
     */
    private boolean isShowError = true;
    private StringBuilder logRequestString;
    private String tag = "";
    private OnResponseListener<String> listener;
    private Loading loading;

    public NoHttpPostListenner(Context context) {
        this(context, null);
    }

    public NoHttpPostListenner(Context context, Loading loading) {
        this.loading = loading;
        this.context = context;

    }

    public NoHttpPostListenner(Context context, boolean isShowError) {
        this(context, null);
        this.isShowError = isShowError;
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

    /**
     * Appends to the builder passed to setLogRequestString, so each call grows that same builder;
     * it reports nothing while LogUtil.mOpen is true.
     */
    private void reportError(Context context, String message) {
        if (logRequestString != null && !LogUtil.mOpen) {
            MobclickAgent.reportError(context, logRequestString.append("----").append(message).toString());
        }
    }

    /**
     * Runs only for code 2000, after the loading dialog has been dismissed.
     */
    protected void code2000(ResponseResult result) {


    }

    protected void error() {

    }

    protected void onFinish() {

    }

    protected void codeOther(ResponseResult result) {

    }

    public OnResponseListener<String> getListener() {
        return listener;
    }


    public StringBuilder getLogRequestString() {
        return logRequestString;
    }

    public boolean isShowError() {
        return isShowError;
    }

    protected void onSuccess(String s) {
    }

    private void onProgress(long currentCount, long totalCount) {

    }

    @Override
    public void onFailed(int what, Response<String> response) {

        MobclickAgent.onEvent(context, "httpapi_error", tag + " : " + response.get());

        try {
            error();
            dissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the hook still runs when a subclass's error() throws.
            onFinish();
        }

    }

    @Override
    public void onFinish(int what) {
        // NoHttp's per-request finish callback only dismisses the dialog; the no-argument onFinish
        // hook is called from the success and failure paths instead.
        dissLoading();
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {

        String s = response.get();

        // Runs before any parsing, so subclasses get the body even when it is not valid JSON.
        onSuccess(s);
        try {
            LogUtil.e(tag + "请求结果======>" + s);
            // The body is parsed twice: as a JSONObject to read "data" as text (Android's
            // getString coerces an object or array to its JSON text), and as a ResponseResult for
            // code and msg. A missing "data" throws into the catch, where neither code hook runs.
            JSONObject object = new JSONObject(s);
            ResponseResult result = JsonUtils.objectFromJson(s, ResponseResult.class);
            if (result != null) {

                result.setResult(object.getString("data"));
                LogUtil.i("i", result.getResult());
                dissLoading();
                // The code is a string: "2000" goes to code2000, "4001" toasts and goes to
                // codeOther. A non-numeric or null code throws into the catch, where only the
                // dialog is dismissed.
                if (Integer.parseInt(result.getCode()) == 2000) {
                    code2000(result);
                } else {
                    MobclickAgent.onEvent(context, "httpapi_error", tag + " : " + result.getMsg());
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
            onFinish();
        }
    }

    protected void onSuccess(ResponseResult result) {
        onFinish();
    }

    public void setListener(OnResponseListener<String> listener) {
        this.listener = listener;
    }

    /**
     * The builder is kept by reference, not copied; reportError appends to it.
     */
    public void setLogRequestString(StringBuilder logRequestString) {
        this.logRequestString = logRequestString;
    }

    public void setShowError(boolean showError) {
        isShowError = showError;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


}
