/*
 * Logs in with a fixed user key and an MD5-hashed password as soon as the screen is created, and
 * stores the returned user in the GlobalVariable singleton. The res_btn button opens
 * NewResActivity, and nothing on this screen waits for the login to finish.
 */
package com.almevel.mumu.res;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.almevel.mumuclass.lib_common.base.BaseActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.MD5Util;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.HashMap;
import java.util.Map;

/**
 * 云资源主界面Activity
 *
 */
public class ModuleResMainActivity extends BaseActivity {

    public void login(@NonNull Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("userKey","USER_KEY_PLACEHOLDER");
        // The password is sent only as the digest from MD5Util.getMD5, never as the raw text.
        map.put("userPassword", MD5Util.getMD5("PASSWORD_PLACEHOLDER"));
        // The listener is built with a Loading dialog, so the progress indicator is tied to this
        // request's callbacks.
        HttpClient.login(context, map, new PostListenner(context, Loading.show(null, context, "正在登录")) {
            @Override
            protected void code2000(ResponseResult info) {
                super.code2000(info);
                // Parsing happens only after super.code2000 has run, and the result JSON is mapped
                // straight onto User.
                User user = JsonUtils.objectFromJson(info.getResult(), User.class);
                // Later requests read the user from here; OldResActivity.deleteSelected, for
                // example, sends getUser().getUid().
                GlobalVariable.getInstance().setUser(user);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_res_main);
        login(this);

        findView(R.id.res_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ModuleResMainActivity.this,NewResActivity.class));
            }
        });
    }


}
