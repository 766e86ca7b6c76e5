package com.almevel.orc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.template.R;

/**
 * 信息采集(证件文字识别). 文字识别依赖的云服务在这里连不上, 页面如实说明
 */
public class OrcMainActivity extends BaseViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unavailable);
        setBack(true);
        setTitle("信息采集");
        ((TextView) findViewById(R.id.unavailable_msg_tv)).setText("文字识别服务无法连接，暂不能识别证件信息。");
        findViewById(R.id.unavailable_back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
