/*
 * Sends form-encoded POST bodies over HttpURLConnection and returns the response body as one
 * string. Every overload ends in postGeneralUrl; the token variants first append access_token as a
 * query parameter. Unless a charset is passed in, a URL containing "nlp" selects GBK and any other
 * URL uses UTF-8, and that one charset both encodes the body and decodes the reply. Failures
 * propagate to the caller, while the finally block closes both streams and disconnects.
 */
package com.almevel.orc;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    /**
     * 默认发送请求的Content-Type 为 application/x-www-form-urlencoded
     *
     * @param url    此处为https开头的请求地址
     * @param params 请求参数
     * @return 服务器返回结果
     * @throws Exception
     */
    public static String post(String url, String params) throws Exception {
        // This variant adds no access token.
        return postGeneralUrl(url, "application/x-www-form-urlencoded", params,
                url.contains("nlp") ? "GBK" : "UTF-8");
    }

    /**
     * @param url         此处为https开头的请求地址
     * @param accessToken 此参数为获取到的accessToken
     * @param params      请求参数
     * @return 服务器返回结果
     * @throws Exception
     */
    public static String post(String url, String accessToken, String params) throws Exception {
        return post(url, accessToken, "application/x-www-form-urlencoded", params);
    }

    /**
     * @param url         此处为https开头的请求地址
     * @param accessToken 此参数为获取到的accessToken
     * @param contentType 发送请求的Content-Type
     * @param params	     请求参数
     * @return 服务器返回结果
     * @throws Exception
     */
    public static String post(String url, String accessToken, String contentType, String params)
            throws Exception {
        String encoding = "UTF-8";
        if (url.contains("nlp")){
            encoding = "GBK";
        }
        return post(url, accessToken, contentType, params, encoding);
    }

    /**
     * @param url         此处为https开头的请求地址
     * @param accessToken accessToken, 此参数为获取到的accessToken
     * @param contentType 发送请求的Content-Type
     * @param params      请求参数
     * @param enc         此处为编码方式
     * @return 服务器返回结果
     * @throws Exception
     */
    public static String post(String url, String accessToken, String contentType, String params,
                              String enc) throws Exception {
        url = url + "?access_token=" + accessToken;
        return postGeneralUrl(url, contentType, params, enc);
    }

    public static String postGeneralUrl(String generalUrl, String contentType, String params,
                                        String encoding) throws Exception {
        URL url = new URL(generalUrl);
        // 打开和URL之间的连接
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        // 设置通用的请求属性
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);

        System.err.println("params--->" + params);

        DataOutputStream wr = null;
        BufferedReader in = null;
        try {
        // 得到请求的输出流对象
        wr = new DataOutputStream(connection.getOutputStream());
        // The body is written in the chosen charset and the stream is closed before the reply is
        // read.
        wr.write(params.getBytes(encoding));
        wr.flush();
        wr.close();
        // 建立实际的连接
        connection.connect();
        // 获取所有响应头字段
        Map<String, List<String>> headers = connection.getHeaderFields();
        // 遍历所有的响应头字段
        for (String key : headers.keySet()) {
            System.err.println(key + "--->" + headers.get(key));
        }
        // 定义 BufferedReader输入流来读取URL的响应,并设置编码方式
        in = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                encoding));
        String line;
        String result = "";
        // 读取返回的内容
        while ((line = in.readLine()) != null) {
            result += line;
        }
        in.close();

        System.err.println("result:" + result);
        return result;
        } finally {
            // The streams may already be closed; closing them again is harmless, and close errors
            // are ignored so they cannot hide an earlier exception.
            if (wr != null) {
                try { wr.close(); } catch (IOException ignored) { }
            }
            if (in != null) {
                try { in.close(); } catch (IOException ignored) { }
            }
            connection.disconnect();
        }
    }
}
