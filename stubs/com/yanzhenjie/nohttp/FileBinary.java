/*
 * Replacement for NoHttp's FileBinary (com.yanzhenjie.nohttp), written from the callers: a file
 * sent under its own name or under the given one.
 */
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBinary extends BasicBinary {

    private final File file;

    public FileBinary(File file) {
        this(file, file.getName());
    }

    public FileBinary(File file, String fileName) {
        super(fileName);
        this.file = file;
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    protected InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }
}
