/*
 * Validates the change-password form and sends it. The checks run in order and stop at the first
 * failing field, showing the error on that field. Then both passwords are encoded and posted with
 * the user's uid and token. On a success response the page shows a toast and closes; only code2000
 * is overridden, so other responses get PostListenner's handling.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.Map;

/**
 * 设置 - 修改密码: 原密码 + 两次新密码
 */
public class ConfigChangePWDActivity extends BaseViewActivity {

    @BindView(R.id.oldPassword) EditText oldPassword;
    @BindView(R.id.newPassword) EditText newPassword;
    @BindView(R.id.rePassword) EditText rePassword;
    @BindView(R.id.confirm) Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_change_pwd);
        ButterKnife.bind(this);
        setBack(true);
        setTitle("修改密码");
    }

    @OnClick(R.id.confirm)
    public void onClick(View view) {
        // All three inputs are trimmed, so leading or trailing spaces are never part of the
        // password that is sent.
        String oldPwd = oldPassword.getText().toString().trim();
        String newPwd = newPassword.getText().toString().trim();
        String rePwd = rePassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            oldPassword.setError("请输入原密码");
            return;
        }
        // The new password must pass StringUtils.isGoodPWD; an empty repeat entry is then caught
        // by the equality check below.
        if (!StringUtils.isGoodPWD(newPwd)) {
            newPassword.setError("请输入正确的新密码");
            return;
        }
        if (!newPwd.equals(rePwd)) {
            rePassword.setError("两次输入的密码不一致");
            return;
        }
        User user = AppHelper.getUser2(this);
        Map<String, String> map = new SortTreeMap();
        map.put("uid", user.getUid());
        map.put("token", user.getToken());
        // 与安全中心修改密码相同的编码
        map.put("oldPassword", StringUtils.base64("examplesalt" + oldPwd));
        // The new password gets the same fixed prefix as the old one before Base64, so both are
        // encoded the same way.
        map.put("newPassword", StringUtils.base64("examplesalt" + newPwd));

        // The Loading dialog is created here and handed to the listener together with the
        // activity.
        HttpClient.ChangePassword(this, map, new PostListenner(this, Loading.show(null, this, "正在修改")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(ConfigChangePWDActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
