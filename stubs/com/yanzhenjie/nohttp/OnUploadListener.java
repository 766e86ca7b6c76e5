/*
 * Replacement for NoHttp's OnUploadListener (com.yanzhenjie.nohttp), written from the callers:
 * progress of one Binary while its request is sent, on the main thread.
 */
package com.yanzhenjie.nohttp;

public interface OnUploadListener {

    void onStart(int what);

    void onCancel(int what);

    /**
     * @param progress percent of the binary sent, 0 to 100
     */
    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
