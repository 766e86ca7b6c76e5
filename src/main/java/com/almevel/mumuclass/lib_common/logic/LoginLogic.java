/*
 * Gives the caller a logged-in User through one of two callbacks. If the global session already
 * holds a user with a token, that user is returned at once; otherwise the phone and password saved
 * on the device are sent to the login endpoint. On success the raw result JSON is saved locally
 * and the parsed user becomes the global user before succ runs. Missing credentials, an
 * unparseable result, a non-2000 code or a request error each end in fialed.
 */
package com.almevel.mumuclass.lib_common.logic;

import android.content.Context;
import android.text.TextUtils;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块页面的登录: 已登录时直接返回当前用户, 否则用本地保存的账号密码登录
 */
public class LoginLogic {

    public interface LoginListener {
        void succ(User user);

        void fialed();
    }

    public void login(final Context context, final LoginListener listener) {
        // A cached user counts only if its token is non-empty; a user without one falls through to
        // a fresh login.
        User current = GlobalVariable.getInstance().getUser(true);
        if (current != null && !TextUtils.isEmpty(current.getToken())) {
            listener.succ(current);
            return;
        }
        final SaveDate saveDate = SaveDate.getInstence(context);
        String phone = saveDate.getPhone();
        String pwd = saveDate.getPWD();
        // If either credential is missing, no silent login is possible, so the caller is told at
        // once without any network call.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            listener.fialed();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userKey", phone);
        // The password is not sent as typed: a fixed prefix is prepended and the result goes
        // through StringUtils.base64.
        params.put("userPassword", StringUtils.base64("acmeedu" + pwd));
        HttpClient.login(context, params, new PostListenner(context, Loading.show(null, context, "正在登录")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                User user = JsonUtils.objectFromJson(result.getResult(), User.class);
                // A 2000 reply whose result does not parse into a User is treated as a failure,
                // and nothing is saved.
                if (user == null) {
                    listener.fialed();
                    return;
                }
                // The raw JSON is stored before the global user is set, so the saved copy and the
                // in-memory user come from the same response.
                saveDate.setUser(result.getResult());
                GlobalVariable.getInstance().setUser(user);
                listener.succ(user);
            }

            @Override
            protected void codeOther(ResponseResult result) {
                // Other result codes and request errors both end in fialed, after the base class
                // has handled them.
                super.codeOther(result);
                listener.fialed();
            }

            @Override
            protected void error() {
                super.error();
                listener.fialed();
            }
        });
    }
}
