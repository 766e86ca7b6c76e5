/*
 * Screen for naming a new group. It shows a save button in the title bar and changes a description
 * line when the public checkbox toggles. save either warns about an empty name or closes the
 * screen. onCreate binds the views before initTitle and initListeners touch them.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.template.R;

public class CreateGroupsActivity extends BaseViewActivity {

    @BindView(R.id.textbtn)
    TextView mTextbtn;
    @BindView(R.id.edit_group_name)
    EditText mEditGroupName;
    @BindView(R.id.edit_group_introduction)
    EditText mEditGroupIntroduction;
    @BindView(R.id.cb_public)
    CheckBox mCbPublic;
    @BindView(R.id.second_desc)
    TextView mSecondDesc;
    @BindView(R.id.cb_member_inviter)
    CheckBox mCbMemberInviter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_groups);
        ButterKnife.bind(this);

        initTitle();
        initListeners();
        initPlaceholder();
    }

    private void initTitle() {
        setBack(true);
        setTitle(getResources().getString(R.string.new_create_groups));
        mTextbtn.setText("保存");
        mTextbtn.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        // The listener fires only on a change, so until the first toggle the description keeps
        // whatever text the layout gives it.
        mCbPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //是否为公开群
                if (isChecked) {
                    mSecondDesc.setText("加入公开群需要群主同意");
                } else {
                    mSecondDesc.setText("开发群成员邀请");
                }
            }
        });
    }

    private void initPlaceholder() {

    }

    public void save(View view) {
        String name = mEditGroupName.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so a name made only of spaces
        // passes this check.
        if (TextUtils.isEmpty(name)) {
            TabToast.showTopMsg(this, "群名称不能为空");
        } else {
            // A non-empty name just closes the activity; nothing entered on this screen is read or
            // passed on before finishing.
            finish();
        }
    }
}
