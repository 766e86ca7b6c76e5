/*
 * Runs an account security flow inside one content container. The user verifies the current
 * password, binds a mobile number with an SMS code, may change the initial password, and then
 * reaches a finished screen. The step field selects which prebuilt layout showStep puts into
 * contentLayout and which setup method wires that layout's listeners. Button handlers and server
 * callbacks change step and call showStep again. Requests go through HttpClient with uid and token
 * from the shared User, and each answer lands in PostListenner's code2000 on success or codeOther,
 * whose message is shown inline. modifyMode decides whether binding a phone is followed by the
 * password change or leads straight to the end.
 */
package com.almevel.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.Map;

public class SafetyActivity extends BaseViewActivity implements View.OnClickListener {

   @BindView(R.id.safety_close_iv)
   ImageView safetyCloseIv;
   @BindView(R.id.top_layout)
   LinearLayout topLayout;
   @BindView(R.id.imageview1)
   ImageView imageview1;
   @BindView(R.id.textview1)
   TextView textview1;
   @BindView(R.id.imageview2)
   ImageView imageview2;
   @BindView(R.id.textview2)
   TextView textview2;
   @BindView(R.id.imageview3)
   ImageView imageview3;
   @BindView(R.id.textview3)
   TextView textview3;
   @BindView(R.id.content_layout)
   LinearLayout contentLayout;
   @BindView(R.id.verify_pwd_layout)
   LinearLayout verifyPwdLayout;
   @BindView(R.id.verify_user_pass)
   AppCompatEditText verifyUserPass;
   @BindView(R.id.verify_user_pass_clear)
   ImageView verifyUserPassClear;
   @BindView(R.id.verify_submit)
   Button verifySubmit;
   @BindView(R.id.verify_error_text)
   TextView verifyErrorText;
   @BindView(R.id.bind_phone_layout)
   LinearLayout bindPhoneLayout;
   @BindView(R.id.bind_phone_phone_tv)
   AppCompatEditText bindPhonePhoneTv;
   @BindView(R.id.bind_phone_clear)
   ImageView bindPhoneClear;
   @BindView(R.id.bind_phone_code_tv)
   AppCompatEditText bindPhoneCodeTv;
   @BindView(R.id.bind_phone_code_btn)
   TextView bindPhoneCodeBtn;
   @BindView(R.id.bind_phone_submit)
   Button bindPhoneSubmit;
   @BindView(R.id.bind_phone_error_text)
   TextView bindPhoneErrorText;
   @BindView(R.id.bind_phone_finish_layout)
   LinearLayout bindPhoneFinishLayout;
   @BindView(R.id.bind_phone_finished_tv)
   TextView bindPhoneFinishedTv;
   @BindView(R.id.bind_phone_finished_submit)
   Button bindPhoneFinishedSubmit;
   /**
    * Taken from GlobalVariable in onCreate. After a successful phone bind it is reassigned to that
    * global instance again, so both hold the new mobile.
    */
   private User user;
   @BindView(R.id.change_pwd_layout)
   LinearLayout changePwdLayout;
   @BindView(R.id.change_pwd_old_tv)
   AppCompatEditText changePwdOldTv;
   @BindView(R.id.change_pwd_old_clear)
   ImageView changePwdOldClear;
   @BindView(R.id.change_pwd_new1_tv)
   AppCompatEditText changePwdNew1Tv;
   @BindView(R.id.change_pwd_new1_clear)
   ImageView changePwdNew1Clear;
   @BindView(R.id.change_pwd_new2_tv)
   AppCompatEditText changePwdNew2Tv;
   @BindView(R.id.change_pwd_new2_clear)
   ImageView changePwdNew2Clear;
   @BindView(R.id.change_pwd_submit)
   Button changePwdSubmit;
   @BindView(R.id.change_pwd_error_text)
   TextView changePwdErrorText;
   @BindView(R.id.change_pwd_finish_layout)
   LinearLayout changePwdFinishLayout;
   @BindView(R.id.change_pwd_finished_tv)
   TextView changePwdFinishedTv;
   @BindView(R.id.change_pwd_finished_submit)
   Button changePwdFinishedSubmit;
   @BindView(R.id.all_finished_layout)
   LinearLayout allFinishedLayout;
   @BindView(R.id.all_finished_submit)
   Button allFinishedSubmit;
   @BindView(R.id.safety_title_tv)
   TextView safetyTitleTv;

