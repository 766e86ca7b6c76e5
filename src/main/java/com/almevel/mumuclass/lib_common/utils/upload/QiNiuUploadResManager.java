/*
 * Uploads a local file to the interfase server on a background thread as a hand-built multipart
 * POST over HttpURLConnection. The file is streamed in 8192-byte chunks, and start, percent
 * progress and a final finish, error or cancel state are reported to a listener on the main
 * thread. One shared instance holds the listener and a map of cancel flags keyed by resource id.
 * startUpload captures the current listener and registers the id, cancelTask sets that id's flag,
 * and the upload loop checks the flag before each chunk. setUpladListener must be called before
 * startUpload, because the listener is read only at that moment.
 */
package com.almevel.mumuclass.lib_common.utils.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.MD5Util;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 视频、音频资源 (大文件) 的上传: 一次一个, 带进度, 可取消.
 * 本机的替代: 不连云存储, 以 multipart 发到本应用服务器的资源上传接口
 * (interfase + "api/resource/uploadResourceFile", 参数 userId、dirId、category、fileSizeStr, 文件 uploadFile)
 */
public class QiNiuUploadResManager {

    /**
     * Computed once when the class loads, so every upload in this process uses the same boundary.
     * It must match the value in the Content-Type header set below.
     */
    private static final String BOUNDARY = "----upload" + System.currentTimeMillis();

    /**
     * Created lazily by the synchronized instance(), so concurrent first calls still get one
     * shared object.
     */
    private static QiNiuUploadResManager instance;

    /**
     * Bound to the main looper, so every listener callback runs on the main thread whichever
     * thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps an upload's id to whether cancellation was requested. An entry exists only from
     * startUpload until its thread finishes, and every access locks the map itself because the
     * caller and the upload threads touch it concurrently.
     */
    private final Map<Long, Boolean> cancelFlags = new HashMap<>();
    private UploadListener listener;

    /**
     * 上传过程的回调 (主线程)
     */
    public interface UploadListener {
        void onCancel();

        void onFinish();

        void onProgress(int progress);

        void onError();

        void onStart();
    }

    public static synchronized QiNiuUploadResManager instance() {
        if (instance == null) {
            instance = new QiNiuUploadResManager();
        }
        return instance;
    }

