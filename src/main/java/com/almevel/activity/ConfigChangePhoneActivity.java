/*
 * Lets the signed-in user change a mobile number, or bind one for the first time, using an SMS
 * code. onCreate binds the views, installs the text watchers and loads the stored user, and the
 * watchers keep the send and submit buttons enabled only when the input allows it. Send asks for a
 * code and, on a 2000 reply, starts a 60-second countdown that holds send disabled. Submit posts
 * the number and code and, on success, saves the updated user and closes the screen. The
 * countDownTimer field is shared by the watcher, the countdown and onDestroy.
 */
package com.almevel.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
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
 * 更改/绑定手机号页面
 */
public class ConfigChangePhoneActivity extends BaseViewActivity
{
    @BindView(R.id.new_phone) EditText newPhone;
    @BindView(R.id.number) EditText       number_et;
    @BindView(R.id.send_bt) Button        sendBt;
    @BindView(R.id.submit_bt) Button      submitBt;
    @BindView(R.id.old_phone) TextView    oldPhone;
    @BindView(R.id.textview) TextView     textview;

    private User    user;
    private Context context;
    /**
     * Non-null only while a countdown runs; the phone watcher reads it so that typing cannot
     * re-enable the send button during the countdown.
     */
    private CountDownTimer countDownTimer;

    private void loadUserInfo()
    {
        user = AppHelper.getUser2(this);
        // A null getMobile shows the placeholder saying no number is bound yet. An empty string is
        // shown as it is, though the check below still treats it as unbound.
        oldPhone.setText(String.format(getResources().getString(R.string.old_phone_text),
                user.getMobile() == null ? "您还没有绑定手机号" : user.getMobile()));

        // With no number on record, the screen switches from changing to binding, so the title and
        // the hint text are replaced.
        if (TextUtils.isEmpty(user.getMobile()))
        {
            setTitle("绑定手机号");
            textview.setText("绑定手机号后，可直接使用手机号登录");
        }
    }

    /** 监听两个EditText的变化 */
    private void bindTextWatchers()
    {
        newPhone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                updateSubmitState();
                // Send is enabled only when there are exactly 11 characters and no countdown is
                // running. For example, typing the 11th digit enables it, and deleting one digit
                // disables it again.
                sendBt.setEnabled(countDownTimer == null && newPhone.getText().length() == 11);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        number_et.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    private void updateSubmitState()
    {
        // Submit needs both fields to be non-empty. The check uses the raw text, so a field
        // holding only spaces still enables the button, while onClick later rejects that input
        // after trimming.
        if (TextUtils.isEmpty(newPhone.getText().toString()) || TextUtils.isEmpty(number_et.getText()
                .toString()))
        {
            submitBt.setEnabled(false);
            submitBt.setBackgroundResource(R.drawable.un_click_bt);
        }
        else
        {
            submitBt.setEnabled(true);
            submitBt.setBackgroundResource(R.drawable.select_maincolor_r4_bg);
        }
    }

    private void startCountDown()
    {
        sendBt.setEnabled(false);
        // Runs for 60000 ms with a tick every 1000 ms; only onFinish re-enables the send button.
        countDownTimer = new CountDownTimer(60000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Integer division shows whole seconds remaining; for example, 59400 ms left
                // displays 59.
                sendBt.setText(String.format(Locale.getDefault(), "%d秒后再次获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish()
            {
                // Clearing the field lets the phone watcher enable send again on the next edit.
                countDownTimer = null;
                sendBt.setText(R.string.sms_code);
                sendBt.setEnabled(true);
            }
        }.start();
    }

    @OnClick({ R.id.submit_bt, R.id.send_bt })
    public void onClick(View view)
    {
        // Both buttons share these checks, so no code is requested or submitted for a number that
        // is not 11 characters after trimming, or that equals the current one.
        final String phone = newPhone.getText().toString().trim();
        if (phone.length() != 11)
        {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.equals(user.getMobile()))
        {
            Toast.makeText(context, "新手机号和原手机号不能相同", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (view.getId())
        {
            case R.id.send_bt:
                Map map = new SortTreeMap();
                map.put("uid", user.getUid());
                map.put("token", user.getToken());
                map.put("mobile", phone);
                map.put("type", "SMS02");

                PostListenner listenner = new PostListenner(context, Loading.show(null, this, "正在发送"))
                {
                    @Override
                    protected void code2000(ResponseResult result)
                    {
                        super.code2000(result);
                        Toast.makeText(context, R.string.send_code_text, Toast.LENGTH_SHORT).show();
                        // The countdown starts only after a 2000 reply, so a failed send leaves
                        // the button usable.
                        startCountDown();
                    }
                };

                HttpClient.getCode(context, map, listenner);

                break;

            case R.id.submit_bt:
                String sms = number_et.getText().toString().trim();
                if (TextUtils.isEmpty(sms))
                {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map map2 = new SortTreeMap();
                map2.put("uid", user.getUid());
                map2.put("token", user.getToken());
                map2.put("sms", sms);
                map2.put("mobile", phone);

                PostListenner listenner2 = new PostListenner(context, Loading.show(null, this, "正在修改"))
                {
                    @Override
                    protected void code2000(ResponseResult result)
                    {
                        super.code2000(result);
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        // The in-memory user gets the new number, is serialized to JSON and stored
                        // through SaveDate before the activity finishes, so the stored copy
                        // matches the server.
                        user.setMobile(phone);
                        String userJson = JsonUtils.jsonFromObject(user);
                        SaveDate.getInstence(context).setUser(userJson);
                        ConfigChangePhoneActivity.this.finish();
                    }
                };
                HttpClient.alterMobile(context, map2, listenner2);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_change_phone);
        ButterKnife.bind(this);
        setBack(true);
        setTitle("更换手机号");
        // Toasts and request listeners use context, so it has to be set before any click or
        // request.
        context = this;

        bindTextWatchers();
        // loadUserInfo sets user, which onClick dereferences. Because it runs during onCreate,
        // user is set before any click can arrive.
        loadUserInfo();
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling stops further ticks from touching the button after the activity is gone.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
