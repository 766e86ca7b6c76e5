/*
 * Replacement for NoHttp's InitializationConfig (com.yanzhenjie.nohttp), written from the callers:
 * the connect and read timeouts every request and download uses.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

public class InitializationConfig {

    private final Context context;
    private final int connectTimeout;
    private final int readTimeout;

    private InitializationConfig(Builder builder) {
        context = builder.context;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Unlike NoHttp's builder, which also takes a cookie store, cache store and network executor,
     * this one sets only the two timeouts.
     */
    public static class Builder {
        private final Context context;
        private int connectTimeout = 10000;
        private int readTimeout = 10000;

        private Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder connectionTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
