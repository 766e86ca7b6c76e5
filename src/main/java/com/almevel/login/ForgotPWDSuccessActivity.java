/*
 * Final page of password reset: shows which account was reset and sends the user back to the login
 * screen, closing this page.
 */
package com.almevel.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.CheckBind;
import com.almevel.template.R;

/**
 * 找回密码 - 重置成功, 用新密码去登录
 */
public class ForgotPWDSuccessActivity extends BaseViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwdsuccess);
        setTitle("重置密码");
        setBack(true);
        final CheckBind checkBind = (CheckBind) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.success_user_tv)).setText(
                String.format("账号 %s 的密码已重置，请使用新密码登录", checkBind == null ? "" : checkBind.getUserNo()));
        findViewById(R.id.success_login_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgotPWDSuccessActivity.this, LoginActivity.class);
                // CLEAR_TOP removes the reset pages above an existing login screen in the task, so
                // Back does not return into the reset flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
