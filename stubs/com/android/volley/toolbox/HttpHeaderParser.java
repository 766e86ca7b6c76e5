/*
 * Replacement for the Volley fork's toolbox.HttpHeaderParser (com.android.volley.toolbox), written
 * from the callers: the charset of an answer and a Cache.Entry from its Date, ETag and
 * Cache-Control max-age headers.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HttpHeaderParser {

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = header(headers, "ETag");
        entry.serverDate = parseDate(header(headers, "Date"));
        entry.responseHeaders = headers;
        // Only max-age is read, and it sets nothing but ttl. Google's Volley also honours no-cache
        // and no-store by returning no entry, and it reads Expires, must-revalidate and softTtl.
        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.startsWith("max-age=")) {
                    try {
                        entry.ttl = System.currentTimeMillis() + Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException ignored) {
                        // no lifetime
                    }
                }
            }
        }
        return entry;
    }

    /**
     * The charset named in the Content-Type header, or defaultCharset.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return defaultCharset;
    }

    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static long parseDate(String date) {
        if (date == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
