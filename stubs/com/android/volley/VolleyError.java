/*
 * Replacement for the Volley fork's VolleyError (com.android.volley), written from the callers.
 */
package com.android.volley;

public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        // Google's Volley leaves the message null; here "HTTP" plus status.
        super(response == null ? null : "HTTP " + response.statusCode);
        networkResponse = response;
    }
}
