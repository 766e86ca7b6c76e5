/*
 * Replacement for the Volley fork's Request (com.android.volley), written from the callers in
 * lib_common/request: a request carries one listener.Listener, and its body is built from
 * getParams() as a UTF-8 form unless a subclass gives getBody() itself.
 */
package com.android.volley;

import com.android.volley.listener.Listener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    /**
     * HTTP methods the requests use.
     */
    public interface Method {
        /**
         * Only GET and POST exist here. Volley's Request.Method also defines
         * DEPRECATED_GET_OR_POST, PUT, DELETE, HEAD, OPTIONS, TRACE and PATCH. Any method other
         * than POST is sent as GET by RequestQueue.
         */
        int GET = 0;
        int POST = 1;
    }

    private static final String PARAMS_ENCODING = "UTF-8";

    private final int method;
    private final String url;
    private final Listener<T> listener;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    private Object tag;
    private volatile boolean canceled;

    public Request(int method, String url, Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    protected Listener<T> getListener() {
        return listener;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + PARAMS_ENCODING;
    }

    /**
     * The form-encoded params, or null when there are none.
     */
    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                // A null param value is encoded here as an empty string. Volley rejects a null key
                // or value in getParams() with an exception.
                encoded.append(URLEncoder.encode(entry.getKey(), PARAMS_ENCODING)).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), PARAMS_ENCODING));
            }
            return encoded.toString().getBytes(PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    protected void deliverError(VolleyError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
