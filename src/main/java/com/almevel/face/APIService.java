/*
 * Talks to a cloud face service from the app: it fetches and caches one access token from the
 * configured key pair, then posts Base64 photos to detect a face, add a face to a user in a group,
 * or find which user a face belongs to. Each public call wraps its work in a Call and hands it to
 * run, which executes it on a new thread and posts exactly one listener callback back to the main
 * thread. Every request goes through post, which adds the token, retries once with a new token
 * when the service reports error 110 or 111, and turns any other non-zero error_code into a
 * FaceError. init, setGroupId and initAccessTokenWithAkSk store state on the single shared
 * instance that the later requests read.
 */
package com.almevel.face;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.almevel.face.exception.FaceError;
import com.almevel.face.model.AccessToken;
import com.almevel.face.model.FaceCheckBean;
import com.almevel.face.model.FaceModel;
import com.almevel.face.model.RegResult;
import com.almevel.face.utils.OnResultListener;
import com.almevel.mumuclass.lib_common.utils.Base64Util;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.orc.FileUtil;
import com.almevel.orc.HttpUtil;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;

/**
 * 人脸云接口 (地址为 PropertiesUtil.FACE_HOST): 用 Config 中的 apiKey/secretKey 取令牌, 检测人脸,
 * 为用户注册人脸, 识别人脸是哪个用户. 请求在后台线程发出, 结果回到主线程; 没有配置 key 时返回错误, 不访问网络
 */
public class APIService {

    /**
     * One shared instance, so the cached token, key pair and group id are seen by every caller.
     */
    private static final APIService instance = new APIService();
    /**
     * Bound to the main looper so run can deliver listener callbacks on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String groupId;
    /**
     * Written only inside the instance lock, in token() and in post's reset before a retry.
     */
    private AccessToken accessToken;
    private String ak;
    private String sk;

    public static APIService getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Both early exits call the listener synchronously on the caller's thread, not through run;
     * the key pair is stored before the cache check so a later token() refetch can use it.
     */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            listener.onError(new FaceError(110, "人脸识别未配置 apiKey/secretKey"));
            return;
        }
        this.ak = ak;
        this.sk = sk;
        if (accessToken != null) {
            listener.onResult(accessToken);
            return;
        }
        run(listener, new Call<AccessToken>() {
            @Override
            public AccessToken call() throws Exception {
                return token();
            }
        });
    }

    /**
     * 检测图片中的人脸
     */
    public void detect(OnResultListener<FaceCheckBean> listener, final File file) {
        run(listener, new Call<FaceCheckBean>() {
            @Override
            public FaceCheckBean call() throws Exception {
                // The whole JSON response is mapped onto FaceCheckBean; callers check its result
                // and face count.
                JSONObject json = post("rest/2.0/face/v3/detect", "image_type=BASE64&image=" + image(file));
                return JsonUtils.objectFromJson(json.toString(), FaceCheckBean.class);
            }
        });
    }

    /**
     * 把图片中的人脸注册为用户 uid 的人脸, userInfo 随之保存
     */
    public void reg(OnResultListener<RegResult> listener, final File file, final String uid, final String userInfo) {
        run(listener, new Call<RegResult>() {
            @Override
            public RegResult call() throws Exception {
                // The response body is not read: once post returns without an error code, an empty
                // RegResult reports success. A group id that was never set is sent as an empty
                // value.
                post("rest/2.0/face/v3/faceset/user/add", "image_type=BASE64&group_id=" + encode(groupId)
                        + "&user_id=" + encode(uid) + "&user_info=" + encode(userInfo) + "&image=" + image(file));
                return new RegResult();
            }
        });
    }

    /**
     * 在人脸库中找出图片中的人脸是哪个用户
     */
    public void identify(OnResultListener<FaceModel> listener, final File file) {
        run(listener, new Call<FaceModel>() {
            @Override
            public FaceModel call() throws Exception {
                // Takes only the first entry of user_list; a missing result or an empty list
                // throws a JSONException, which run reports as the -1 connection error.
                JSONObject user = post("rest/2.0/face/v3/identify", "image_type=BASE64&group_id_list="
                        + encode(groupId) + "&image=" + image(file))
                        .getJSONObject("result").getJSONArray("user_list").getJSONObject(0);
                FaceModel model = new FaceModel();
                model.setGroupID(user.optString("group_id"));
                model.setUid(user.optString("user_id"));
                model.setUserInfo(user.optString("user_info"));
                model.setScore(user.optDouble("score"));
                return model;
            }
        });
    }

    private interface Call<T> {
        T call() throws Exception;
    }

    /**
     * Every call starts its own thread; exceptions never escape it, so the listener always gets
     * exactly one of onResult or onError.
     */
    private <T> void run(final OnResultListener<T> listener, final Call<T> call) {
        new Thread() {
            @Override
            public void run() {
                FaceError error = null;
                T result = null;
                try {
                    result = call.call();
                } catch (FaceError e) {
                    error = e;
                } catch (Exception e) {
                    // Any non-FaceError failure (network, JSON parsing) is reported with code -1
                    // and the exception message appended.
                    error = new FaceError(-1, "人脸识别服务连接失败: " + e.getMessage());
                }
                final FaceError failure = error;
                final T success = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onError(failure);
                        } else {
                            listener.onResult(success);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Synchronized so that concurrent requests fetch the token only once; the others wait and
     * reuse the cached one.
     */
    private synchronized AccessToken token() throws Exception {
        if (accessToken == null) {
            if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
                throw new FaceError(110, "人脸识别未配置 apiKey/secretKey");
            }
            JSONObject json = new JSONObject(HttpUtil.postGeneralUrl(PropertiesUtil.FACE_HOST
                    + "oauth/2.0/token", "application/x-www-form-urlencoded", "grant_type=client_credentials&client_id="
                    + encode(ak) + "&client_secret=" + encode(sk), "UTF-8"));
            // A reply without access_token is reported as error 110 with the service's
            // error_description, or a fixed message if that is absent.
            if (!json.has("access_token")) {
                throw new FaceError(110, json.optString("error_description", "取令牌失败"));
            }
            AccessToken token = new AccessToken();
            token.setAccessToken(json.getString("access_token"));
            token.setExpiresIn(json.optLong("expires_in"));
            accessToken = token;
        }
        return accessToken;
    }

    /**
     * 发一个云接口请求; error_code 不为 0 时抛出服务给的错误
     */
    private JSONObject post(String path, String params) throws Exception {
        JSONObject json = new JSONObject(HttpUtil.post(PropertiesUtil.FACE_HOST + path, token().getAccessToken(), params));
        int code = json.optInt("error_code", 0);
        // Only one retry: if the second reply also fails, its code falls through to the check
        // below and is thrown.
        if (code == 110 || code == 111) {
            // 令牌失效或过期: 重新取令牌后再发一次
            synchronized (this) {
                accessToken = null;
            }
            json = new JSONObject(HttpUtil.post(PropertiesUtil.FACE_HOST + path, token().getAccessToken(), params));
            code = json.optInt("error_code", 0);
        }
        if (code != 0) {
            throw new FaceError(code, json.optString("error_msg"));
        }
        return json;
    }

    private static String image(File file) throws Exception {
        // Base64 output can contain +, / and =, which must be percent-encoded to survive in a
        // form-encoded body.
        return encode(Base64Util.encode(FileUtil.readFileByBytes(file)));
    }

    private static String encode(String value) throws Exception {
        // A null value is sent as an empty parameter instead of failing.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
