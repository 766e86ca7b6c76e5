/*
 * Gets a text-recognition access token with key and secret, then hands it to the
 * household-register result screen. It reuses a status layout: a message shows progress, and a
 * back button closes the screen. On success it opens ACResultActivity with the token in the
 * accessToken extra and finishes itself. On failure it logs the error and stays open with a
 * failure message.
 */
package com.almevel.orc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.template.R;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

/**
 * 信息采集(户口本识别): 向文字识别服务取令牌, 再带着令牌(accessToken)打开户口本识别页
 */
public class OrcMainActivity extends BaseViewActivity {

    private TextView msgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unavailable);
        setBack(true);
        setTitle("信息采集");
        msgText = (TextView) findViewById(R.id.unavailable_msg_tv);
        findViewById(R.id.unavailable_back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        msgText.setText("正在连接文字识别服务…");
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                Intent intent = new Intent(OrcMainActivity.this, ACResultActivity.class);
                intent.putExtra("accessToken", result.getAccessToken());
                startActivity(intent);
                // Finishing here takes this screen off the back stack, so going back from the
                // result screen skips it.
                finish();
            }

            @Override
            public void onError(OCRError error) {
                LogUtil.e("AK，SK方式获取token失败" + error.getMessage());
                msgText.setText("文字识别服务无法连接，暂不能识别证件信息。");
            }
        }, getApplicationContext(), "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }
}
