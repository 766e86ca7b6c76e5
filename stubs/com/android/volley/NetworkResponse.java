/*
 * Replacement for the Volley fork's NetworkResponse (com.android.volley), written from the
 * callers: status, raw body and headers of one HTTP answer (header names match in any case).
 */
package com.android.volley;

import java.util.Map;

public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
