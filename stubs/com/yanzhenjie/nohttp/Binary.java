/*
 * Replacement for NoHttp's Binary (com.yanzhenjie.nohttp), written from the callers: a file part
 * of a multipart request.
 */
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {

    String getFileName();

    String getMimeType();

    /**
     * Number of bytes onWriteBinary writes.
     */
    long getLength();

    void onWriteBinary(OutputStream out) throws IOException;
}
