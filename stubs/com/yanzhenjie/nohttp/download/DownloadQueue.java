/*
 * Replacement for NoHttp's download.DownloadQueue (com.yanzhenjie.nohttp.download), written from
 * the callers: worker threads save each download to "<fileName>.nohttp" in its folder and rename it
 * to fileName when complete. With isRange a partial file is resumed with a Range header; without
 * isDeleteOld a file already there counts as done. The listener is called on the main thread.
 */
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloadQueue {

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;

    public DownloadQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "nohttp-download");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                }
            }
        });
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) throws Exception {
        File folder = new File(request.fileFolder);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        final File target = new File(folder, request.fileName);
        final File temp = new File(folder, request.fileName + ".nohttp");
        if (target.exists()) {
            if (request.isDeleteOld) {
                target.delete();
            } else {
                final long length = target.length();
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what, false, length, new Headers(), length);
                        listener.onFinish(what, target.getAbsolutePath());
                    }
                });
                return;
            }
        }
        if (!request.isRange) {
            temp.delete();
        }
        request.rangeStart = temp.exists() ? temp.length() : 0;

        request.onPreExecute();
        HttpURLConnection connection = request.connect();
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == 416 && request.rangeStart > 0) {
                // The partial file already holds every byte.
                finish(what, listener, temp, target);
                return;
            }
            if (responseCode < 200 || responseCode > 299) {
                throw new IOException("HTTP " + responseCode + " for " + request.url());
            }
            final boolean isResume = responseCode == 206;
            final long rangeSize = isResume ? request.rangeStart : 0;
            long contentLength = connection.getContentLength();
            final long allCount = contentLength < 0 ? 0 : rangeSize + contentLength;
            final Headers headers = new Headers();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        headers.add(field.getKey(), value);
                    }
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, isResume, rangeSize, headers, allCount);
                }
            });

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp, isResume);
            try {
                long saved = rangeSize;
                long startTime = SystemClock.elapsedRealtime();
                int lastProgress = -1;
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (request.isCanceled()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCancel(what);
                            }
                        });
                        return;
                    }
                    out.write(buffer, 0, count);
                    saved += count;
                    final int progress = allCount > 0 ? (int) (saved * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - startTime);
                        final long fileCount = saved;
                        final long speed = (saved - rangeSize) * 1000 / elapsed;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, fileCount, speed);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            finish(what, listener, temp, target);
        } finally {
            connection.disconnect();
        }
    }

    private void finish(final int what, final DownloadListener listener, File temp, final File target) throws IOException {
        if (!temp.renameTo(target)) {
            throw new IOException("Cannot rename " + temp + " to " + target);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, target.getAbsolutePath());
            }
        });
    }

    private void post(Runnable runnable) {
        delivery.post(runnable);
    }
}