   /**
    * Defaults to true when the extra is absent. True makes phone binding end at the bind-complete
    * screen and then the all-done screen. False sends it on to changing the initial password.
    */
   private boolean modifyMode;    // value of the "isModify" intent extra

   /**
    * Created only after an SMS code is sent successfully, so it may be null. onDestroy cancels it
    * so ticks stop updating the code button once the activity is gone.
    */
   private CountDownTimer smsTimer;

    /**
     * 1：验证用户密码，2：绑定手机号，35：绑定手机完成，4：修改初始密码，5：修改密码完成，6：全部完成
     */
    private int step = 1; //初始的时候是1


   /**
    * Clears the container and adds only the current step's panel, so exactly one panel is visible
    * at a time. Each case then rewires that panel's listeners. A step value other than 1, 2, 4, 5,
    * 35 or 6 leaves the container empty and the indicator unchanged.
    */
   private void showStep() {

        // Without this, panels from earlier steps would stay stacked above the new one.
        contentLayout.removeAllViews();
        updateStepIndicator();
        switch (step) {
            case 1:   //验证密码
                contentLayout.addView(verifyPwdLayout);
                setupVerifyStep();
                break;
            case 2:  //绑定手机
                contentLayout.addView(bindPhoneLayout);
                setupBindPhoneStep();
                break;
            case 4:  //修改初始密码
                contentLayout.addView(changePwdLayout);
                setupChangePwdStep();
                break;
            case 5:   //显示修改完成
                contentLayout.addView(changePwdFinishLayout);
                setupChangePwdFinishStep();
                break;
            //显示绑定完成
            case 35:
                contentLayout.addView(bindPhoneFinishLayout);
                setupBindPhoneFinishStep();
                break;
            case 6:
                contentLayout.addView(allFinishedLayout);
                setupAllDoneStep();
                break;
        }
    }

    /**
     * 验证现有的登录密码
     */
  private void setupVerifyStep() {
        verifyPwdLayout.setVisibility(View.VISIBLE);
        verifyUserPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Uses INVISIBLE where the other clear buttons use GONE, so this icon keeps its
                // space and the row does not shift when text appears.
                verifyUserPassClear.setVisibility(TextUtils.isEmpty(verifyUserPass.getText()) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verifyUserPassClear.setOnClickListener(new View.OnClickListener() {//清除输入框内容
            @Override
            public void onClick(View view) {
                verifyUserPass.setText("");
            }
        });
        verifySubmit.setOnClickListener(new View.OnClickListener() {  //提交按钮
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. Whether the password is correct is decided by
                // the server in verifyPassword.
                if (TextUtils.isEmpty(verifyUserPass.getText())) {  //输入框为空
                    verifyErrorText.setText("密码不能为空");
                    verifyErrorText.setVisibility(View.VISIBLE);
                    return;
                }
                verifyPassword();   //校验密码
            }
        });


    }

