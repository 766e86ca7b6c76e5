/*
 * Runs the login screen, with four ways in: phone and password, WeChat authorization, face
 * detection, and two other login activities. The password path calls login(). The WeChat path goes
 * wxAuthorize() → wxLogin(). When the server answers with code 2002, it goes on to
 * showBindDialog() → bindAccount(). wxUserInfo is the state shared between the WeChat
 * authorization callback and the later bind request. Every server success stores the user in
 * SaveDate, PreferencesUtil and GlobalVariable before calling loadUserDetails(). That method reads
 * uid and token back from GlobalVariable and then opens MainActivity. The face path comes back
 * instead as a FaceLoginSecccuss event on the EventBus registration made in onCreate.
 */
package com.almevel.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.activity.AllyLoginActivity;
import com.almevel.activity.MainActivity;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.activity.YiChaLoginActivity;
import com.almevel.face.DetectLoginActivity;
import com.almevel.face.model.FaceLoginSecccuss;
import com.almevel.face.utils.PreferencesUtil;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.entity.UserDetails;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.VersionUtil;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.almevel.utils.KeyboardHeightListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhaojin.myviews.Loading;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * ARouter maps this route path to the activity, so it can be opened by path as well as through
 * start().
 */
@Route(path = "/mumu/login")
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Assigned in onCreate before initViews runs, and used later by the request callbacks, the
     * bind dialog and the keyboard hiding; it is null before onCreate.
     */
    private Context context;
    private ImageButton allyLoginButton, yichaLoginButton;
    private EditText phoneEdit, passwordEdit;
    private ImageView phoneClearIcon, passwordClearIcon, passwordHintIcon, wxLoginIcon;
    private Button loginButton;
    private TextView forgetPasswordText;
    private TextView versionText;
    private KeyboardHeightListener keyboardHelper;
    private LinearLayout faceLoginLayout;

    /**
     * Binds views and pre-fills the form, but does not attach the text watchers. bindListeners
     * must run afterwards, which onCreate does.
     */
    private void initViews() {
        findViewById(R.id.content).setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.login_submit);
        phoneEdit = (EditText) findViewById(R.id.user_phone);
        phoneClearIcon = (ImageView) findViewById(R.id.user_phone_clear);
        passwordEdit = (EditText) findViewById(R.id.user_pass);
        passwordClearIcon = (ImageView) findViewById(R.id.user_pass_clear);
        forgetPasswordText = (TextView) findViewById(R.id.wjmm_tv);

        allyLoginButton = (ImageButton)findViewById(R.id.ally_login);
        yichaLoginButton = (ImageButton)findViewById(R.id.yicha_login);
        passwordHintIcon = (ImageView) findViewById(R.id.user_pass_hint_iv);

        // These saved values are those written by login() after a successful password login.
        String preName = SaveDate.getInstence(getApplication()).getPhone();
        String prePWd = SaveDate.getInstence(getApplication()).getPWD();

        wxLoginIcon = (ImageView) findViewById(R.id.login_wx_submit);
        wxLoginIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxAuthorize();
            }
        });

        // The clear icon is shown here only for a non-blank saved phone, because no focus or text
        // listener is attached yet to do it.
        if (!StringUtils.isNullOrBlanK(preName)) {
            phoneEdit.setText(preName);
            passwordEdit.setText(prePWd);
            phoneClearIcon.setVisibility(View.VISIBLE);
        }

        // A "userKey" extra, for example one copied in by start(), takes priority: it fills the
        // phone field and empties the password. Without it, the saved phone and password are
        // written again, overriding nothing.
        String userKey = getIntent().getStringExtra("userKey");
        if (!TextUtils.isEmpty(userKey)) {
            phoneEdit.setText(userKey);
            passwordEdit.setText("");
        } else {
            phoneEdit.setText(SaveDate.getInstence(this).getPhone());
            passwordEdit.setText(SaveDate.getInstence(this).getPWD());
        }

        // Needed explicitly because the text watchers that normally refresh the button are not
        // attached yet, so the initial enabled state would otherwise be stale.
        updateLoginButton();

        versionText = (TextView)findViewById(R.id.tv_version);
        // The layout may lack tv_version. The label is the app name, "V", then the version, e.g.
        // appName "X" with version "1.2" gives "XV1.2".
        if (versionText != null){
            versionText.setText(String.format("%sV%s", PropertiesUtil.appName, VersionUtil.getVersion(this)));
        }

        faceLoginLayout = findViewById(R.id.face_login_layout);
        faceLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of face login does not return through onActivityResult; it arrives as
                // a FaceLoginSecccuss event handled by regSuccess.
                Intent intent = new Intent(LoginActivity.this, DetectLoginActivity.class);
                intent.putExtra("fromType", true);
                startActivity(intent);
            }
        });
        faceLoginLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Copies every extra of the given intent onto a fresh intent for this activity, so for example
     * a "userKey" extra reaches initViews. A null intent just opens the screen with no extras.
     */
    public static void start(Context context, Intent intent) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        if (intent != null){
            loginIntent.putExtras(intent);
        }
        context.startActivity(loginIntent);
    }

    /**
     * Shared by the WeChat login and account-binding paths. The raw result JSON is saved whole in
     * SaveDate and also under the user's uid in PreferencesUtil. The global user must be set
     * before loadUserDetails, because that method reads uid and token from it.
     */
    private void onLoginSuccess(ResponseResult responseResult){
        User user = JsonUtils.objectFromJson(responseResult.getResult(), User.class);
        SaveDate.getInstence(context).setUser(responseResult.getResult());
        PreferencesUtil.putString(user.getUid(), responseResult.getResult());
        GlobalVariable.getInstance().setUser(user);
        loadUserDetails();
    }

    /**
     * Sends the WeChat identifiers to the server. Code 2000 logs the user in; code 2002 opens the
     * bind dialog; any other code shows the server message as a long toast. Each override calls
     * super first, so the base listener's own handling still runs.
     */
    private void wxLogin(String unionId, String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("unionid", unionId);
        params.put("source", "WECHATAPP");
        params.put("openid", openId);

        PostListenner postListenner = new PostListenner(this, Loading.show(null, this, "正在登录")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                onLoginSuccess(responseResult);
            }

            @Override
            protected void codeOther(ResponseResult responseResult) {
                super.codeOther(responseResult);
                // 2002 is the one non-success code treated specially: the WeChat identity is not
                // yet linked to an account, so the user is asked to bind one.
                if ("2002".equals(responseResult.getCode())){
                    showBindDialog();
                } else {
                    Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        };

        HttpClient.wxLogin(this, params, postListenner);
    }

    /**
     * Stops with a toast when WeChat is not installed. Otherwise it asks UMShareAPI for the WeChat
     * profile, and the result is delivered to the listener below, partly through onActivityResult
     * forwarding.
     */
    private void wxAuthorize() {

        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showLongToast("还没有安装微信");
            return;
        }

        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtil.d("wxLogin", "onStart " + share_media.getName());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Cached so that a later bindAccount can reuse openid, unionid and name without
                // authorizing again.
                wxUserInfo = map;
                String uid = map.get("uid");
                String openId = map.get("openid");
                String name = map.get("name");
                String unionId = map.get("unionid");
                LogUtil.d("wxLogin", "onComplete " + i + " uid " + uid
                        + " openid " + openId + " name " + name + " unionid " + unionId);
                wxLogin(unionId, openId);
            }

            // Errors and cancellation are only logged; the user stays on the form with no message.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtil.d("wxLogin", "onError " + i + "  " + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.d("wxLogin", "onCancel " + i + "  ");
            }
        });


    }

    /**
     * Null until the first successful WeChat authorization; showBindDialog checks it before
     * calling bindAccount.
     */
    private Map<String, String> wxUserInfo;

    /**
     * Links an existing account to the cached WeChat identity. Unlike login(), the password is
     * sent as entered (trimmed), not prefixed and encoded, and the WeChat name fills both nickname
     * and username. Code 2000 is handled exactly like a WeChat login.
     */
    private void bindAccount(String account, String pwd) {

        String openId = wxUserInfo.get("openid");
        String name = wxUserInfo.get("name");
        String unionId = wxUserInfo.get("unionid");

        Map<String, String> params = new HashMap<>();
        params.put("accountName", account);
        params.put("password", pwd);
        params.put("openId", openId);
        params.put("unionId", unionId);
        params.put("source", "WECHATAPP");
        params.put("nickname", name);
        params.put("username", name);

        PostListenner postListenner = new PostListenner(this, Loading.show(null, this, "正在绑定")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                onLoginSuccess(responseResult);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        };

        HttpClient.bindLogin(this, params, postListenner);
    }

    private void showBindDialog(){
        // The dialog style comes from the common library's resources, while the layout comes from
        // this module's R.
        final Dialog dialog = new Dialog(context, com.almevel.mumuclass.lib_common.R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(context, R.layout.dialog_bind_account, null);
        final EditText userEdit = dialogView.findViewById(R.id.bind_user_tv);
        final EditText pwdEdit = dialogView.findViewById(R.id.bind_pwd_tv);
        dialogView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the fields are read; the final EditText references stay usable
                // after dismissal. Empty input is not checked here and is passed on as empty
                // strings.
                dialog.dismiss();
                String acount = userEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                if (wxUserInfo != null){
                    bindAccount(acount, pwd);
                }
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * All click targets share this activity's onClick, which dispatches by view id.
     */
    private void bindListeners() {
        phoneClearIcon.setOnClickListener(this);
        passwordClearIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        allyLoginButton.setOnClickListener(this);
        yichaLoginButton.setOnClickListener(this);
        passwordHintIcon.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field is both non-empty and focused, so a
                // programmatic setText on an unfocused field leaves it hidden.
                phoneClearIcon.setVisibility(!TextUtils.isEmpty(phoneEdit.getText()) && phoneEdit.isFocused() ? View.VISIBLE : View.INVISIBLE);
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordClearIcon.setVisibility(!TextUtils.isEmpty(passwordEdit.getText()) && passwordEdit.isFocused() ? View.VISIBLE : View.INVISIBLE);
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The focus listeners cover moving between fields without typing, re-applying the same
        // non-empty-and-focused rule.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordClearIcon.setVisibility(hasFocus && !TextUtils.isEmpty(passwordEdit.getText()) ? View.VISIBLE : View.INVISIBLE);
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneClearIcon.setVisibility(hasFocus && !TextUtils.isEmpty(phoneEdit.getText()) ? View.VISIBLE : View.INVISIBLE);
            }
        });

    }

    /**
     * Enabled only when both fields are non-empty and the trimmed password passes
     * StringUtils.isGoodPWD. Emptiness is tested on the raw text, while validity is tested on the
     * trimmed password. The text colour is reset to white in both states.
     */
    private void updateLoginButton() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString()) || TextUtils.isEmpty(passwordEdit.getText().toString())
                || !StringUtils.isGoodPWD(passwordEdit.getText().toString().trim())) {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.un_show_login_bt);
        } else {
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.login_bt_bg);
        }
        loginButton.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Validation is repeated here because the numpad Enter key calls this method regardless of the
     * button's enabled state.
     */
    private void login() {
        final String phone = phoneEdit.getText().toString().trim();
        final String pwd = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            phoneEdit.setError("请输入正确的用户名");
            return;
        }
        if (!StringUtils.isGoodPWD(pwd)) {
            passwordEdit.setError("请输入正确的密码");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userKey", phone);
        // The server receives the password with the literal prefix "acmeedu" prepended, then
        // passed through StringUtils.base64, not the raw password.
        params.put("userPassword", StringUtils.base64("acmeedu" + pwd));

        PostListenner postListenner = new PostListenner(this, Loading.show(null, this, "正在登录")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);

                // The order matters: the global user must exist before loadUserDetails reads its
                // uid and token. Phone and password are saved so initViews can pre-fill them next
                // time.
                SaveDate.getInstence(context).setUser(responseResult.getResult());

                User user = JsonUtils.objectFromJson(responseResult.getResult(), User.class);
                GlobalVariable.getInstance().setUser(user);

                PreferencesUtil.putString(user.getUid(), responseResult.getResult());
                SaveDate.getInstence(LoginActivity.this.getApplication()).setPhone(phone);
                SaveDate.getInstence(LoginActivity.this.getApplication()).setPWD(pwd);
                loadUserDetails();
            }
        };

        HttpClient.login(this, params, postListenner);
    }

    /**
     * The final step of every login path, run with no loading dialog. The avatar is updated only
     * when the response has code 2000 and parses into UserDetails. Opening MainActivity and
     * finishing this screen happen in onFinish instead of code2000.
     */
    private void loadUserDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", GlobalVariable.getInstance().getUser().getUid());
        params.put("token", GlobalVariable.getInstance().getUser().getToken());
        PostListenner postListenner = new PostListenner(this, null) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                UserDetails details = JsonUtils.objectFromJson(responseResult.getResult(), UserDetails.class);
                if (details != null){
                    GlobalVariable.getInstance().getUser().setHead(details.getUserHead());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        HttpClient.getUserDetails(this, params, postListenner);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to UMShareAPI so the WeChat authorization started in wxAuthorize can deliver
        // its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // For request code 1, result 1 fills the phone field from the "phone" extra and result 2
        // closes this screen.
        if (requestCode == 1 && resultCode == 1) {
            phoneEdit.setText(data.getStringExtra("phone"));
        }
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wjmm_tv://忘记密码
                WebActivity.start(LoginActivity.this, "忘记密码", PropertiesUtil.USERCENTER_HOST + "forgetPassword/account/app/init");
                break;
            case R.id.login_submit://登录
                login();
                break;
            case R.id.user_phone_clear:
                phoneEdit.setText(null);
                phoneClearIcon.setVisibility(View.INVISIBLE);
                break;
            case R.id.user_pass_clear:
                passwordEdit.setText(null);
                passwordClearIcon.setVisibility(View.INVISIBLE);
                break;
            case R.id.user_pass_hint_iv:
                // The selected state records whether the password is currently shown; each click
                // flips it and swaps the icon and transformation to match.
                passwordHintIcon.setSelected(!passwordHintIcon.isSelected());
                if (passwordHintIcon.isSelected()) {
                    passwordHintIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_pass_show3));
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordHintIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_pass_hint3));
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation method is
                // swapped.
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
                break;
            case R.id.content:
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.ally_login:
                AllyLoginActivity.start(LoginActivity.this);
                break;
            case R.id.yicha_login:
                YiChaLoginActivity.start(LoginActivity.this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setContentView(R.layout.activity_login_enshi1);
        // On KitKat the status bar is made translucent. From Lollipop on, that flag is cleared
        // again and replaced by a fully transparent status bar, with the layout drawn underneath
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // context must be set before initViews and the callbacks that use it.
        context = this;
        initViews();
        bindListeners();
        // Clears the SaveDate "once" flag each time this screen is created.
        SaveDate.getInstence(getApplicationContext()).setIsOnce(false);


        keyboardHelper =  new KeyboardHeightListener(LoginActivity.this);
        keyboardHelper.setCallback(new KeyboardHeightListener.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean keyboardOpen, int keyboardHeight) {
                // The forgot-password link is hidden while the keyboard is open and shown again
                // when it closes.
                forgetPasswordText.setVisibility(keyboardOpen ? View.GONE : View.VISIBLE);
            }
        });
        keyboardHelper.attach();

        // Needed for regSuccess to receive face-login events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the keyboard listener attached in onCreate and drops the EventBus registration.
        keyboardHelper.detach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen directly and consumes the key. Numpad Enter runs login(), which
        // revalidates both fields.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            login();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread, so starting MainActivity and finishing here touch the UI
     * safely from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void regSuccess(FaceLoginSecccuss event){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
