/*
 * Replacement for the Volley fork's RequestQueue (com.android.volley), written from the callers:
 * worker threads send each request over HttpURLConnection with the timeout and retries of its
 * RetryPolicy, and the listener hears the outcome on the main thread: onSuccess (through
 * deliverResponse), onError or onCancel, and then always onFinish.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.listener.Listener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private static final int THREAD_POOL_SIZE = 4;

    private final Set<Request<?>> currentRequests = new HashSet<>();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "volley-network");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The request starts on a worker thread as soon as it is added, and it never goes through a
     * cache. Volley's RequestQueue dispatches nothing until start() is called, and it first looks
     * in its cache for requests that allow caching.
     */
    public <T> Request<T> add(final Request<T> request) {
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    /**
     * Cancels every queued or running request whose tag equals the given one.
     */
    public void cancelAll(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void perform(final Request<T> request) {
        Response<T> response = null;
        VolleyError error = null;
        if (!request.isCanceled()) {
            try {
                response = request.parseNetworkResponse(performWithRetry(request));
                if (response == null) {
                    error = new VolleyError("No response parsed");
                } else if (!response.isSuccess()) {
                    error = response.error;
                }
            } catch (VolleyError e) {
                error = e;
            } catch (RuntimeException e) {
                error = new VolleyError(e);
            }
        }
        final Response<T> result = response;
        final VolleyError failure = error;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                synchronized (currentRequests) {
                    currentRequests.remove(request);
                }
                Listener<T> listener = request.getListener();
                try {
                    if (request.isCanceled()) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    } else if (failure != null) {
                        request.deliverError(failure);
                    } else {
                        request.deliverResponse(result.result);
                    }
                } finally {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        });
    }

    private NetworkResponse performWithRetry(Request<?> request) throws VolleyError {
        while (true) {
            try {
                return performOnce(request, request.getRetryPolicy().getCurrentTimeout());
            } catch (TimeoutError e) {
                if (request.isCanceled()) {
                    throw e;
                }
                request.getRetryPolicy().retry(e);
            }
        }
    }

    private NetworkResponse performOnce(final Request<?> request, int timeoutMs) throws VolleyError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            boolean post = request.getMethod() == Request.Method.POST;
            connection.setRequestMethod(post ? "POST" : "GET");
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (post) {
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    connection.setFixedLengthStreamingMode(body.length);
                    writeBody(request, connection.getOutputStream(), body);
                }
            }
            int statusCode = connection.getResponseCode();
            if (statusCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            Map<String, String> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && field.getValue() != null && !field.getValue().isEmpty()) {
                    responseHeaders.put(field.getKey(), connection.getHeaderField(field.getKey()));
                }
            }
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            NetworkResponse response = new NetworkResponse(statusCode, readAll(in), responseHeaders);
            // A 304 answer fails here as a ServerError. Volley's BasicNetwork answers a 304 with
            // the body of its cached entry.
            if (statusCode < 200 || statusCode > 299) {
                throw new ServerError(response);
            }
            return response;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e);
        } catch (MalformedURLException e) {
            throw new VolleyError(e);
        } catch (IOException e) {
            throw new NoConnectionError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Writes the body in chunks and reports each new percent to the listener.
     */
    private void writeBody(final Request<?> request, OutputStream out, byte[] body) throws IOException {
        final Listener<?> listener = request.getListener();
        final long total = body.length;
        int lastPercent = -1;
        int offset = 0;
        try {
            while (offset < body.length) {
                if (request.isCanceled()) {
                    throw new IOException("Request cancelled");
                }
                int count = Math.min(8192, body.length - offset);
                out.write(body, offset, count);
                offset += count;
                int percent = (int) (offset * 100L / total);
                if (listener != null && percent != lastPercent) {
                    lastPercent = percent;
                    final long written = offset;
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgressChange(written, total);
                        }
                    });
                }
            }
            out.flush();
        } finally {
            out.close();
        }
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
