/*
 * Shows a personal or group QR-code card. start2 packs the id, avatar, name and type into the
 * launch intent, and onCreate reads them back, fills the header views, then builds the code image.
 * The type extra (1 person, 2 group) picks both the avatar style and the URL encoded in the code.
 * Encoding runs on a plain background thread, and only the finished bitmap is handed to the main
 * thread for display.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.almevel.utils.QrCodeUtils;
import com.almevel.views.HeadView;

/**
 * 我的二维码
 */
public class TwoCodeActivity extends BaseViewActivity {

    @BindView(R.id.user_icon)
    HeadView userIcon;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.code_pic)
    ImageView codePic;
    @BindView(R.id.code_bottom_tv)
    TextView code_bottom_tv;
    @BindView(R.id.code_title_tv)
    TextView code_title_tv;

    private String userNo;
    private String head;
    private String userName;
    private int type; //1,个人  2，群
    private Bitmap qrBitmap;

    /**
     * The extra keys written here must match the ones onCreate reads. When type is 2, userNo
     * carries a group id instead of a user number.
     */
    public static void start2(Context context, String userNo, String head, String userName,int type) {
        Intent starter = new Intent(context, TwoCodeActivity.class);
        starter.putExtra("userNo", userNo);
        starter.putExtra("head", head);
        starter.putExtra("name", userName);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_code);
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.two_code_card));
        setBack(true);
        userNo = getIntent().getStringExtra("userNo");
        head = getIntent().getStringExtra("head");
        userName = getIntent().getStringExtra("name");
        // A missing type extra reads as 0, which matches neither branch in showCardInfo or
        // loadQrCode.
        type = getIntent().getIntExtra("type", 0);
        showCardInfo();
        loadQrCode();
    }

    private void showCardInfo() {
        // Types other than 1 and 2 leave the avatar untouched, but the name and both captions are
        // still set.
        if (type == 1) {
            userIcon.setUserHead(userNo, userName, head);
        } else if (type == 2) {
            userIcon.setGroupHead(userNo, userName, head);
        }
        user_name.setText(userName);
        code_title_tv.setText(String.format("%s二维码名片", PropertiesUtil.appName));
        code_bottom_tv.setText(String.format("在%s上扫一扫加我", PropertiesUtil.appName));

    }

    public void loadQrCode() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = null;
                // For example, type 1 with userNo "42" encodes the base address in
                // HttpClient.interfase followed by "api/user/getPersonCard?userNo=42".
                switch (type) {
                    case 1:
                        content = HttpClient.interfase + "api/user/getPersonCard?userNo=" + userNo;
                        break;
                    case 2:
                        content = HttpClient.interfase + "api/im/joinGroup?otherGroupId=" + userNo;
                        break;
                }
                // Runs on the worker thread. The view is only touched inside runOnUiThread below,
                // because Android views may be changed only from the main thread.
                qrBitmap = QrCodeUtils.createQrCode(content, 600, 600, null);

                // A null bitmap leaves the image view empty and shows no message.
                if (qrBitmap != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            codePic.setImageBitmap(qrBitmap);
                        }
                    });
                }

            }
        }).start();


    }


}
