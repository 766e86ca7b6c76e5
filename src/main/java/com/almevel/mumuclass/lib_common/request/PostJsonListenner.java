/*
 * Adapts a Volley JSONObject Listener into hooks, much like the string variant. On success it
 * first passes the raw object to onSuccess(JSONObject), then maps it to a ResponseResult whose
 * result is the "data" field. Code 2000 goes to code2000; any other code logs an event, may toast,
 * and goes to codeOther. On error it logs an event, calls error and always shows a toast:
 * isShowErrorMsg gates only the toasts for server codes. The no-argument onFinish runs in a
 * finally after both outcomes.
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

public class PostJsonListenner {
    private String tag = "";
    private boolean isShowErrorMsg = true;
    private Listener<JSONObject> listener;
    private Loading loading;

    public PostJsonListenner(Context context) {
        this(context, null);
    }

    public PostJsonListenner(Context context, Loading loading) {
        this(context, loading, "");
    }

    /**
     * The other constructors pass a null Loading and an empty tag.
     */
    public PostJsonListenner(final Context context, Loading loading, String tag) {
        this.tag = tag;
        this.loading = loading;

        listener = new Listener<JSONObject>() {


            @Override
            public void onCancel() {
                super.onCancel();
                dissLoading();

            }

            @Override
            public void onError(VolleyError e) {
                super.onError(e);
                final String message = VolleyErrorHelper.getMessage(e, context);
                MobclickAgent.onEvent(context, "httpapi_error", PostJsonListenner.this.tag + " : " + message);

                try {
                    PostJsonListenner.this.error();

                    // Shown without checking isShowErrorMsg. Dismissal comes after the toast
                    // inside the try, so if error() or the toast throws, this path leaves the
                    // dialog to the cancel and finish callbacks.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    dissLoading();
                } catch (Exception e1) {
                    e1.printStackTrace();

                } finally {
                    PostJsonListenner.this.onFinish();

                }

            }


            @Override
            public void onFinish() {
                super.onFinish();
                dissLoading();
            }




            @Override
            public void onSuccess(JSONObject s) {
                try {
                    // Runs before mapping, so subclasses still get the object when the steps below
                    // throw.
                    PostJsonListenner.this.onSuccess(s);
                    LogUtil.e(PostJsonListenner.this.tag + "请求结果======>" + s);
                    // result is not null-checked: a null mapping throws into the catch, which
                    // dismisses the dialog and runs neither code hook.
                    ResponseResult result = JsonUtils.objectFromJson(s.toString(), ResponseResult.class);
                    // Android's getString coerces an object or array "data" to its JSON text; a
                    // missing key throws into the catch.
                    result.setResult(s.getString("data"));
                    LogUtil.i("i", result.getResult());
                    dissLoading();
                    // A non-numeric code throws NumberFormatException into the catch; "2000" goes
                    // to code2000, any other number goes to codeOther.
                    if (Integer.parseInt(result.getCode()) == 2000) {
                        code2000(result);
                    } else {
                        MobclickAgent.onEvent(context, "httpapi_error", PostJsonListenner.this.tag + " : " + result.getMsg());

                        if (isShowErrorMsg) {
                            ErrorCodeUtil.toastError(context, Integer.parseInt(result.getCode()), result.getMsg());
                        }
                        codeOther(result);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dissLoading();

                } finally {
                    // In finally, so the hook follows success, a non-2000 code and a parsing
                    // failure alike.
                    PostJsonListenner.this.onFinish();

                }
            }
        };

    }

    protected void error() {

    }

    protected void onFinish() {

    }

    protected void code2000(ResponseResult result) {


    }


    protected void codeOther(ResponseResult result) {

    }

    public Listener<JSONObject> getListener() {
        return listener;
    }

    public void setListener(Listener<JSONObject> listener) {
        this.listener = listener;
    }

    /**
     * Only forwards to the no-argument onFinish hook; overriding it without calling super skips
     * that.
     */
    protected void onSuccess(ResponseResult result) {

        onFinish();
    }

    protected void onSuccess(JSONObject jsonObject) {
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
     * Affects only server-code toasts, not network error toasts.
     */
    public void setShowErrorMsg(boolean showErrorMsg) {
        isShowErrorMsg = showErrorMsg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
