/*
 * Logs a user in with a phone number and an SMS code. Both buttons go through onClick, which first
 * requires an 11-character phone number. The send button requests a code and starts a 60-second
 * countdown that disables it; the submit button posts the phone and code to the login endpoint. A
 * successful login stores the user in SaveDate and GlobalVariable and restarts the app at
 * MainActivity in a fresh task, and onDestroy stops any running countdown.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.Locale;
import java.util.Map;

/**
 * 短信验证码登录: 输入手机号获取验证码, 用手机号 + 验证码登录
 */
public class SMSloginActivity extends BaseViewActivity {

    @BindView(R.id.new_phone) EditText newPhone;
    @BindView(R.id.number) EditText number_et;
    @BindView(R.id.submit_bt) Button submitBt;

    /**
     * Set only after a code has been sent and null until then, which is why onDestroy checks it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);
        setBack(true);
        setTitle("短信验证码登录");
    }

    @OnClick({R.id.submit_bt, R.id.send_bt})
    public void onClick(View view) {
        final String phone = newPhone.getText().toString().trim();
        // Only the length after trimming outer spaces is checked, and the check guards both
        // buttons: " 13800138000 " passes, while a number written with inner spaces is too long
        // and fails.
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.send_bt:
                sendCode(phone, (Button) view);
                break;
            case R.id.submit_bt:
                String sms = number_et.getText().toString().trim();
                if (TextUtils.isEmpty(sms)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                login(phone, sms);
                break;
        }
    }

    private void sendCode(String phone, final Button sendBt) {
        Map<String, String> map = new SortTreeMap();
        map.put("mobile", phone);
        map.put("type", "SMS01");
        HttpClient.getCode(this, map, new PostListenner(this, Loading.show(null, this, "正在发送")) {
            @Override
            protected void code2000(ResponseResult result) {
                // The base listener's handling runs first, before the toast and the countdown.
                super.code2000(result);
                Toast.makeText(SMSloginActivity.this, R.string.send_code_text, Toast.LENGTH_SHORT).show();
                // The button stays disabled for the countdown, so no new code can be requested
                // until onFinish re-enables it.
                sendBt.setEnabled(false);
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows whole seconds left, rounded down: with 42,700 ms left the label
                        // reads 42.
                        sendBt.setText(String.format(Locale.getDefault(), "%d秒后再次获取", millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        sendBt.setText("获取验证码");
                        sendBt.setEnabled(true);
                    }
                }.start();
            }
        });
    }

    private void login(String phone, String sms) {
        Map<String, String> map = new SortTreeMap();
        map.put("userKey", phone);
        map.put("sms", sms);
        HttpClient.login(this, map, new PostListenner(this, Loading.show(null, this, "正在登录")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                User user = JsonUtils.objectFromJson(result.getResult(), User.class);
                // If the result cannot be parsed into a User, nothing is stored and the screen
                // stays open.
                if (user == null) {
                    return;
                }
                // The raw result JSON is what gets persisted, while the parsed object goes to
                // GlobalVariable.
                SaveDate.getInstence(SMSloginActivity.this).setUser(result.getResult());
                GlobalVariable.getInstance().setUser(user);
                Intent intent = new Intent(SMSloginActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the current task, so Back
                // from MainActivity does not return to the login screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the button after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
