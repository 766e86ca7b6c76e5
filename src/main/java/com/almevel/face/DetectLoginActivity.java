/*
 * Face login built on FaceDetectActivity's photo capture and on-device face check: only the title
 * and the onFace step are replaced. The photo is sent to APIService.identify; a match whose score
 * is high enough is used as a uid key into PreferencesUtil to load that user's saved login JSON.
 * signIn installs that user locally, asks the server for the user's details, and then posts
 * FaceLoginSecccuss and closes.
 */
package com.almevel.face;

import com.almevel.face.exception.FaceError;
import com.almevel.face.model.FaceLoginSecccuss;
import com.almevel.face.model.FaceModel;
import com.almevel.face.utils.OnResultListener;
import com.almevel.face.utils.PreferencesUtil;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.entity.UserDetails;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 刷脸登录: 拍一张脸的照片, 云端识别出是哪个用户 (分数够高) 后, 用本机保存的该用户登录信息登录
 * (登录页按 uid 存在 PreferencesUtil 里), 再发 FaceLoginSecccuss 让登录页打开主页
 */
public class DetectLoginActivity extends FaceDetectActivity {

    @Override
    protected String getScreenTitle() {
        return "刷脸登录";
    }

    @Override
    protected void onFace(File file) {
        showMessage("正在识别…");
        APIService.getInstance().identify(new OnResultListener<FaceModel>() {
            @Override
            public void onResult(FaceModel result) {
                // 云端总是回最像的已录入用户, 分数 (0-100) 不到 80 的不是同一个人
                if (result.getScore() < 80) {
                    showMessage("识别失败：未找到匹配的用户");
                    return;
                }
                // The uid returned by the service is the user_id FaceDetectActivity enrolled with,
                // so the saved JSON exists only if that account has logged in on this device.
                String userJson = PreferencesUtil.getString(result.getUid(), null);
                if (userJson == null) {
                    showMessage("此账号还没有在本机登录过，请先用账号密码登录");
                    return;
                }
                signIn(userJson);
            }

            @Override
            public void onError(FaceError error) {
                showMessage("识别失败：" + error.getMessage());
            }
        }, file);
    }

    /**
     * Stores the login JSON both in SaveDate and as the current User before the details request,
     * because that request reads uid and token from the global user.
     */
    private void signIn(String userJson) {
        SaveDate.getInstence(this).setUser(userJson);
        GlobalVariable.getInstance().setUser(JsonUtils.objectFromJson(userJson, User.class));
        Map<String, String> params = new HashMap<>();
        params.put("uid", GlobalVariable.getInstance().getUser().getUid());
        params.put("token", GlobalVariable.getInstance().getUser().getToken());
        HttpClient.getUserDetails(this, params, new PostListenner(this, Loading.show(null, this, "正在登录")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                UserDetails details = JsonUtils.objectFromJson(responseResult.getResult(), UserDetails.class);
                // Missing details only skip the avatar update; the login still completes.
                if (details != null) {
                    GlobalVariable.getInstance().getUser().setHead(details.getUserHead());
                }
                // The login screen finishes the flow once it receives this event.
                EventBus.getDefault().post(new FaceLoginSecccuss());
                finish();
            }
        });
    }
}
