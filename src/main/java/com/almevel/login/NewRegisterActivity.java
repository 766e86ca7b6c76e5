/*
 * Shows a registration form and watches the SMS content provider through an SmsObserver tied to
 * the code field, from onCreate until onDestroy. Clicking the submit button checks the fields in a
 * fixed order and stops at the first failure with a toast. Clicking the send-code button goes
 * ahead only for a phone number accepted by StringUtils.isPhone.
 */
package com.almevel.login;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.template.R;
import com.almevel.utils.SmsObserver;

public class NewRegisterActivity extends BaseViewActivity implements View.OnClickListener {

	private EditText phoneEdit, codeEdit, pwdEdit, rePwdEdit, recommendPhoneEdit;
	private CheckBox agreeCheckBox;
	private TextView agreementText;
	private Button commitButton;
	private Button sendCodeButton;
	private SmsObserver smsObserver;

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.userPhone);
		pwdEdit = (EditText) findViewById(R.id.userPwd);
		rePwdEdit = (EditText) findViewById(R.id.reUserPwd);
		codeEdit = (EditText) findViewById(R.id.number);

		agreementText = (TextView) findViewById(R.id.register_xieyi);
		recommendPhoneEdit = (EditText) findViewById(R.id.recophone);

		PackageManager pm = getPackageManager();
		// The app's display label comes from PackageManager and is placed inside the agreement
		// link text.
		String appName = getApplicationInfo().loadLabel(pm).toString(); // 获取应用名

		agreementText.setText("《" + appName + "服务条款协议》");

		agreementText.setOnClickListener(this);

		commitButton = (Button) findViewById(R.id.commit);
		commitButton.setOnClickListener(this);

		sendCodeButton = (Button) findViewById(R.id.button1);
		sendCodeButton.setOnClickListener(this);

		agreeCheckBox = (CheckBox) findViewById(R.id.reigister_xieyi_ty);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, because Android rejects feature
		// requests once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setContentView(R.layout.activity_rigester);
		setBack(true);
		setTitle("注册");
		initViews();
		// The observer is given a main-thread Handler and the code field. Passing true for
		// descendants means changes under any sub-URI of the SMS provider also notify it.
		smsObserver = new SmsObserver(this, new Handler(), codeEdit);
		getApplication().getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy and then set to null, so the observer is released
		// only once.
		if (smsObserver != null) {
			getApplication().getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
		super.onDestroy();
	}

	private void sendSmsCode() {
	}

	private void register() {
	}

	@Override
	public void onClick(View v) {
		// Checks run in this order: both passwords present, passwords equal, code present,
		// agreement ticked, and finally a valid phone. The phone is therefore reported last, even
		// though it appears first on the form.
		if (v.getId() == R.id.commit) {

			String phone = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(pwdEdit.getText().toString()) || TextUtils.isEmpty(rePwdEdit.getText().toString())) {
				TabToast.makeText("请输入密码", getApplicationContext());
				return;
			}
			if (!pwdEdit.getText().toString().equals(rePwdEdit.getText().toString())) {
				TabToast.makeText("两次输入密码不一致", getApplicationContext());
				return;
			}
			if (TextUtils.isEmpty(codeEdit.getText().toString())) {
				TabToast.makeText("请输入验证码", getApplicationContext());
				return;
			}
			if (!agreeCheckBox.isChecked()) {
				TabToast.makeText("请同意注册协议", getApplicationContext());
				return;
			}
			if (StringUtils.isPhone(phone)) {
				register();
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_LONG).show();
			}

		} else if (v.getId() == R.id.button1) {

			if (StringUtils.isPhone(phoneEdit.getText().toString())) {
				sendSmsCode();
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_LONG).show();
			}

		}
	}

}
