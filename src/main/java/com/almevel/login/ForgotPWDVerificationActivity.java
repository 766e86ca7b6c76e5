/*
 * Identity check in the password-reset flow, driven by the CheckBind and type extras. Type 0 shows
 * the bound mobile number and a send button that requests a code and then locks itself for a
 * 60-second countdown; any other type shows the security question and hides the button. Submitting
 * posts the account number, the type and the trimmed answer to api/checkForgotPwd, and once
 * code2000 fires it opens ForgotPWDChangeActivity with the same CheckBind and closes this page.
 */
package com.almevel.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.CheckBind;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.CustomPostRequest;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.request.Queue;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.Locale;
import java.util.Map;

/**
 * 找回密码 - 身份验证. type 0: 向绑定的手机发验证码并填写; type 1: 回答密保问题.
 * 验证通过后进入重置密码
 */
public class ForgotPWDVerificationActivity extends BaseViewActivity {

    /**
     * Account data from the previous page; read for display, requests and the next page, and
     * expected to be present.
     */
    private CheckBind checkBind;
    /**
     * Chooses the mode: 0 for a text-message code, any other value for the security question.
     */
    private int type;
    private EditText codeEdit;
    private Button sendBtn;
    /**
     * Kept so onDestroy can stop a running countdown.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwdverification);
        setTitle("身份验证");
        setBack(true);
        checkBind = (CheckBind) getIntent().getSerializableExtra("data");
        type = getIntent().getIntExtra("type", 0);

        TextView tipTv = (TextView) findViewById(R.id.verification_tip_tv);
        codeEdit = (EditText) findViewById(R.id.verification_code_et);
        sendBtn = (Button) findViewById(R.id.verification_send_bt);
        // Only type 0 gets a send button; in question mode the answer is typed directly.
        if (type == 0) {
            tipTv.setText(String.format("验证码将发送到绑定的手机 %s", checkBind.getShowMobile()));
            codeEdit.setHint("请输入验证码");
            sendBtn.setVisibility(View.VISIBLE);
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendCode();
                }
            });
        } else {
            tipTv.setText(String.format("密保问题: %s", checkBind.getQuestion()));
            codeEdit.setHint("请输入答案");
            sendBtn.setVisibility(View.GONE);
        }
        findViewById(R.id.verification_submit_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    /**
     * 向账号绑定的手机发验证码
     */
    private void sendCode() {
        Map<String, String> map = new SortTreeMap();
        map.put("userNo", checkBind.getUserNo());
        map.put("type", "SMS03");
        // The countdown starts only after code2000 fires, so a failed send leaves the button
        // usable.
        HttpClient.getCode(this, map, new PostListenner(this, Loading.show(null, this, "正在发送")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(ForgotPWDVerificationActivity.this, R.string.send_code_text, Toast.LENGTH_SHORT).show();
                // Disabled for the whole countdown, so a new code cannot be requested before
                // onFinish.
                sendBtn.setEnabled(false);
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division floors the seconds: a tick at 59,400 ms shows 59.
                        sendBtn.setText(String.format(Locale.getDefault(), "%d秒后再次获取", millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        sendBtn.setText("获取验证码");
                        sendBtn.setEnabled(true);
                    }
                }.start();
            }
        });
    }

    /**
     * 校验验证码或密保答案: POST interfase + "api/checkForgotPwd" (userNo, type, answer)
     */
    private void verify() {
        String answer = codeEdit.getText().toString().trim();
        // An empty or whitespace-only answer only marks the field; no request is sent.
        if (TextUtils.isEmpty(answer)) {
            codeEdit.setError(type == 0 ? "请输入验证码" : "请输入答案");
            return;
        }
        Map<String, String> map = new SortTreeMap();
        map.put("userNo", checkBind.getUserNo());
        // The numeric mode goes to the server as text, "0" or "1" for example.
        map.put("type", String.valueOf(type));
        map.put("answer", answer);
        PostListenner listenner = new PostListenner(this, Loading.show(null, this, "正在验证")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Intent intent = new Intent(ForgotPWDVerificationActivity.this, ForgotPWDChangeActivity.class);
                intent.putExtra("data", checkBind);
                startActivity(intent);
                finish();
            }
        };
        Queue.getQueue(this).add(new CustomPostRequest(HttpClient.interfase, "api/checkForgotPwd", map, listenner));
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks do not update the button of a destroyed page.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
