/*
 * Replacement for NoHttp's entry class (com.yanzhenjie.nohttp), written from the callers: holds the
 * timeouts from initialize, makes requests and queues, and keeps one shared request queue and one
 * shared download queue.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class NoHttp {

    private static final int DEFAULT_THREAD_POOL_SIZE = 3;

    private static InitializationConfig sConfig;
    private static RequestQueue sRequestQueue;
    private static DownloadQueue sDownloadQueue;

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    public static synchronized InitializationConfig getInitializeConfig() {
        if (sConfig == null) {
            sConfig = InitializationConfig.newBuilder(null).build();
        }
        return sConfig;
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (sRequestQueue == null) {
            sRequestQueue = newRequestQueue(DEFAULT_THREAD_POOL_SIZE);
        }
        return sRequestQueue;
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) {
            sDownloadQueue = new DownloadQueue(DEFAULT_THREAD_POOL_SIZE);
        }
        return sDownloadQueue;
    }

    public static Request<String> createStringRequest(String url, RequestMethod requestMethod) {
        return new StringRequest(url, requestMethod);
    }

    /**
     * @param isRange     resume a partial download left in the folder
     * @param isDeleteOld download again when the file is already there
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, RequestMethod.GET, fileFolder, fileName, isRange, isDeleteOld);
    }
}
