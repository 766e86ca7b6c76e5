/*
 * Replacement for the Volley fork's RetryPolicy (com.android.volley), written from the callers.
 */
package com.android.volley;

public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    /**
     * Prepares the next attempt, or throws the error when no attempt is left.
     */
    void retry(VolleyError error) throws VolleyError;
}
