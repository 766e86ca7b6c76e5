/*
 * Screen that confirms a QR-code login. It reads the scanned code from the "code" intent extra and
 * shows the current user's head view. On confirm it posts the user's uid, token and the code
 * through HttpClient.login; a success response shows a toast and closes the screen. The cancel
 * button closes the screen without sending a request. ButterKnife binds the views and the click
 * handler in onCreate, so the bound fields are usable only after that call.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.template.R;
import com.almevel.views.HeadView;
import com.zhaojin.myviews.Loading;

import java.util.Map;

public class TDCloginActivity extends BaseViewActivity {


    private String qrCode;
    @BindView(R.id.login_yes)
    TextView loginYes;
    @BindView(R.id.login_no)
    Button loginNo;
    @BindView(R.id.user_icon)
    HeadView userIcon;

    /**
     * Copies extras from the given intent, such as the "code" that onCreate reads, into a new
     * explicit intent. With null extras the screen starts with no code.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, TDCloginActivity.class);

        if (null != extras) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @OnClick({R.id.login_yes, R.id.login_no})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_yes:
                User user = AppHelper.getUser2(this);
                // The saved user's uid and token, together with qrCode, form the request
                // parameters. The loading view from Loading.show is handed to PostListenner for
                // the request.
                Map map = new SortTreeMap();
                map.put("uid", user.getUid());
                map.put("token", user.getToken());
                map.put("qrcodeId", qrCode);
                HttpClient.login(this, map, new PostListenner(this, Loading.show(null, this, "正在加载")) {
                    @Override
                    protected void code2000(ResponseResult result) {
                        super.code2000(result);
                        Toast.makeText(TDCloginActivity.this, "成功", Toast.LENGTH_SHORT).show();
                        TDCloginActivity.this.finish();
                    }
                });
                break;
            case R.id.login_no:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tdclogin);
        ButterKnife.bind(this);
        setBack(true);
        setTitle("二维码登录验证");
        // Null when the intent carries no code extra; the value is sent unchanged as qrcodeId.
        qrCode = getIntent().getStringExtra("code");
        userIcon.setUserHead(AppHelper.getUser2(this).getUserNo(), AppHelper.getUser2(this).getRealName(), AppHelper.getUser2(this).getHead());
    }
}
