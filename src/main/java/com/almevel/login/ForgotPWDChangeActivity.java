/*
 * Final step of password recovery. It receives the CheckBind account record through the "data"
 * extra, shows its user number, and lets the user enter a new password twice. The submit button
 * stays disabled until both fields hold text. A tap checks that the trimmed entries match and are
 * 6 to 18 characters long, then posts the account number with an encoded password. On a 2000
 * response, the plain password is stored on the CheckBind, the record is forwarded to
 * ForgotPWDSuccessActivity, and this screen closes.
 */
package com.almevel.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.CheckBind;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.Map;

/**
 * 修改密码
 */
public class ForgotPWDChangeActivity extends BaseViewActivity implements TextWatcher {


    @BindView(R.id.userid_tv)
    TextView useridTv;
    @BindView(R.id.pwd_edit)
    EditText pwdEdit;
    @BindView(R.id.pwd2_edit)
    EditText pwd2Edit;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    /**
     * Account record from the previous step; it must be present in the intent, because onCreate
     * reads getUserNo from it right away.
     */
    CheckBind checkBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwdchange);
        ButterKnife.bind(this);
        setTitle("重置密码");
        setBack(true);
        checkBind = (CheckBind) getIntent().getSerializableExtra("data");
        // Starts disabled because both fields begin empty; only afterTextChanged turns it on.
        submitBtn.setEnabled(false);
        pwdEdit.addTextChangedListener(this);
        pwd2Edit.addTextChangedListener(this);
        useridTv.setText(checkBind.getUserNo());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Checks the raw text, so fields holding only spaces enable the button. onClick's trimming
        // and length check then reject them: "   " trims to length 0, which is below 6.
        submitBtn.setEnabled(!(TextUtils.isEmpty(pwdEdit.getText()) || TextUtils.isEmpty(pwd2Edit.getText())));
    }



    @OnClick(R.id.submit_btn)
    public void onClick() {
        String pwd = pwdEdit.getText().toString().trim();
        // Equality is tested first, so entries that differ get the mismatch message even when
        // their lengths are also out of range.
        if(!pwd.equals(pwd2Edit.getText().toString().trim())){
            Toast.makeText(this,"两次输入密码不一致",Toast.LENGTH_SHORT).show();
            return;
        }
        // Both bounds are inclusive: a 6-character entry passes, while 5- and 19-character entries
        // are rejected.
        if(pwd.length() < 6 || pwd.length() >18){
            Toast.makeText(this,"密码长度为6-18位",Toast.LENGTH_SHORT).show();
            return;
        }
        resetPassword();
    }



    private void resetPassword(){
        Map<String, Object> params = new SortTreeMap<>();
        params.put("userNo", checkBind.getUserNo());
        // Prefixes a fixed string to the trimmed password and Base64-encodes the result; the field
        // is read again here rather than reusing the value checked in onClick.
        params.put("password", StringUtils.base64("PASSWORD_SALT"+pwdEdit.getText().toString().trim()));//base64
        HttpClient.setPwd(this, params, new PostListenner(this, Loading.show(null, this, "正在加载...")){
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // Stores the plain trimmed password on the record, so the success screen receives
                // it inside the "data" extra.
                checkBind.setPwd(pwdEdit.getText().toString().trim());
                Intent intent = new Intent(ForgotPWDChangeActivity.this,ForgotPWDSuccessActivity.class);
                intent.putExtra("data", checkBind);
                startActivity(intent);
                // Finishing removes this screen, so pressing Back on the success screen does not
                // return here.
                finish();

            }
        });
    }
}
