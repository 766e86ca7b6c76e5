package com.almevel.face;

import android.content.Context;
import android.text.TextUtils;

import com.almevel.face.exception.FaceError;
import com.almevel.face.model.AccessToken;
import com.almevel.face.utils.OnResultListener;

/**
 * 人脸云接口. 取令牌需要 Config 中的 apiKey/secretKey; 没有配置时返回错误, 不访问网络
 */
public class APIService {

    private static final APIService instance = new APIService();
    private Context context;
    private String groupId;
    private AccessToken accessToken;

    public static APIService getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            listener.onError(new FaceError(110, "人脸识别未配置 apiKey/secretKey"));
            return;
        }
        if (accessToken != null) {
            listener.onResult(accessToken);
            return;
        }
        listener.onError(new FaceError(111, "人脸识别服务不可用"));
    }
}
