// Plain stand-in for the Baidu OCR SDK: the access token is asked of the OCR host setting (PropertiesUtil.OCR_HOST, 127.0.0.1) with the keys given; the result is handed back on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class OCR {

    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, final String ak, final String sk) {
        if (listener == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String token = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(PropertiesUtil.OCR_HOST
                            + "oauth/2.0/token?grant_type=client_credentials&client_id=" + URLEncoder.encode(ak, "UTF-8")
                            + "&client_secret=" + URLEncoder.encode(sk, "UTF-8")).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    token = json.optString("access_token", null);
                    error = json.optString("error_description", "no access token");
                } catch (Exception e) {
                    error = e.toString();
                }
                final String result = token;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onResult(new AccessToken(result));
                        } else {
                            listener.onError(new OCRError(message));
                        }
                    }
                });
            }
        }.start();
    }
}
