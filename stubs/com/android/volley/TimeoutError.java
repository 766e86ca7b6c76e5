/*
 * Replacement for the Volley fork's TimeoutError (com.android.volley), written from the callers:
 * the connection or the read ran past the retry policy's timeout.
 */
package com.android.volley;

public class TimeoutError extends VolleyError {

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