    /**
     * 下一个 startUpload 的回调
     */
    public void setUpladListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * 在子线程中上传, 回调交给调用前设置的 listener
     */
    public void startUpload(final UploadResInfo info) {
        // The listener is captured now, so a later setUpladListener cannot redirect this upload's
        // callbacks.
        final UploadListener callback = listener;
        final long key = idOf(info);
        // The id is registered before the thread starts, so a cancelTask issued right after
        // startUpload returns is already seen by the loop.
        synchronized (cancelFlags) {
            cancelFlags.put(key, false);
        }
        post(callback, -1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                // Any exception, including an IOException from the connection, is turned into an
                // error result rather than escaping the thread.
                try {
                    result = upload(info, key, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = RESULT_ERROR;
                }
                // Removing the entry ends tracking for this id. If cancellation was requested at
                // any point, even after the last chunk and the server's reply, the reported result
                // becomes cancel.
                synchronized (cancelFlags) {
                    if (Boolean.TRUE.equals(cancelFlags.remove(key))) {
                        result = RESULT_CANCEL;
                    }
                }
                post(callback, result);
            }
        }).start();
    }

    /**
     * 取消该资源的上传
     */
    public void cancelTask(UploadResInfo info) {
        // Only ids currently registered are marked. A cancel for an unknown or finished id does
        // nothing, so it cannot affect a later upload that reuses the id.
        synchronized (cancelFlags) {
            long key = idOf(info);
            if (cancelFlags.containsKey(key)) {
                cancelFlags.put(key, true);
            }
        }
    }

    private boolean isCancelled(long key) {
        synchronized (cancelFlags) {
            return Boolean.TRUE.equals(cancelFlags.get(key));
        }
    }

    /**
     * The id's string form must parse as a long; otherwise Long.valueOf throws
     * NumberFormatException in startUpload before anything is registered or posted.
     */
    private static long idOf(UploadResInfo info) {
        return Long.valueOf(String.valueOf(info.getId()));
    }

    /**
     * These codes must stay below 100 and differ from -1, because post decodes its argument by
     * those ranges.
     */
    private static final int RESULT_FINISH = 1;
    private static final int RESULT_ERROR = 2;
    private static final int RESULT_CANCEL = 3;

    /** result: -1 开始, 0..100 以 100+progress 传, 其余为结束状态 */
    private void post(final UploadListener callback, final int result) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result == -1) {
                    callback.onStart();
                } else if (result >= 100) {
                    callback.onProgress(result - 100);
                } else if (result == RESULT_FINISH) {
                    callback.onFinish();
                } else if (result == RESULT_CANCEL) {
                    callback.onCancel();
                } else {
                    callback.onError();
                }
            }
        });
    }

    private int upload(UploadResInfo info, long key, UploadListener callback) throws IOException {
        // A missing path or a file that does not exist fails at once, before any connection is
        // opened.
        File file = TextUtils.isEmpty(info.getFilePath()) ? null : new File(info.getFilePath());
        if (file == null || !file.exists()) {
            return RESULT_ERROR;
        }
        // A TreeMap keeps the keys sorted, and that order fixes both the signed string and the
        // order of the form parts. With a logged-in user the signed keys run accessToken, appKey,
        // category, dirId, fileSizeStr, timestamp, userId.
        Map<String, String> params = new TreeMap<>();
        User user = GlobalVariable.getInstance().getUser(true);
        params.put("userId", user == null ? "" : user.getUid());
        params.put("dirId", info.getChapterId() == null ? "" : info.getChapterId());
        params.put("category", info.getLocation() == null ? "" : info.getLocation());
        // Falls back to the file's byte length when the info carries no size.
        params.put("fileSizeStr", info.getSize() == null ? String.valueOf(file.length()) : info.getSize());
        // Must run after all other parameters are put, since the signature covers exactly the
        // entries present at that moment.
        sign(params, user);

        // The part headers are built in memory first so their length is known for fixed-length
        // streaming.
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        DataOutputStream headOut = new DataOutputStream(head);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            headOut.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
            headOut.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
            headOut.write((entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        headOut.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
        headOut.write(("Content-Disposition: form-data; name=\"uploadFile\"; filename=\"" + file.getName() + "\"\r\n")
                .getBytes("UTF-8"));
        headOut.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
        byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");

        HttpURLConnection conn = (HttpURLConnection) new URL(HttpClient.interfase + "api/resource/uploadResourceFile")
                .openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // The four signing entries are sent both as request headers and as form parts.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if ("appKey".equals(entry.getKey()) || "timestamp".equals(entry.getKey())
                    || "accessToken".equals(entry.getKey()) || "sign".equals(entry.getKey())) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // The declared length must equal the bytes actually written. For example, a 600-byte head,
        // a 10,000,000-byte file and a 50-byte tail declare 10,000,650; if the file changes size
        // during the upload, the write fails and the upload ends as an error.
        conn.setFixedLengthStreamingMode(head.size() + file.length() + tail.length);
        InputStream in = null;
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(conn.getOutputStream());
            out.write(head.toByteArray());
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            long total = file.length();
            long sent = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Cancellation is checked before each chunk, so at most one more 8192-byte buffer
                // is read after the flag is set.
                if (isCancelled(key)) {
                    conn.disconnect();
                    return RESULT_CANCEL;
                }
                out.write(buffer, 0, len);
                sent += len;
                // Integer division truncates the percentage: 8192 of 20000 bytes gives 40.
                int percent = total == 0 ? 100 : (int) (sent * 100 / total);
                // Only changes in the percentage are posted, so there are at most 101 progress
                // callbacks however large the file.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    post(callback, 100 + percent);
                }
            }
            out.write(tail);
            out.flush();
            // Success needs both HTTP 200 and a JSON body whose code field is the string 2000;
            // anything else is an error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return RESULT_ERROR;
            }
            String body = readAll(conn.getInputStream());
            JSONObject json = new JSONObject(body);
            return "2000".equals(json.optString("code")) ? RESULT_FINISH : RESULT_ERROR;
        } catch (org.json.JSONException e) {
            return RESULT_ERROR;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
    }

    /**
     * Reads the stream to its end, closes it, and decodes the collected bytes as UTF-8.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** 签名参数: appKey、timestamp、accessToken (已登录时) 与 sign (同其它请求) */
    private static void sign(Map<String, String> params, User user) {
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            params.put("accessToken", user.getToken());
        }
        StringBuilder sb = new StringBuilder("YOUR_APP_SECRET");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        params.put("sign", MD5Util.getMD5(sb.toString()).toUpperCase());
    }
}