    /**
     * A single listener handles the code button, the submit button and the clear icon by comparing
     * the clicked view with each field.
     */
    private void setupBindPhoneStep() {  //绑定手机
        bindPhoneLayout.setVisibility(View.VISIBLE);
        bindPhonePhoneTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                bindPhoneClear.setVisibility(TextUtils.isEmpty(bindPhonePhoneTv.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        View.OnClickListener OnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindPhoneCodeBtn == v) {   //设置 发送验证码按钮
                    // The phone is checked only for a length of exactly 11 characters. A
                    // 10-character entry shows the error and sends nothing, while any 11-character
                    // entry passes this check.
                    if (bindPhonePhoneTv.getText().length() == 11) {
                        requestSmsCode();  //发送验证码
                    } else {
                        bindPhoneErrorText.setText("请输入正确的手机号");
                        bindPhoneErrorText.setVisibility(View.VISIBLE);
                    }
                } else if (bindPhoneSubmit == v) {  //提交验证
                    // Submit needs both an 11-character phone and a non-empty code. The code's
                    // format is left to the server.
                    if (bindPhonePhoneTv.getText().length() == 11 && !TextUtils.isEmpty(bindPhoneCodeTv.getText())) {
                        bindNewPhone();
                    } else {
                        bindPhoneErrorText.setText("请输入正确的手机号或验证码");
                        bindPhoneErrorText.setVisibility(View.VISIBLE);
                    }
                } else if (bindPhoneClear == v) {  //输入框输入时的清除按钮
                    bindPhonePhoneTv.setText("");
                }
            }
        };
        bindPhoneClear.setOnClickListener(OnClickListener);//清除手机号
        bindPhoneSubmit.setOnClickListener(OnClickListener);
        bindPhoneCodeBtn.setOnClickListener(OnClickListener);

    }

  private void setupBindPhoneFinishStep() {
        bindPhoneFinishedSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //绑定完成后进入下一步
                // False sends the user on to change the initial password, and true jumps to the
                // all-done screen. bindNewPhone only reaches step 35 when modifyMode is true, so
                // the false branch runs only when onCreate starts at step 35.
                if (!modifyMode) {

                    step = 4;  //去修改初始密码
                } else {
                    step = 6; //全部完成
                }
                showStep();
            }
        });
        // Masks the number by dropping its last four characters and appending four asterisks, so
        // 12345678901 shows as 1234567****. The user's mobile must have at least four characters
        // for this substring.
        bindPhoneFinishedTv.setText("您已绑定的手机号码为:" + user.getMobile().substring(0, user.getMobile().length() - 4) + "****");
    }

    private void setupChangePwdStep() {  //修改初始密码
        changePwdLayout.setVisibility(View.VISIBLE);
        changePwdOldTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changePwdOldClear.setVisibility(TextUtils.isEmpty(changePwdOldTv.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        changePwdNew1Tv.addTextChangedListener(new TextWatcher() {   //输入框输入时设置对应的清除按钮
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changePwdNew1Clear.setVisibility(TextUtils.isEmpty(changePwdNew1Tv.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        changePwdNew2Tv.addTextChangedListener(new TextWatcher() {   //输入框输入时设置对应的清除按钮
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changePwdNew2Clear.setVisibility(TextUtils.isEmpty(changePwdNew2Tv.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The three clear icons and the submit button share this listener and are told apart by
        // view identity.
        View.OnClickListener OnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changePwdSubmit == v) {
                    // The checks run in order and stop at the first failure, so only one message
                    // shows: old password, new password, confirmation, then equality. All of them
                    // use trimmed text, so " abc " and "abc" count as equal.
                    if (TextUtils.isEmpty(changePwdOldTv.getText().toString().trim())) {
                        changePwdErrorText.setText("请输入原密码");
                        changePwdErrorText.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (TextUtils.isEmpty(changePwdNew1Tv.getText().toString().trim())) {  //新密码为空
                        changePwdErrorText.setText("请输入新密码");
                        changePwdErrorText.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (TextUtils.isEmpty(changePwdNew2Tv.getText().toString().trim())) {
                        changePwdErrorText.setText("请再次输入新密码");
                        changePwdErrorText.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (!changePwdNew1Tv.getText().toString().trim().equals(changePwdNew2Tv.getText().toString().trim())) { //两次密码不一致
                        changePwdErrorText.setText("两次输入的密码不一致");
                        changePwdErrorText.setVisibility(View.VISIBLE);
                        return;
                    }

                    changePassword();  //提交修改密码的请求
                } else if (changePwdOldClear == v) {
                    changePwdOldTv.setText("");
                } else if (changePwdNew1Clear == v) {
                    changePwdNew1Tv.setText("");
                } else if (changePwdNew2Clear == v) {
                    changePwdNew2Tv.setText("");
                }
            }
        };
        changePwdOldClear.setOnClickListener(OnClickListener);
        changePwdNew1Clear.setOnClickListener(OnClickListener);
        changePwdNew2Clear.setOnClickListener(OnClickListener);
        changePwdSubmit.setOnClickListener(OnClickListener);

    }

    /**
     * Only moves to the final step. No request is made from this screen.
     */
    private void setupChangePwdFinishStep() {
        changePwdFinishedSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step = 6;
                showStep();
            }
        });
    }

    private void setupAllDoneStep() {   //全部完成界面

        allFinishedSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is overridden below to add the slide-out animation.
                finish();
            }
        });
    }

    /**
     * Selects one of three indicator icons and sets the title for each phase. Steps 1, 2 and 35
     * share the first icon, 4 and 5 the second, and 6 the third. The text views are only ever set
     * selected, never cleared, so earlier labels stay highlighted as the flow moves forward.
     */
    private void updateStepIndicator() {  //根据不同的步骤设置对应的文本状态
        switch (step) {
            case 1:  //正在验证密码
            case 2: //正在绑定手机
            case 35: //绑定手机完成
                imageview1.setSelected(true);
                imageview2.setSelected(false);
                imageview3.setSelected(false);
                safetyTitleTv.setText("绑定手机号");
                textview1.setSelected(true);

                imageview1.requestLayout();
                break;
            case 4:  //修改初始密码
            case 5:  //修改初始密码完成
                imageview1.setSelected(false);
                imageview2.setSelected(true);
                imageview3.setSelected(false);
                safetyTitleTv.setText("修改初始密码");
                textview2.setSelected(true);

                imageview2.requestLayout();
                imageview1.requestLayout();
                break;
            case 6:  //完成
                imageview1.setSelected(false);
                imageview2.setSelected(false);
                imageview3.setSelected(true);
                safetyTitleTv.setText("升级完成");
                textview3.setSelected(true);
                imageview2.requestLayout();
                imageview3.requestLayout();
                break;
        }
    }

    /**
     * 验证用户输入的密码是否正确
     */
  private void verifyPassword() {

        Map<String, String> map = new SortTreeMap();
        map.put("uid", user.getUid());
        map.put("token", user.getToken());
        // The trimmed input is prefixed with the fixed string and passed to StringUtils.base64.
        // changePassword encodes both of its passwords the same way, so every password request
        // uses one form.
        map.put("password", StringUtils.base64("examplesalt" + verifyUserPass.getText().toString().trim()));
        // Every override in these listeners calls super first, so the base class's handling for
        // that response code still runs before the screen reacts.
        PostListenner postListenner = new PostListenner(context, Loading.show(null, this, "正在验证")) {
            @Override
            protected void code2000(ResponseResult result) {   //密码验证成功

                super.code2000(result);
                step = 2;  //绑定手机号
                showStep();
            }

            @Override
            protected void codeOther(ResponseResult result) {
                super.codeOther(result);
                // The server's message is shown as-is, so the wording of a failure comes from the
                // response.
                verifyErrorText.setText(result.getMsg());  //原密码验证失败
                verifyErrorText.setVisibility(View.VISIBLE);
            }
        };

        HttpClient.verifyPWD(context, map, postListenner);
    }

    /**
     * 请求服务器向指定手机号发送一个验证码。
     */
  private void requestSmsCode() {
        //参数：uid=用户id，token=用户token，mobile=绑定的手机号，type
        Map<String, String> map = new SortTreeMap();
        map.put("uid", user.getUid());
        map.put("token", user.getToken());
        map.put("mobile", bindPhonePhoneTv.getText().toString());
        // type is a fixed value sent with every code request from this screen.
        map.put("type", "SMS02");

        PostListenner postListener = new PostListenner(context, Loading.show(null, this, "正在发送")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                bindPhoneErrorText.setVisibility(View.VISIBLE);
                bindPhoneErrorText.setText("验证码发送成功");
                // The button is disabled before the timer starts, which blocks repeat requests
                // until onFinish re-enables it and restores the label.
                bindPhoneCodeBtn.setEnabled(false);
                // Runs for 60000 ms and ticks every 1000 ms. onTick shows whole seconds left
                // through integer division, so 59500 ms remaining displays as 59.
                smsTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        bindPhoneCodeBtn.setText(millisUntilFinished / 1000 + "秒后再次获取");
                    }
                    @Override
                    public void onFinish() {
                        bindPhoneCodeBtn.setText(R.string.sms_code);
                        bindPhoneCodeBtn.setEnabled(true);
                    }
                }.start();
            }

            @Override
            protected void codeOther(ResponseResult result) {
                super.codeOther(result);
                // Errors share the text view used for the success notice, so whichever arrives
                // last is what the user sees.
                bindPhoneErrorText.setVisibility(View.VISIBLE);
                bindPhoneErrorText.setText(result.getMsg());
            }
        };

        HttpClient.getCode(context, map, postListener);
    }

    /**
     * 绑定用户的新手机号
     */
  private void bindNewPhone() {                //向服务器提交手机号和验证码
        Map<String, String> map = new SortTreeMap();
        map.put("uid", user.getUid());
        map.put("token", user.getToken());
        map.put("sms", bindPhoneCodeTv.getText().toString());
        map.put("mobile", bindPhonePhoneTv.getText().toString());

        PostListenner postListenner = new PostListenner(context, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult result) {   //验证码验证成功
                super.code2000(result);

                // Updates the local copy and the global user, then points user at the global
                // instance and hands its JSON to SaveDate. That way later screens reading either
                // source see the new mobile.
                user.setMobile(bindPhonePhoneTv.getText().toString());
                GlobalVariable.getInstance().getUser().setMobile(bindPhonePhoneTv.getText().toString());  //全局改变用户信息
                user = GlobalVariable.getInstance().getUser();
                String userJson = JsonUtils.jsonFromObject(user);
                SaveDate.getInstence(SafetyActivity.this.context).setUser(userJson);
                // With modifyMode the bind-complete screen is shown next. Otherwise step 35 is
                // skipped and the flow goes straight to changing the initial password.
                if (modifyMode) {     //进入绑定完成
                    step = 35;
                } else {  //进入修改初始密码
                    step = 4;
                }
                showStep();
            }

            @Override
            protected void codeOther(ResponseResult result) {
                super.codeOther(result);
                bindPhoneErrorText.setText(result.getMsg());
                bindPhoneErrorText.setVisibility(View.VISIBLE);
            }
        };

        HttpClient.alterMobile(context, map, postListenner);
    }

    /**
     * 修改新密码
     */
  private void changePassword() {
        //参数：uid用户的id号，token=用户token，oldPassword原密码，newPassword=新密码
        Map<String, String> map = new SortTreeMap();
        map.put("uid", user.getUid());   //用户uid
        map.put("token", user.getToken());  //用户登陆令牌
        String oldPwd = changePwdOldTv.getText().toString().trim();
        // Only the confirmation field is read as the new password. setupChangePwdStep has already
        // required it to equal the first new-password field.
        String newPwd = changePwdNew2Tv.getText().toString().trim();

        //对新旧密码进行编码
        oldPwd = StringUtils.base64("examplesalt" + oldPwd);
        // Uses the same prefix and encoding as verifyPassword.
        newPwd = StringUtils.base64("examplesalt" + newPwd);

        map.put("oldPassword", oldPwd);
        map.put("newPassword", newPwd);

        // This request is given the activity itself as its context, where the other requests pass
        // the context field.
        PostListenner postListenner = new PostListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                // A successful change goes directly to the all-done step.
                step = 6;
                showStep();
            }

            @Override
            protected void codeOther(ResponseResult result) {
                super.codeOther(result);
                changePwdErrorText.setText(result.getMsg());
                changePwdErrorText.setVisibility(View.VISIBLE);
            }
        };

        HttpClient.ChangePassword(this, map, postListenner);
    }

    /**
     * Every exit goes through here, both the close icon and the final button. The bottom slide-out
     * exit animation plays, with 0 meaning no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out100);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered to this activity-level listener. The step buttons use
        // their own listeners.
        switch (v.getId()) {
            case R.id.safety_close_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is null unless a code was sent during this visit.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety);

        // Read before binding. The default of true applies when the starting intent lacks the
        // extra.
        modifyMode = getIntent().getBooleanExtra("isModify", true);
        // Views must be bound before anything below touches them, including showStep at the end.
        ButterKnife.bind(this);
        user = GlobalVariable.getInstance().getUser();

        //设置顶部布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }

        // On Lollipop and later, the translucent flag set just above is cleared again. It is
        // replaced by a transparent status bar with the layout drawn behind it, so the KitKat flag
        // stays in effect only on API 19 and 20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        safetyCloseIv.setOnClickListener(SafetyActivity.this);


        // A non-empty mobile from AppHelper skips password verification and phone binding and
        // opens at the bind-complete screen. Otherwise step keeps its initial 1 and the flow
        // starts with password verification.
        String phone = AppHelper.getUser2(SafetyActivity.this).getMobile();
        if (!TextUtils.isEmpty(phone)) {   //不为空，说明已绑定手机号
            step = 35;

        }
        showStep();
    }
}
