/*
 * Replacement for NoHttp's rest.Response (com.yanzhenjie.nohttp.rest), written from the callers:
 * the HTTP status and parsed body of an answer, or the exception when none came.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {

    private final int responseCode;
    private final Headers headers;
    private final T result;
    private final Exception exception;

    Response(int responseCode, Headers headers, T result, Exception exception) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    public int responseCode() {
        return responseCode;
    }

    public Headers getHeaders() {
        return headers;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
