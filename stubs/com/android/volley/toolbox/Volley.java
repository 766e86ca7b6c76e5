/*
 * Replacement for the Volley fork's toolbox.Volley (com.android.volley.toolbox), written from the
 * callers.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    /**
     * A new queue whose worker threads start with its first request.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
