/*
 * Shows the add-friend screen with two entries. Scanning opens CaptureActivity, and "my code"
 * opens TwoCodeActivity with the current user's number, avatar and real name. The user is loaded
 * in onCreate, before any click can arrive.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.template.R;
import com.zsitech.oncon.barcode.core.CaptureActivity;

/**
 * 添加朋友界面
 */
public class AddPeopleActivity extends BaseViewActivity {
    private User user;

    private void initToolbar() {
        setTitle("添加朋友");
        setBack(true);
    }

    @OnClick({R.id.add_people_saom_layout, R.id.add_people_mine_code_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_people_saom_layout:   //扫一扫
                CaptureActivity.start(this,null);
                break;
            case R.id.add_people_mine_code_layout:  //我的二维码
                // Reads the user field, so it relies on onCreate having loaded it.
                TwoCodeActivity.start2(this, user.getUserNo(), user.getHead(), user.getRealName(), 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_people);
        // Binding registers the click handlers on the two entry layouts.
        ButterKnife.bind(this);
        user = AppHelper.getUser2(context);
        initToolbar();
    }
}
