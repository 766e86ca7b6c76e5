/*
 * Replacement for NoHttp's download.DownloadRequest (com.yanzhenjie.nohttp.download), written from
 * the callers: a URL to save as fileName in fileFolder.
 */
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

import java.net.HttpURLConnection;

public class DownloadRequest extends BasicRequest<DownloadRequest> {

    final String fileFolder;
    final String fileName;
    final boolean isRange;
    final boolean isDeleteOld;
    long rangeStart;

    public DownloadRequest(String url, RequestMethod requestMethod, String fileFolder, String fileName,
                           boolean isRange, boolean isDeleteOld) {
        super(url, requestMethod);
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    @Override
    protected void onConnect(HttpURLConnection connection) {
        if (rangeStart > 0) {
            connection.setRequestProperty("Range", "bytes=" + rangeStart + "-");
        }
    }
}
