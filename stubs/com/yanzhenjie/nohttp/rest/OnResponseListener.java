/*
 * Replacement for NoHttp's rest.OnResponseListener (com.yanzhenjie.nohttp.rest), written from the
 * callers: called on the main thread; onSucceed for any HTTP answer, onFailed when none came or
 * its body could not be parsed, onFinish last.
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
