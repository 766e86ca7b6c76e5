/*
 * Lets the user fill in a phone number, a verification code and a new password entered twice, and
 * keeps the submit button disabled until all four fields hold text. onCreateView inflates the
 * layout once into rootView, binds the annotated views with ButterKnife, then installs the text
 * watchers; onDestroyView releases the binding. Every edit in any of the four fields re-runs
 * updateSubmitState. The two buttons only show a toast, and submit also calls the onPhoneBound
 * hook.
 */
package com.almevel.acfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almevel.template.R;

public class BandPhoneFragment extends Fragment {

    @BindView(R.id.identity_rg)
    RadioGroup identityRg;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.number_et)
    EditText numberEt;
    @BindView(R.id.send_bt)
    Button sendBt;
    @BindView(R.id.newpassword_et)
    EditText newpasswordEt;
    @BindView(R.id.re_password_et)
    EditText rePasswordEt;
    @BindView(R.id.submit_bt)
    Button submitBt;

    /**
     * Handle from ButterKnife.bind in onCreateView; unbinding it in onDestroyView releases the
     * bound view fields, so they must not be used after that.
     */
    private Unbinder unbinder;
    /**
     * Inflated layout kept across onCreateView calls, so the same view tree is returned when the
     * fragment's view is created again.
     */
    private View rootView;

    private void bindWatchers() {
        // Selects the first identity option by default; child 0 of the group has to be a
        // RadioButton or the cast throws.
        RadioButton rb = (RadioButton) identityRg.getChildAt(0);
        rb.setChecked(true); // default选中

        // All four watchers act in onTextChanged, so the button state follows every edit,
        // including deletions that empty a field.
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        numberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newpasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rePasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void onPhoneBound() {

    }

    /**
     * Enabled exactly when none of the four fields is empty. For example, with phone, code and new
     * password filled but the repeat field blank, the button is disabled with the un_click_bt
     * background, and it switches to select_maincolor_r4_bg once a character is typed there.
     */
    public void updateSubmitState() {
        String phone = phoneEt.getText().toString();
        String number = numberEt.getText().toString();
        String pwd = newpasswordEt.getText().toString();
        String repwd = rePasswordEt.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(number) || TextUtils.isEmpty(pwd)
                || TextUtils.isEmpty(repwd)) {
            submitBt.setEnabled(false);
            submitBt.setBackgroundResource(R.drawable.un_click_bt);
        } else {
            submitBt.setEnabled(true);
            submitBt.setBackgroundResource(R.drawable.select_maincolor_r4_bg);
        }
    }

    @OnClick({R.id.send_bt, R.id.submit_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_bt:
                // The send button only shows a short "SMS sent" toast; nothing is requested here.
                Toast.makeText(getActivity(), "短信已发送", Toast.LENGTH_SHORT).show();
                break;
            case R.id.submit_bt:
                // Toast first, then the onPhoneBound hook, which is empty here and can be
                // overridden.
                Toast.makeText(getActivity(), "已提交绑定", Toast.LENGTH_SHORT).show();
                onPhoneBound();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_band_phone, container, false);
        }

        // Binding has to come before bindWatchers, which reads the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        bindWatchers();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
