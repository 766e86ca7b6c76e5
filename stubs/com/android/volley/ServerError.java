/*
 * Replacement for the Volley fork's ServerError (com.android.volley), written from the callers:
 * the server answered with a status outside 2xx.
 */
package com.android.volley;

public class ServerError extends VolleyError {

    public ServerError(NetworkResponse response) {
        super(response);
    }
}
