/*
 * Holds the callback interface that the download service calls on the main thread when a download
 * completes, fails or pauses.
 */
package com.almevel.mumuclass.lib_common.downfile;

/**
 * 下载结果的回调
 */
public class DownListener {

    /**
     * 在主线程回调: 下载完成、失败、暂停
     */
    public interface DownloadListener {

        void completed();

        void error();

        void paused();
    }
}
