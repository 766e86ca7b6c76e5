/*
 * Replacement for NoHttp's download.DownloadListener (com.yanzhenjie.nohttp.download), written from
 * the callers; called on the main thread.
 */
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

public interface DownloadListener {

    void onDownloadError(int what, Exception exception);

    /**
     * @param isResume  the download goes on from rangeSize bytes already saved
     * @param allCount  length of the whole file, 0 when the server does not tell
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /**
     * @param progress  percent saved, 0 to 100 (0 while the length is unknown)
     * @param fileCount bytes saved so far
     * @param speed     bytes per second
     */
    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
