/*
 * Uploads local resource records to a chapter. File categories 1 and 2 go through the shared
 * QiNiuUploadResManager, and every other category goes through a signed NoHttp multipart POST on
 * the manager's request queue. Both paths attach per-upload listeners that move the record through
 * state codes 1 (started or in progress), 2 (cancelled), 3 (failed) and 4 (finished). Each change
 * is written to DBAppBeenManager and then announced with a local broadcast carrying the record. A
 * finished record is deleted from the database rather than updated.
 */
package com.almevel.mumu.res.uploadres;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.almevel.mumuclass.lib_common.DB.DBAppBeenManager;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.MD5Util;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.utils.upload.QiNiuUploadResManager;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class UploadResManager {
    private List<UploadResInfo> pendingResources = new LinkedList<>();

    private QiNiuUploadResManager qiNiuManager;
    private RequestQueue requestQueue;

    /**
     * The queue is created with a pool size of two, and every HTTP upload from this manager is
     * added to that one queue.
     */
    private UploadResManager() {
        init(2);
    }

    public static UploadResManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Puts appKey, a millisecond timestamp and, when the current user has a non-empty token,
     * accessToken into the caller's map, then signs it. A TreeMap copy orders the keys
     * alphabetically, and the secret followed by each key and value is MD5-hashed and upper-cased
     * into sign. For example, keys userId, dirId, appKey, timestamp and accessToken are
     * concatenated as accessToken, appKey, dirId, timestamp, userId. Because sign is put after
     * hashing, it is never part of its own input. The same map is changed and returned.
     */
    public static Map<String, Object> signParams(Map<String, Object> params) {
        User user = GlobalVariable.getInstance().getUser();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            params.put("accessToken", user.getToken());
        }

        Map<String, Object> paramsMap = new TreeMap<>();
        paramsMap.putAll(params);
        StringBuilder sb = new StringBuilder();
        String secret = "YOUR_APP_SECRET";
        sb.append(secret);
        Set<Map.Entry<String, Object>> entrySet = paramsMap.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String name = entry.getKey();
            Object value = entry.getValue();
            sb.append(name).append(value);
        }
        String sign = MD5Util.getMD5(sb.toString());
        params.put("sign", sign.toUpperCase());
        return params;
    }

    /**
     * The null check keeps an existing queue if init runs again, while the QiNiu manager reference
     * is fetched on every call.
     */
    private void init(int count) {
        if (requestQueue == null) {
            requestQueue = NoHttp.newRequestQueue(count);
        }
        qiNiuManager = QiNiuUploadResManager.instance();
    }

    /**
     * Stores the target chapter and state 1 in the database before broadcasting, so the saved row
     * matches the record receivers get.
     */
    private void startTask(UploadResInfo uploadResInfo, String chapterId) {
        uploadResInfo.setState(1);
        uploadResInfo.setChapterId(chapterId);
        DBAppBeenManager.getInstance().updateUploadResInfo(uploadResInfo);
        sendBroadcast("start", uploadResInfo);
    }

    /**
     * The intent action is always "change", so receivers tell events apart by the state set on the
     * "info" record.
     */
    private void sendBroadcast(String action, UploadResInfo uploadResInfo) {
        Intent notificationIntent = new Intent();
        notificationIntent.setAction("change");
        notificationIntent.putExtra("info", uploadResInfo);
        LocalBroadcastManager.getInstance(GlobalVariable.getInstance().getContext()).sendBroadcast(notificationIntent);
    }

    /**
     * Runs only when PropertiesUtil.LOGSHOW is set, and logs the full endpoint URL followed by the
     * parameters joined as key=value&key=value.
     */
    private void logParams(String url, Map<String, Object> params) {
        if (PropertiesUtil.LOGSHOW) {
            LogUtil.e(HttpClient.interfase + url);
            StringBuffer sb = new StringBuffer();
            Set<String> keys = params.keySet();
            try {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // the access token is never written to the log
                    Object value = "accessToken".equals(entry.getKey()) ? "***" : entry.getValue();
                    sb.append(entry.getKey())
                            .append("=")
                            .append(value == null ? "null" : value)
                            .append("&");
                }
                // 最后一个添加的是&, 所以删掉
                sb.delete(sb.length() - 1, sb.length());
                LogUtil.e(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same category split as upload: categories 1 and 2 are cancelled in the QiNiu
     * manager, and all others by the cancel sign that uploadByHttp derived from the record id.
     * This method does not change state itself; markCancelled runs from the listeners' onCancel.
     */
    public void cancelUpload(UploadResInfo uploadResInfo) {
        if (uploadResInfo.getFileCategory() == 2 || uploadResInfo.getFileCategory() == 1) {
            qiNiuManager.cancelTask(uploadResInfo);
        } else {
            requestQueue.cancelBySign(Long.valueOf(uploadResInfo.getId()));
        }
    }

    /**
     * State 2 is persisted and broadcast, and the row is kept so the record stays in the database.
     */
    private void markCancelled(UploadResInfo uploadResInfo) {
        uploadResInfo.setState(2);
        DBAppBeenManager.getInstance().updateUploadResInfo(uploadResInfo);
        sendBroadcast("cancel", uploadResInfo);
    }

    /**
     * The what value is used only on the HTTP path. The QiNiu path instead gets a fresh listener
     * bound to this record and chapter, which is set before the upload starts.
     */
    public void upload(UploadResInfo uploadResInfo, int what, String chapterId) {
        if (uploadResInfo.getFileCategory() == 2 || uploadResInfo.getFileCategory() == 1) {
            qiNiuManager.setUpladListener(new QiniuUploadListener(uploadResInfo, chapterId));
            qiNiuManager.startUpload(uploadResInfo);
        } else {
            uploadByHttp(uploadResInfo, what, chapterId);
        }
    }

    /**
     * 参数what作为uuid，用于接口回调区分是哪个任务
     */
    private void uploadByHttp(UploadResInfo uploadResInfo, int what, String chapterId) {
        com.yanzhenjie.nohttp.rest.Request<String> request = NoHttp.createStringRequest(HttpClient.interfase + "/api/resource/uploadResourceFile", RequestMethod.POST);
        Map<String, Object> params = new HashMap<>();
        // The user id is read straight from the current user, so a user must be logged in before
        // an HTTP upload starts.
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        params.put("dirId", chapterId);
        params.put("category", uploadResInfo.getLocation());
        params.put("fileSizeStr", uploadResInfo.getSize());
        // Signing must follow the last put of a business parameter, because the signature covers
        // only the keys present at that moment.
        params = signParams(params);
        request.add(params);
        if (PropertiesUtil.LOGSHOW) {
            logParams("/api/resource/uploadResourceFile", params);
        }

        // A missing file returns after signing and marks the upload as failed.
        if (!FileUtil.isFileExists(uploadResInfo.getFilePath())) {
            markFailed(uploadResInfo);
            return;
        }
        com.yanzhenjie.nohttp.BasicBinary fileBinary = new FileBinary(new File(uploadResInfo.getFilePath()));
        fileBinary.setUploadListener(what, new NoHttpUploadListener(uploadResInfo, chapterId, request));
        request.add("uploadFile", fileBinary);
        // The record id is the cancel sign, which is the value cancelUpload passes to
        // cancelBySign.
        request.setCancelSign(uploadResInfo.getId());
        // The same what serves as the queue request id and the file binary's upload id, so both
        // listeners report the same number for one task.
        requestQueue.add(what, request, new UploadResponseListener(uploadResInfo));
    }

    /**
     * Each record's list index becomes its what, so indices 0, 1 and 2 identify three uploads in
     * the callbacks. The chapter is set on every record before its upload starts.
     */
    public void uploadAll(List<UploadResInfo> uploadResInfos, String chapterId) {
        for (int i = 0; i < uploadResInfos.size(); i++) {
            UploadResInfo uploadResInfo = uploadResInfos.get(i);
            uploadResInfo.setChapterId(chapterId);
            upload(uploadResInfo, i, chapterId);
        }
    }

    /**
     * State 4 deletes the stored row instead of updating it, so a finished upload leaves no
     * database record while the broadcast still carries it.
     */
    private void markFinished(UploadResInfo uploadResInfo) {
        uploadResInfo.setState(4);
        DBAppBeenManager.getInstance().deleteUploadResInfo(uploadResInfo);
        sendBroadcast("finish", uploadResInfo);
    }

    private void markFailed(UploadResInfo uploadResInfo) {
        uploadResInfo.setState(3);
        DBAppBeenManager.getInstance().updateUploadResInfo(uploadResInfo);
        sendBroadcast("fialed", uploadResInfo);
    }

    /**
     * The instance is created when the holder class is first initialized on the first getInstance
     * call, and the JVM runs that initialization once even across threads.
     */
    private static class SingletonHolder {
        static UploadResManager instance = new UploadResManager();
    }

    // ==================以下是回调监听====================
    class NoHttpUploadListener implements OnUploadListener {
        private UploadResInfo uploadResInfo;
        private String chapterId;
        private com.yanzhenjie.nohttp.rest.Request<String> request;

        public NoHttpUploadListener(UploadResInfo uploadResInfo, String chapterId, com.yanzhenjie.nohttp.rest.Request<String> request) {
            this.uploadResInfo = uploadResInfo;
            this.chapterId = chapterId;
            this.request = request;
        }

        // upload cancelled
        @Override
        public void onCancel(int what) {
            markCancelled(uploadResInfo);
            LogUtil.d("upload_---", "onCancel" + what);
        }

        // upload finished
        @Override
        public void onFinish(int what) {
            // The transfer finishing does not mark the record finished; UploadResponseListener
            // decides between finished and failed from the server reply.
            Log.d("upload_---", "onFinish" + what);
        }

        // upload progress
        @Override
        public void onProgress(int what, int progress) {
            // Once the request is cancelled, progress writes are skipped so a later callback
            // cannot overwrite state 2 with state 1.
            if (request.isCanceled()) return;
            uploadResInfo.setState(1);
            uploadResInfo.setProgress(progress);
            DBAppBeenManager.getInstance().updateUploadResInfo(uploadResInfo);
            sendBroadcast("progress", uploadResInfo);
        }

        // upload failed
        @Override
        public void onError(int what, Exception exception) {
            markFailed(uploadResInfo);
            LogUtil.d("upload_---", "onError" + what);
        }

        // upload started
        @Override
        public void onStart(int what) {
            // startTask writes the chapter again, which covers single upload calls that did not go
            // through uploadAll.
            startTask(uploadResInfo, chapterId);
        }
    }

    // ==================以下是回调监听====================
    class QiniuUploadListener implements QiNiuUploadResManager.UploadListener {
        private UploadResInfo uploadResInfo;
        private String chapterId;

        public QiniuUploadListener(UploadResInfo uploadResInfo, String chapterId) {
            this.uploadResInfo = uploadResInfo;
            this.chapterId = chapterId;
        }

        @Override
        public void onCancel() {
            markCancelled(uploadResInfo);
        }

        @Override
        public void onFinish() {
            // The QiNiu path has no separate server reply here, so the transfer finishing is
            // treated as success and the record is deleted.
            markFinished(uploadResInfo);
        }

        @Override
        public void onProgress(int progress) {
            uploadResInfo.setState(1);
            uploadResInfo.setProgress(progress);
            DBAppBeenManager.getInstance().updateUploadResInfo(uploadResInfo);
            sendBroadcast("progress", uploadResInfo);
        }

        @Override
        public void onError() {
            markFailed(uploadResInfo);
        }

        @Override
        public void onStart() {
            startTask(uploadResInfo, chapterId);
        }
    }

    /**
     * Handles the server reply to one HTTP upload, and its what matches the index given to upload.
     */
    class UploadResponseListener<T> implements com.yanzhenjie.nohttp.rest.OnResponseListener<T> {
        private UploadResInfo uploadResInfo;

        public UploadResponseListener(UploadResInfo uploadResInfo) {
            this.uploadResInfo = uploadResInfo;
        }

        @Override
        public void onStart(int what) {
            LogUtil.d("upload", "onStart" + what);
        }

        @Override
        public void onSucceed(int what, Response<T> response) {
            LogUtil.d("upload", "onSucceed" + response.responseCode() + "  " + response.get());
            // Success needs both HTTP 200 and a JSON body whose code is "2000". Any other status
            // or code falls through to markFailed; for example, a 200 reply with code "5000" marks
            // the record failed.
            if (response.responseCode() == 200) {
                ResponseResult result = JsonUtils.objectFromJson(response.get().toString(), ResponseResult.class);
                if (result.getCode().equals("2000")) {
                    markFinished(uploadResInfo);
                    return;
                }
            }
            markFailed(uploadResInfo);
        }

        @Override
        public void onFailed(int what, Response<T> response) {
            // Requests that end in an exception instead of a reply, such as a timeout, mark the
            // record failed.
            LogUtil.d("upload", "onFailed" + response.getException().getMessage());
            markFailed(uploadResInfo);
        }

        @Override
        public void onFinish(int what) {
            LogUtil.d("upload", "onFinish" + what);
        }

    }

}
