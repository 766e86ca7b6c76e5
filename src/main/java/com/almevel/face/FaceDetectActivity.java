package com.almevel.face;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

/**
 * 人脸采集(录入刷脸登录用的人脸). 这里的人脸识别 SDK 只是替身(没有摄像头, 没有授权),
 * 不能采集, 页面如实说明
 */
public class FaceDetectActivity extends BaseViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unavailable);
        setBack(true);
        setTitle("人脸采集");
        ((TextView) findViewById(R.id.unavailable_msg_tv)).setText("人脸采集在此设备上不可用，未录入任何人脸信息。");
        findViewById(R.id.unavailable_back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
