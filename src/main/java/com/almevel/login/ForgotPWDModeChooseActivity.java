/*
 * Middle step of password recovery. It reads the CheckBind from the "data" extra and shows the
 * recovery options that record allows. A bound mobile reveals the phone option with its display
 * number, and a bound security question reveals the question option with its text. If neither is
 * bound, the no-way option appears instead. Choosing phone or question opens
 * ForgotPWDVerificationActivity with the record and a type of 0 or 1, then closes this screen.
 */
package com.almevel.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.CheckBind;
import com.almevel.template.R;

/**
 * 验证方式选择
 */
public class ForgotPWDModeChooseActivity extends BaseViewActivity {


    @BindView(R.id.forgorpwe_phone)
    ImageView forgorpwePhone;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.submit_phone)
    Button submitPhone;
    @BindView(R.id.phone_layout)
    LinearLayout phoneLayout;
    @BindView(R.id.forgorpwe_answer)
    ImageView forgorpweAnswer;
    @BindView(R.id.submit_question)
    Button submitQuestion;
    @BindView(R.id.question_layout)
    LinearLayout questionLayout;
    @BindView(R.id.forgorpwe_noway)
    ImageView forgorpweNoway;
    @BindView(R.id.qq_tv)
    TextView qqTv;
    @BindView(R.id.submit_nowey)
    Button submitNowey;
    @BindView(R.id.noway_layout)
    LinearLayout nowayLayout;
    @BindView(R.id.activity_forgot_pwdmain)
    LinearLayout activityForgotPwdmain;
    @BindView(R.id.question_tv)
    TextView questionTv;
    /**
     * Must be present in the intent, because updateOptions dereferences it with no null check.
     */
    CheckBind checkBind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwdmode_choose);
        ButterKnife.bind(this);
        setTitle("找回密码");
        setBack(true);
        checkBind = (CheckBind) getIntent().getSerializableExtra("data");
        updateOptions();
    }

    private void updateOptions() {

        // updateOptions only ever sets panels VISIBLE, so the layout's starting visibility decides
        // what an unbound option looks like.
        if (checkBind.isHasBandMobile()) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneTv.setText(checkBind.getShowMobile());
        }
        if (checkBind.isHasBandQuestion()) {
            questionLayout.setVisibility(View.VISIBLE);
            questionTv.setText(checkBind.getQuestion());
        }
        // True only when both checks above were false: a record with no mobile and no question
        // shows just the no-way panel.
        if (!(checkBind.isHasBandMobile()) && !(checkBind.isHasBandQuestion())) {
            nowayLayout.setVisibility(View.VISIBLE);
        }
        // The QQ text is hidden for every record, whatever its bindings.
        qqTv.setVisibility(View.GONE);
    }

    @OnClick({R.id.submit_phone, R.id.submit_question, R.id.qq_tv, R.id.submit_nowey})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.submit_phone:
                intent = new Intent(ForgotPWDModeChooseActivity.this, ForgotPWDVerificationActivity.class);
                intent.putExtra("data", checkBind);
                // The type extra tells the verification screen which choice was made: 0 for phone
                // here, and 1 from the question button.
                intent.putExtra("type", 0);
                startActivity(intent);
                finish();
                break;
            case R.id.submit_question:
                intent = new Intent(this, ForgotPWDVerificationActivity.class);
                intent.putExtra("data", checkBind);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.qq_tv:
                break;
            case R.id.submit_nowey:
                // Closes the screen without opening another recovery step.
                finish();
                break;
        }
    }
}
