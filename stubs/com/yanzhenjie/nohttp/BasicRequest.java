/*
 * Replacement for NoHttp's BasicRequest (com.yanzhenjie.nohttp), written from the callers: URL,
 * method, headers and params of a request, and the sending of it over HttpURLConnection. A POST
 * goes as multipart/form-data when a Binary was added, else as a UTF-8 form; a GET puts the
 * params in the query.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BasicRequest<T extends BasicRequest> {

    private static final String CRLF = "\r\n";

    private final String url;
    private final RequestMethod requestMethod;
    private final Headers headers = new Headers();
    private final MultiValueMap<String, Object> params = new MultiValueMap<>();
    private final String boundary = "----NoHttpBoundary" + UUID.randomUUID().toString().replace("-", "");
    private Object cancelSign;
    private volatile boolean canceled;

    public BasicRequest(String url, RequestMethod requestMethod) {
        this.url = url;
        this.requestMethod = requestMethod == null ? RequestMethod.GET : requestMethod;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public Headers getHeaders() {
        return headers;
    }

    public MultiValueMap<String, Object> getParamKeyValues() {
        return params;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T add(String key, String value) {
        params.add(key, value);
        return self();
    }

    public T add(String key, int value) {
        return add(key, Integer.toString(value));
    }

    public T add(String key, long value) {
        return add(key, Long.toString(value));
    }

    public T add(String key, boolean value) {
        return add(key, Boolean.toString(value));
    }

    public T add(String key, Binary binary) {
        params.add(key, binary);
        return self();
    }

    public T add(String key, List<Binary> binaries) {
        if (binaries != null) {
            for (Binary binary : binaries) {
                params.add(key, binary);
            }
        }
        return self();
    }

    /**
     * Adds each entry: a Binary as a file part, a list of Binary as several, anything else as its
     * text.
     */
    @SuppressWarnings("unchecked")
    public T add(Map<String, Object> values) {
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Binary) {
                    add(entry.getKey(), (Binary) value);
                } else if (value instanceof List && !((List) value).isEmpty() && ((List) value).get(0) instanceof Binary) {
                    add(entry.getKey(), (List<Binary>) value);
                } else {
                    add(entry.getKey(), value == null ? null : String.valueOf(value));
                }
            }
        }
        return self();
    }

    public T setCancelSign(Object sign) {
        cancelSign = sign;
        return self();
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    /**
     * Marks the request cancelled and stops its binaries.
     */
    public void cancel() {
        canceled = true;
        for (Map.Entry<String, List<Object>> param : params.entrySet()) {
            for (Object value : param.getValue()) {
                if (value instanceof BasicBinary) {
                    ((BasicBinary) value).cancel();
                }
            }
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Called on the worker thread right before the request is sent.
     */
    public void onPreExecute() {
    }

    /**
     * Lets a subclass set more on the connection before it is opened.
     */
    protected void onConnect(HttpURLConnection connection) {
    }

    /**
     * Opens the connection, sends headers and body, and returns it ready for its answer.
     */
    public HttpURLConnection connect() throws IOException {
        InitializationConfig config = NoHttp.getInitializeConfig();
        boolean hasBody = requestMethod == RequestMethod.POST;
        String target = url;
        if (!hasBody) {
            String query = formEncode();
            if (query.length() > 0) {
                target = url + (url.contains("?") ? "&" : "?") + query;
            }
        }
        Logger.d(requestMethod + " " + target);
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(config.getConnectTimeout());
        connection.setReadTimeout(config.getReadTimeout());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestMethod(requestMethod.name());
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            for (String value : header.getValue()) {
                if (value != null) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
        }
        onConnect(connection);
        if (hasBody) {
            connection.setDoOutput(true);
            if (hasBinary()) {
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                connection.setFixedLengthStreamingMode(writeMultipart(null));
                OutputStream out = connection.getOutputStream();
                try {
                    writeMultipart(out);
                } finally {
                    out.close();
                }
            } else {
                byte[] body = formEncode().getBytes("UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
        }
        return connection;
    }

    private boolean hasBinary() {
        for (Map.Entry<String, List<Object>> param : params.entrySet()) {
            for (Object value : param.getValue()) {
                if (value instanceof Binary) {
                    return true;
                }
            }
        }
        return false;
    }

    private String formEncode() throws IOException {
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, List<Object>> param : params.entrySet()) {
            for (Object value : param.getValue()) {
                if (value instanceof Binary) {
                    continue;
                }
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        }
        return encoded.toString();
    }

    /**
     * Writes the multipart body to out, or with out null only counts it; returns its length.
     */
    private long writeMultipart(OutputStream out) throws IOException {
        long length = 0;
        for (Map.Entry<String, List<Object>> param : params.entrySet()) {
            for (Object value : param.getValue()) {
                if (value instanceof Binary) {
                    continue;
                }
                length += write(out, "--" + boundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + CRLF
                        + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
                        + (value == null ? "" : value.toString()) + CRLF);
            }
        }
        for (Map.Entry<String, List<Object>> param : params.entrySet()) {
            for (Object value : param.getValue()) {
                if (!(value instanceof Binary)) {
                    continue;
                }
                Binary binary = (Binary) value;
                length += write(out, "--" + boundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"; filename=\""
                        + binary.getFileName() + "\"" + CRLF
                        + "Content-Type: " + binary.getMimeType() + CRLF + CRLF);
                if (out != null) {
                    if (canceled) {
                        throw new InterruptedIOException("Request cancelled");
                    }
                    binary.onWriteBinary(out);
                }
                length += binary.getLength();
                length += write(out, CRLF);
            }
        }
        length += write(out, "--" + boundary + "--" + CRLF);
        return length;
    }

    private static int write(OutputStream out, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        if (out != null) {
            out.write(bytes);
        }
        return bytes.length;
    }
}
