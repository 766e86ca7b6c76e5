/*
 * Replacement for the Volley fork's NoConnectionError (com.android.volley), written from the
 * callers: no HTTP answer came (host not reached, connection refused or broken).
 */
package com.android.volley;

public class NoConnectionError extends VolleyError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
