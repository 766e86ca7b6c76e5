/*
 * Replacement for the Volley fork's listener.Listener (com.android.volley.listener), written from
 * the callers: one callback object per request; callers override the hooks they need and call
 * super. RequestQueue calls them on the main thread, onFinish last.
 */
package com.android.volley.listener;

import com.android.volley.VolleyError;

public class Listener<T> {

    public void onSuccess(T response) {
    }

    public void onError(VolleyError error) {
    }

    public void onCancel() {
    }

    public void onFinish() {
    }

    /**
     * Bytes of the request body sent so far, out of totalCount.
     */
    public void onProgressChange(long currentCount, long totalCount) {
    }
}
