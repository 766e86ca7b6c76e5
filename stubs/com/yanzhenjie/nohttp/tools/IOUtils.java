/*
 * Replacement for NoHttp's tools.IOUtils (com.yanzhenjie.nohttp.tools), written from the callers.
 */
package com.yanzhenjie.nohttp.tools;

import java.io.Closeable;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // quietly
            }
        }
    }
}
