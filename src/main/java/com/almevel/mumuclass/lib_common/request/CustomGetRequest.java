/*
 * Builds a Volley GET request that sends a parameter map as a query string and returns the reply
 * as text. Its headers carry an app key, a millisecond timestamp, an optional access token and an
 * MD5 signature. The URL is encoded before the superclass constructor runs. The constructor then
 * strips empty-valued entries from the caller's own map and keeps it, and getHeaders signs the
 * remaining parameters together with the header values. Because the map is shared with the caller,
 * changing it after construction changes the signature but not the URL that was already built.
 */
package com.almevel.mumuclass.lib_common.request;

import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.MD5Util;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CustomGetRequest extends StringRequest {
    private Map<String, String> map;

    public CustomGetRequest(String path, Map<String, String> map, PostListenner
            l) {
        // getMethedUrl has to be static because it runs as a super argument, before any field
        // exists; it skips empty values itself, so the URL agrees with the map after the removal
        // below.
        super(Method.GET, getMethedUrl(path, map), l.getListener());
        this.map = map;
        l.setTag(path);
        // Keys are gathered first and removed afterwards, because removing entries while iterating
        // entrySet would throw ConcurrentModificationException; TextUtils.isEmpty treats null and
        // "" alike.
        List<String> keys = new ArrayList<>();
        for (Map.Entry entry : map.entrySet()) {
            if (TextUtils.isEmpty((String) entry.getValue())) {
                keys.add((String) entry.getKey());
            }
        }

        for (String s : keys) {
            map.remove(s);
        }

        if (LogUtil.mOpen) {
            LogUtil.e(path);
            StringBuilder str = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    str.append(entry.getKey()).append("=").append(entry.getValue() == null ? "null" :
                            entry.getValue())
                            .append("&");
                }
                // Drops the trailing "&"; with an empty map the range starts at -1 and throws, the
                // catch absorbs it, and only the path gets logged.
                str.delete(str.length() - 1, str.length());
                LogUtil.e(str.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: {page:"2", q:"a b", x:""} gives "path?page=2&q=a+b" in the map's own key order,
     * since URLEncoder turns a space into "+"; an empty or all-empty map still gives "path?".
     */
    private static String getMethedUrl(String url, Map<String, String> perames) {
        StringBuilder stringBuilder = new StringBuilder();
        Set<String> keySet = perames.keySet();
        for (String str : keySet) {
            if (TextUtils.isEmpty(perames.get(str))) continue;
            stringBuilder.append(str).append("=");
            try {
                stringBuilder.append(URLEncoder.encode(perames.get(str), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            stringBuilder.append("&");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        url = url + "?" + stringBuilder.toString();
        LogUtil.e("url", url);
        return url;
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
        // The TreeMap sorts keys in natural String order so the signature does not depend on
        // HashMap order; headers are added last, so a header key overrides a parameter with the
        // same name.
        Map<String, String> perames = new TreeMap<>();
        perames.putAll(map);
        perames.putAll(headers);

        // 签名：密钥 + 按键名排序后的键值拼接
        StringBuilder signString = new StringBuilder();
        // Example with params {page:"2"} and no token: secret + "appKey" + key + "page2" +
        // "timestamp" + ts, following the sorted key order.
        signString.append("YOUR_APP_SECRET");
        Set<String> keys = perames.keySet();
        for (String key : keys) {
            String value = perames.get(key);
            signString.append(key).append(value);
        }

        // The timestamp is formatted again on every call, so each call to getHeaders produces a
        // new sign value.
        headers.put("sign", MD5Util.getMD5(signString.toString()).toUpperCase());
        return headers;
    }
}
