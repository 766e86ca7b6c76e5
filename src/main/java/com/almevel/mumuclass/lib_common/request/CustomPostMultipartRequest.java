/*
 * Uploads files together with form fields as a multipart POST and reuses CustomPostRequest's
 * signing. Both constructors hand the URL, listener, field map and files to MultipartRequest and
 * then call request. request strips empty fields from that same map, adds the signing fields,
 * stores the files, sets a single-attempt 60 second policy and logs the fields and file names. The
 * constructors differ only in whether the base address is passed in or taken from
 * HttpClient.interfase.
 */
package com.almevel.mumuclass.lib_common.request;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.model.FormFile;
import com.android.volley.toolbox.MultipartRequest;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Post上传文件请求
 */
public class CustomPostMultipartRequest extends MultipartRequest {
    /**
     * The files exactly as passed to the constructor; may be null.
     */
    FormFile[] files;

    /**
     * 默认Post请求,请求参数Map<Sting,String>
     *
     * @param basePath 服务地址
     * @param path     接口地址
     * @param map      请求参数
     * @param files    上传文件
     * @param l        请求监听
     */
    public CustomPostMultipartRequest(String basePath, String path, Map<String, String> map,
                                      FormFile[] files, PostListenner l) {
        super(basePath + path, l.getListener(), map, files);
        l.setTag(path);
        // request changes the same map object that was just handed to super.
        request(basePath + path, files, map);
    }

    /**
     * 默认Post请求,请求参数Map<Sting,String>
     *
     * @param path  接口地址
     * @param map   请求参数
     * @param files 上传文件
     * @param l     请求监听
     */
    public CustomPostMultipartRequest(String path, Map<String, String> map,
                                      FormFile[] files, PostListenner l) {
        super(HttpClient.interfase + path, l.getListener(), map, files);
        l.setTag(path);
        // Same flow as above, with HttpClient.interfase as the base address.
        request(HttpClient.interfase + path, files, map);
    }

    private void request(String path, FormFile[] files, Map<String, String> map) {
        //删除空值
        List<String> keys = new ArrayList<>();
        // Collecting keys before removing them avoids ConcurrentModificationException; null and ""
        // are both treated as empty.
        for (Map.Entry entry : map.entrySet()) {
            if (TextUtils.isEmpty((String) entry.getValue())) {
                keys.add((String) entry.getKey());
            }
        }

        for (String str : keys) {
            map.remove(str);
        }
        // Signing runs after the removal, so dropped fields never enter the sign input.
        CustomPostRequest.putSignPerames(map);

        this.files = files;


        int socketTimeout = 60000;// 60秒超时
        // 60 second timeout with zero retries: exactly one attempt.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        setRetryPolicy(policy);
        if (PropertiesUtil.LOGSHOW) {
            LogUtil.e(path);
            StringBuffer str = new StringBuffer();
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    str.append(entry.getKey()).append("=").append(entry.getValue() == null ?
                            "null" : entry
                            .getValue())
                            .append("&");
                }
                // An empty field map makes this delete start at -1 and throw, the catch swallows
                // it, and no field line is logged.
                str.delete(str.length() - 1, str.length());
                LogUtil.e(str.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null files array skips this loop; otherwise each file is logged as
        // "parameterName:fileName".
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                LogUtil.e(files[i].getParameterName() + ":" + files[i].getFilname());
            }
        }
    }

}
