/*
 * Replacement for the Volley fork's Cache (com.android.volley), written from the callers: only the
 * Entry that Response.success takes; nothing is cached.
 */
package com.android.volley;

import java.util.Map;

public interface Cache {

    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long ttl;
        public Map<String, String> responseHeaders;
    }
}
