/*
 * First step of password recovery. The user types an account name, and submit posts it to
 * checkBind. On a code 2000 reply, the result is parsed into a CheckBind, passed as the "data"
 * extra to ForgotPWDModeChooseActivity, and this screen finishes. The submit button is enabled
 * only while the field holds text.
 */
package com.almevel.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.CheckBind;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.Map;

public class ForgotPWDMainActivity extends BaseViewActivity {

    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.submit_btn)
    Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwdmain);
        ButterKnife.bind(this);
        setTitle("找回密码");
        setBack(true);
        // Disabled until the watcher below sees text in the field.
        submitBtn.setEnabled(false);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed text, so whitespace alone enables the button, and
                // checkAccount then sends an empty account after trimming.
                submitBtn.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }




    @OnClick(R.id.submit_btn)
    public void onClick() {
        checkAccount();
    }

    private void checkAccount(){
        Map<String, Object> params = new SortTreeMap<>();
        // The account is sent trimmed: " stu01 " goes out as "stu01".
        params.put("account", nameEdit.getText().toString().trim());
        HttpClient.checkBind(this, params, new PostListenner(this, Loading.show(null, this, "正在加载...")){
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                CheckBind checkBind = JsonUtils.objectFromJson(responseResult.getResult(), CheckBind.class);
                // If the result does not parse into a CheckBind, the method returns and the user
                // stays on this screen.
                if(checkBind == null){
                    return;
                }
                Intent intent = new Intent(ForgotPWDMainActivity.this, ForgotPWDModeChooseActivity.class);
                intent.putExtra("data", checkBind);
                startActivity(intent);
                // Finishing means Back from the mode-choice screen does not return to the account
                // entry.
                finish();
            }
        });
    }
}
