/*
 * Shows a fixed message that the 易查 account platform cannot be reached and asks the user to go
 * back to password login; its one button closes the screen.
 */
package com.almevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

/**
 * 易查账号登录. 该登录由外部平台提供, 这里连不上, 页面如实说明并返回账号密码登录
 */
public class YiChaLoginActivity extends BaseViewActivity {

    /**
     * Starts the screen from any activity without extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, YiChaLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unavailable);
        setBack(true);
        setTitle("易查账号登录");
        ((TextView) findViewById(R.id.unavailable_msg_tv)).setText("易查账号登录由外部平台提供，当前无法连接该平台。\n请返回使用账号密码登录。");
        // The button only finishes this screen, returning to whichever activity opened it.
        findViewById(R.id.unavailable_back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
