/*
 * Replacement for the Volley fork's model.FormFile (com.android.volley.model), written from the
 * callers: one file part of a multipart upload (file name, file, form field name, content type).
 */
package com.android.volley.model;

import java.io.File;

public class FormFile {

    private final String filname;
    private final File file;
    private final String parameterName;
    private final String contentType;

    public FormFile(String filname, File file, String parameterName, String contentType) {
        this.filname = filname;
        this.file = file;
        this.parameterName = parameterName;
        this.contentType = contentType;
    }

    public String getFilname() {
        return filname;
    }

    public File getFile() {
        return file;
    }

    public String getParameterName() {
        return parameterName;
    }

    /**
     * The given content type, or application/octet-stream when none was given.
     */
    public String getContentType() {
        return contentType == null ? "application/octet-stream" : contentType;
    }
}
