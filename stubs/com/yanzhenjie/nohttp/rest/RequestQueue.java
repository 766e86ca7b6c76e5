/*
 * Replacement for NoHttp's rest.RequestQueue (com.yanzhenjie.nohttp.rest), written from the
 * callers: worker threads send the requests; the listener hears onStart, then onSucceed or
 * onFailed, then onFinish, on the main thread. A cancelled request gets only onStart and onFinish.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> requests = new HashSet<>();
    private final ExecutorService executor;

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "nohttp-request");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        synchronized (requests) {
            requests.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(what, request, listener);
            }
        });
    }

    /**
     * Cancels every queued or running request whose cancel sign matches the given one.
     */
    public void cancelBySign(Object sign) {
        synchronized (requests) {
            for (Request<?> request : requests) {
                if (sameSign(sign, request.getCancelSign())) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Equal signs match, and so do two numbers of the same value (an int sign and a Long).
     */
    private static boolean sameSign(Object sign, Object other) {
        if (sign == null || other == null) {
            return false;
        }
        if (sign instanceof Number && other instanceof Number) {
            return ((Number) sign).longValue() == ((Number) other).longValue();
        }
        return sign.equals(other);
    }

    private <T> void perform(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        Response<T> response = null;
        boolean succeed = false;
        if (!request.isCanceled()) {
            int responseCode = -1;
            Headers headers = new Headers();
            HttpURLConnection connection = null;
            try {
                request.onPreExecute();
                connection = request.connect();
                responseCode = connection.getResponseCode();
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    if (field.getKey() != null) {
                        for (String value : field.getValue()) {
                            headers.add(field.getKey(), value);
                        }
                    }
                }
                InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                T result = request.parseResponse(headers, readAll(in));
                response = new Response<T>(responseCode, headers, result, null);
                succeed = true;
            } catch (Exception e) {
                response = new Response<T>(responseCode, headers, null, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        final Response<T> answer = response;
        final boolean delivered = succeed;
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (requests) {
                    requests.remove(request);
                }
                try {
                    if (!request.isCanceled()) {
                        if (delivered) {
                            listener.onSucceed(what, answer);
                        } else {
                            listener.onFailed(what, answer);
                        }
                    }
                } finally {
                    listener.onFinish(what);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        delivery.post(runnable);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
