/*
 * Extends NoHttp's string request with a POST default, and signs every call just before it is
 * sent. onPreExecute runs the same signing steps twice: once on the request headers and once on
 * the key/value parameters, through two putSignPerames overloads that differ only in map type.
 * Each pass adds the app key, a millisecond timestamp and, when the current user has a token, an
 * access token. It then copies the String values into a key-sorted map and appends an upper-case
 * MD5 "sign". Each pass builds its own timestamp, so headers and parameters can carry different
 * timestamps and therefore different signatures.
 */
package com.almevel.mumuclass.lib_common.request;

import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.MD5Util;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MineStringRequest extends StringRequest {
    public MineStringRequest(String url) {
        this(url, RequestMethod.POST);
    }

    public MineStringRequest(String url, RequestMethod requestMethod) {
       super(url,requestMethod);
    }

    /**
     * Signs a header set in place; when there is no user, or the user's token is empty, no
     * accessToken is added and it is not part of the signature.
     */
    static void putSignPerames(Headers mParams) {

        User user = GlobalVariable.getInstance().getUser();

        //公共参数
        mParams.add("appKey", "YOUR_APP_KEY");
        // The pattern yields 17 digits down to milliseconds, formatted in the device's default
        // time zone.
        mParams.add("timestamp", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            mParams.add("accessToken", user.getToken());
        }
        //获取所有请求参数
        Map<String, String> paramsMap = new TreeMap<String, String>();

        // A key with several String values keeps only its last one in the TreeMap, so one value
        // per key enters the signature; null values fail instanceof and are left out.
        for (Map.Entry<String, List<String>> param : mParams.entrySet()) {
            String key = param.getKey();
            List<String> list = param.getValue();
            for (Object object : list) {
                if (object instanceof String) {
                    paramsMap.put(key, (String) object);
                }
            }
        }

        // sign = MD5(secret + sorted key/value pairs), upper case
        StringBuilder params = new StringBuilder();
        // The signing string is the secret followed by each key and value with no separators, in
        // TreeMap's case-sensitive key order. For example, accessToken=a, appKey=k and timestamp=t
        // give secret + "accessTokena" + "appKeyk" + "timestampt".
        params.append("YOUR_APP_SECRET");

        Set<Map.Entry<String, String>> entrys = paramsMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            params.append(entry.getKey()).append(entry.getValue());
        }
        // sign is added only after hashing, so it is never part of its own input.
        mParams.add("sign", MD5Util.getMD5(params.toString()).toUpperCase());
    }

    /**
     * Same steps for body parameters; any value that is not a String, such as a file, stays in the
     * request but is left out of the signature.
     */
    static void putSignPerames(MultiValueMap<String, Object> mParams) {

        User user = GlobalVariable.getInstance().getUser();
        //公共参数
        mParams.add("appKey", "YOUR_APP_KEY");
        mParams.add("timestamp", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            mParams.add("accessToken", user.getToken());
        }

        //获取所有请求参数
        Map<String, String> paramsMap = new TreeMap<String, String>();


        for (Map.Entry<String, List<Object>> param : mParams.entrySet()) {
            String key = param.getKey();
            List<Object> list = param.getValue();
            for (Object object : list) {
                if (object instanceof String) {
                    paramsMap.put(key, (String) object);
                }
            }
        }

        // sign = MD5(secret + sorted key/value pairs), upper case
        StringBuilder params = new StringBuilder();
        params.append("YOUR_APP_SECRET");

        Set<Map.Entry<String, String>> entrys = paramsMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            params.append(entry.getKey()).append(entry.getValue());
        }
        mParams.add("sign", MD5Util.getMD5(params.toString()).toUpperCase());
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Headers are signed before parameters, and each pass reads only its own map, so neither
        // sign covers entries from the other map.
        putSignPerames(getHeaders());

        putSignPerames(getParamKeyValues());

    }
}
