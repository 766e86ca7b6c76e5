/*
 * Sends a form-encoded POST whose reply is decoded as text, and provides putSignPerames, which
 * CustomPostMultipartRequest also uses. Both constructors follow the same steps on the caller's
 * map: drop empty values, add appKey, timestamp, an optional accessToken and a body sign, set a
 * single-attempt 20 second policy, then log and record a request string on the listener. They
 * differ only in how the URL is formed. Volley then reads the body from getParams and the headers
 * from getHeaders, which adds a second signature computed over the already signed body.
 * parseNetworkResponse decodes the reply using the charset named in the response headers.
 */
package com.almevel.mumuclass.lib_common.request;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.MD5Util;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 默认方式Post请求  自动添加签名名值对
 */
public class CustomPostRequest extends StringRequest {

    /**
     * The caller's map object, holding the non-empty parameters plus the signing fields once the
     * constructor finishes.
     */
    private Map<String, String> map;
    /**
     * While this stays empty, getBodyContentType falls back to Volley's default form content type.
     */
    private String contentType;

    /**
     * 默认Post请求,请求参数Map<Sting,String>
     *
     * @param basePath 服务地址
     * @param path     接口地址
     * @param map      请求参数
     * @param l        请求监听
     */
    public CustomPostRequest(String basePath, String path, Map<String, String> map, PostListenner l) {
        // The URL is basePath followed directly by path, with no separator inserted.
        super(Method.POST, basePath + path, l.getListener());
        l.setTag(path);
        //删除空值
        List<String> keys = new ArrayList<>();
        // Keys are gathered before removal so the entrySet is not modified during iteration; null
        // and "" both count as empty.
        for (Map.Entry entry : map.entrySet()) {
            if (TextUtils.isEmpty((String) entry.getValue())) {
                keys.add((String) entry.getKey());
            }
        }

        for (String str : keys) {
            map.remove(str);
        }
        this.map = map;
        // Must follow the removal so dropped keys are not signed, and must precede getParams so
        // the body includes the signing fields.
        putSignPerames(this.map);
        int socketTimeout = 20000;// 20秒超时
        // 20 second timeout, zero retries, so one attempt only.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        setRetryPolicy(policy);
        if (PropertiesUtil.LOGSHOW) {
            LogUtil.e(basePath + path);
            StringBuilder str = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    str.append(entry.getKey()).append("=").append(entry.getValue() == null ? "null" :
                            entry.getValue())
                            .append("&");
                }
                // Removes the trailing "&"; an empty map cannot reach here, because the signing
                // fields were just added.
                str.delete(str.length() - 1, str.length());
                LogUtil.e(str.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        l.setLogRequestString(new StringBuilder().append(basePath).append(path)
                .append("-----").append(this.map.toString()));
    }

    /**
     * 默认Post请求,接口地址拼接在HttpClient.interfase之后
     *
     * @param path 接口路径
     * @param map  请求参数
     * @param l    请求监听
     */
    public CustomPostRequest(String path, Map<String, String> map, PostListenner l) {
        // The URL is HttpClient.interfase followed by path; everything else matches the other
        // constructor.
        super(Method.POST, HttpClient.interfase + path, l.getListener());
        l.setTag(path);
        //删除空值
        List<String> keys = new ArrayList<>();
        for (Map.Entry entry : map.entrySet()) {
            if (TextUtils.isEmpty((String) entry.getValue())) {
                keys.add((String) entry.getKey());
            }
        }

        for (String str : keys) {
            map.remove(str);
        }
        this.map = map;
        putSignPerames(this.map);
        int socketTimeout = 20000;// 20秒超时
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        setRetryPolicy(policy);
        if (PropertiesUtil.LOGSHOW) {
            LogUtil.e(HttpClient.interfase + path);
            StringBuilder str = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    str.append(entry.getKey()).append("=").append(entry.getValue() == null ? "null" :
                            entry.getValue())
                            .append("&");
                }
                str.delete(str.length() - 1, str.length());
                LogUtil.e(str.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        l.setLogRequestString(new StringBuilder().append(HttpClient.interfase).append(path)
                .append("-----").append(this.map.toString()));
    }

    /**
     * Returns a query fragment "?machineId=<device id>" read from TelephonyManager through the
     * global context; a null id from getDeviceId is appended as the text "null".
     */
    public static String getImei() {
        StringBuffer str = new StringBuffer();
        TelephonyManager tm =
                (TelephonyManager) GlobalVariable.getInstance().getContext().getSystemService(Context
                        .TELEPHONY_SERVICE);
        str.append("?machineId").append("=").append(tm.getDeviceId());
        return str.toString();
    }

    @Override
    protected Map<String, String> getParams() {
        return map;
    }

    @Override
    public String getBodyContentType() {
        return TextUtils.isEmpty(contentType) ? super.getBodyContentType() : contentType;
    }

    /**
     * 解析返回结果
     *
     * @param response
     * @return
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset from the Content-Type header, or utf-8 when none is named; an
            // unsupported charset falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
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

        // The sorted copy of the body already contains the body sign and body timestamp, so they
        // enter this header sign; the header timestamp above does not.
        Map<String, String> perames = new TreeMap<>(this.map);


        StringBuilder signString = new StringBuilder();
        signString.append("YOUR_APP_SECRET");
        Set<String> keys = perames.keySet();
        for (String key : keys) {
            String value = perames.get(key);
            signString.append(key).append(value);
        }

        // A fresh timestamp is formatted on every call, so each call yields a new header sign.
        headers.put("sign", MD5Util.getMD5(signString.toString()).toUpperCase());

        return headers;
    }

    /**
     * 签名相关
     *
     * @param map
     */
    static void putSignPerames(Map<String, String> map) {
        // Mutates the map it is given; accessToken is added only when a stored user has a
        // non-empty token.
        User user = GlobalVariable.getInstance().getUser();
        map.put("appKey", "YOUR_APP_KEY");


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timestamp = simpleDateFormat.format(new Date());

        map.put("timestamp", timestamp);

        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            map.put("accessToken", user.getToken());
        }

        // Sorted before "sign" is written, so a caller-supplied "sign" value is included in the
        // input and then replaced; e.g. {page:"2"} signs secret + "appKey"+key + "page2" +
        // "timestamp"+ts.
        Map<String, String> perames = new TreeMap<>(map);

        StringBuilder signString = new StringBuilder();
        signString.append("YOUR_APP_SECRET");
        Set<String> keys = perames.keySet();
        for (String key : keys) {
            String value = perames.get(key);
            signString.append(key).append(value);
        }

        map.put("sign", MD5Util.getMD5(signString.toString())
                .toUpperCase());

    }
}
