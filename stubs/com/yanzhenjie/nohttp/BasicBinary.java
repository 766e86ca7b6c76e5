/*
 * Replacement for NoHttp's BasicBinary (com.yanzhenjie.nohttp), written from the callers: a Binary
 * that tells its OnUploadListener (on the main thread, with the "what" given with it) when its
 * bytes start, advance, end, fail or are cancelled.
 */
package com.yanzhenjie.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URLConnection;

public abstract class BasicBinary implements Binary {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String fileName;
    private int what;
    private OnUploadListener uploadListener;
    private volatile boolean canceled;

    protected BasicBinary(String fileName) {
        this.fileName = fileName;
    }

    public void setUploadListener(int what, OnUploadListener uploadListener) {
        this.what = what;
        this.uploadListener = uploadListener;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getMimeType() {
        String mimeType = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    /**
     * The content to send, opened anew for each write.
     */
    protected abstract InputStream getInputStream() throws IOException;

    /**
     * Stops the write at its next chunk and tells the listener once.
     */
    public void cancel() {
        if (!canceled) {
            canceled = true;
            post(new Callback() {
                @Override
                void call(OnUploadListener listener) {
                    listener.onCancel(what);
                }
            });
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void onWriteBinary(OutputStream out) throws IOException {
        if (canceled) {
            throw new InterruptedIOException("Binary cancelled");
        }
        post(new Callback() {
            @Override
            void call(OnUploadListener listener) {
                listener.onStart(what);
            }
        });
        try {
            InputStream in = getInputStream();
            try {
                long total = getLength();
                long written = 0;
                int lastPercent = 0;
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (canceled) {
                        throw new InterruptedIOException("Binary cancelled");
                    }
                    out.write(buffer, 0, count);
                    written += count;
                    final int percent = total <= 0 ? 100 : (int) (written * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(new Callback() {
                            @Override
                            void call(OnUploadListener listener) {
                                listener.onProgress(what, percent);
                            }
                        });
                    }
                }
            } finally {
                in.close();
            }
        } catch (final IOException e) {
            if (!canceled) {
                post(new Callback() {
                    @Override
                    void call(OnUploadListener listener) {
                        listener.onError(what, e);
                    }
                });
            }
            throw e;
        }
        post(new Callback() {
            @Override
            void call(OnUploadListener listener) {
                listener.onFinish(what);
            }
        });
    }

    private void post(final Callback callback) {
        final OnUploadListener listener = uploadListener;
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.call(listener);
                }
            });
        }
    }

    private abstract static class Callback {
        abstract void call(OnUploadListener listener);
    }
}
