/*
 * Replacement for NoHttp's rest.Request (com.yanzhenjie.nohttp.rest), written from the callers: a
 * request whose answer body is turned into a T.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest<Request<T>> {

    public Request(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;
}
