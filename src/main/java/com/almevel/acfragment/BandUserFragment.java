/*
 * Lets the user enter a user name and password, and allows confirming only when both are filled
 * and the password has at least six characters. onCreateView inflates the layout once into
 * rootView, binds the views, then attaches watchers that re-run updateConfirmState on every edit.
 * onDestroyView releases the binding. Confirming shows a toast and calls the empty onBindSuccess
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almevel.template.R;

public class BandUserFragment extends Fragment {

    @BindView(R.id.user_et)
    EditText userEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.confirm)
    Button confirm;

    private Unbinder unbinder;
    private View rootView;

    private void bindWatchers() {
        // Both watchers act in onTextChanged, so the button reflects each edit as it happens,
        // deletions included.
        userEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 当用户名与密码都不为空，且密码位数不少于六位时，才可以提交绑定
     */
    private void updateConfirmState() {
        String user = userEt.getText().toString();
        String password = passwordEt.getText().toString();
        // Length counts the raw characters, spaces included. For example "abc12" (5) keeps the
        // button disabled with un_click_bt, while "abc123" (6) with a non-empty user name enables
        // it with select_maincolor_r4_bg.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password) || password.length() < 6) {
            confirm.setEnabled(false);
            confirm.setBackgroundResource(R.drawable.un_click_bt);
        } else {
            confirm.setEnabled(true);
            confirm.setBackgroundResource(R.drawable.select_maincolor_r4_bg);
        }
    }

    /**
     * Runs after the confirm toast; empty here, so a subclass overrides it to act on the
     * submission.
     */
    public void onBindSuccess() {

    }

    @OnClick({R.id.confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                Toast.makeText(getActivity(), "已提交绑定", Toast.LENGTH_SHORT).show();
                onBindSuccess();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_band_user, container, false);
        }

        // Views must be bound before bindWatchers touches userEt and passwordEt.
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
