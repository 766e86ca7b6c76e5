/*
 * Posts a JSON body built from an object map, and Volley's JsonObjectRequest parses the reply into
 * a JSONObject for the listener. getJsonObject serialises the body once, at construction.
 * getHeaders adds appKey, a timestamp, an optional accessToken and an MD5 sign computed over those
 * header values alone, so the body contents never enter the signature. Each request makes one
 * attempt with a 20 second timeout.
 */
package com.almevel.mumuclass.lib_common.request;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.MD5Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * post请求 传json
 */
public class CustomPostJsonRequest extends JsonObjectRequest {

    private Map<String, Object> map;

    /**
     * 默认Post请求,请求体为json
     *
     * @param basePath 服务地址
     * @param path     接口地址
     * @param body     请求参数
     * @param l        请求监听
     */
    public CustomPostJsonRequest(String basePath, String path, Map<String, Object> body,
                                 PostJsonListenner l) {
        // The body is converted while the super arguments are evaluated, so later edits to the
        // body map do not change the JSON that is sent.
        super(Method.POST, basePath + path, getJsonObject(body), l.getListener());
        this.map = body;
        l.setTag(path);

        int socketTimeout = 20000;// 20秒超时
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        // Zero retries: one attempt that times out after 20 seconds.
        setRetryPolicy(policy);

        if (LogUtil.mOpen) {
            LogUtil.e(basePath + path);
            StringBuilder str = new StringBuilder();
            str.append("body-----").append(JsonUtils.jsonFromObject(body));

            LogUtil.e(str.toString());
        }

    }

    /**
     * Round-trips the map through a JSON string; on a JSONException it returns an empty object, so
     * the request still goes out, with {} as its body.
     */
    public static JSONObject getJsonObject(Map<String, Object> m) {
        JSONObject j;
        try {
            j = new JSONObject(JsonUtils.jsonFromObject(m));
        } catch (JSONException e) {
            e.printStackTrace();
            j = new JSONObject();
        }
        return j;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        User user = GlobalVariable.getInstance().getUser();
        headers.put("appKey", "YOUR_APP_KEY");


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timestamp = simpleDateFormat.format(new Date());

        headers.put("timestamp", timestamp);

        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            headers.put("accessToken", user.getToken());
        }

        // Only the header entries are sorted and signed; e.g. secret + "accessToken"+token +
        // "appKey"+key + "timestamp"+ts when a token exists.
        Map<String, String> perames = new TreeMap<>(headers);


        StringBuilder signString = new StringBuilder();
        signString.append("YOUR_APP_SECRET");
        Set<String> keys = perames.keySet();
        for (String key : keys) {
            String value = perames.get(key);
            signString.append(key).append(value);
        }

        // The sign is added after the loop, so it never signs itself.
        headers.put("sign", MD5Util.getMD5(signString.toString()).toUpperCase());

        return headers;
    }


}
