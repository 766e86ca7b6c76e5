package com.almevel.face;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

/**
 * 人脸识别登录. 这里的人脸识别 SDK 只是替身(没有摄像头, 没有授权), 不能识别,
 * 页面如实说明并返回账号密码登录, 不会当作识别成功
 */
public class DetectLoginActivity extends BaseViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unavailable);
        setBack(true);
        setTitle("刷脸登录");
        ((TextView) findViewById(R.id.unavailable_msg_tv)).setText("人脸识别登录在此设备上不可用。\n请返回使用账号密码登录。");
        findViewById(R.id.unavailable_back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
