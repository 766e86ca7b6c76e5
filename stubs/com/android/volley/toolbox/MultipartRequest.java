/*
 * Replacement for the Volley fork's toolbox.MultipartRequest (com.android.volley.toolbox), written
 * from the callers: a POST whose body is multipart/form-data, the params (read when the request is
 * sent) as text fields and then each FormFile as a file part; the answer is read as a String.
 */
package com.android.volley.toolbox;

import com.android.volley.listener.Listener;
import com.android.volley.model.FormFile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

public class MultipartRequest extends StringRequest {

    private static final String CRLF = "\r\n";

    private final String boundary = "----VolleyBoundary" + UUID.randomUUID().toString().replace("-", "");
    private final Map<String, String> params;
    private final FormFile[] files;

    public MultipartRequest(String url, Listener<String> listener, Map<String, String> params, FormFile[] files) {
        super(Method.POST, url, listener);
        this.params = params;
        this.files = files;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            Map<String, String> fields = getParams();
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    write(body, "--" + boundary + CRLF
                            + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + CRLF
                            + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
                            + (field.getValue() == null ? "" : field.getValue()) + CRLF);
                }
            }
            if (files != null) {
                for (FormFile file : files) {
                    if (file == null) {
                        continue;
                    }
                    write(body, "--" + boundary + CRLF
                            + "Content-Disposition: form-data; name=\"" + file.getParameterName()
                            + "\"; filename=\"" + file.getFilname() + "\"" + CRLF
                            + "Content-Type: " + file.getContentType() + CRLF + CRLF);
                    InputStream in = new FileInputStream(file.getFile());
                    try {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            body.write(buffer, 0, count);
                        }
                    } finally {
                        in.close();
                    }
                    write(body, CRLF);
                }
            }
            write(body, "--" + boundary + "--" + CRLF);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot build the multipart body", e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}
