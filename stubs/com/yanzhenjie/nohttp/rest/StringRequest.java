/*
 * Replacement for NoHttp's rest.StringRequest (com.yanzhenjie.nohttp.rest), written from the
 * callers: the answer body as text in the charset of its Content-Type (UTF-8 when none).
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.List;
import java.util.Map;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        String charset = "UTF-8";
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                for (String param : header.getValue().get(0).split(";")) {
                    String[] pair = param.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                        charset = pair[1].trim().replace("\"", "");
                    }
                }
            }
        }
        return responseBody == null ? "" : new String(responseBody, charset);
    }
}
