/*
 * Full-screen avatar viewer for a user or a group. It draws the avatar as a screen-width square
 * centred in the layout, and on Lollipop and later it joins a shared-element transition named
 * "userIcon". start packs the four extras that onCreate reads back. Tapping the background or
 * pressing back closes the screen through closeActivity, which reverses the transition where
 * available.
 */
package com.almevel.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;
import com.almevel.views.HeadView;

/**
 * 放大头像
 */
public class BigHeadImgActivity extends Activity {


    @BindView(R.id.headView)
    HeadView headView;
    @BindView(R.id.root)
    RelativeLayout root;

    String userNo;
    String url;
    String nickName;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets keep any orientation, and phones are locked to portrait.
        if (StringUtils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_big_head_img);
        ButterKnife.bind(this);
        userNo = getIntent().getStringExtra("userNo");
        url = getIntent().getStringExtra("url");
        nickName = getIntent().getStringExtra("nickName");
        // type defaults to 1, which shows a user avatar. Any other value shows the group avatar.
        type = getIntent().getIntExtra("type", 1);


        // The screen width is used for both sides, so the avatar is square. Example: a
        // 1080-pixel-wide screen gives a 1080×1080 view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BaseViewActivity.getScreenWidth(this), BaseViewActivity.getScreenWidth(this));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headView.setLayoutParams(layoutParams);

        if (type == 1) headView.setUserHead(userNo, nickName, url);
        else headView.setGroupHead(userNo, nickName, url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headView.setTransitionName("userIcon");
            // The enter transition is held back and resumed after 200 ms, whether or not the
            // avatar has finished loading by then.
            postponeEnterTransition();
            new Handler().postDelayed(new Runnable() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void run() {
                    startPostponedEnterTransition();
                }
            }, 200);
        }
    }

    @OnClick(R.id.root)
    public void onClick() {
        closeActivity();
    }

    /**
     * 关闭activity
     */
    private void closeActivity() {
        // On Lollipop and later, the screen closes with the reverse shared-element transition.
        // Older versions simply finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    public static void start(Context context, String userNo, String url, String nickName, int type) {
        Intent intent = new Intent(context, BigHeadImgActivity.class);
        intent.putExtra("userNo", userNo);
        intent.putExtra("url", url);
        intent.putExtra("nickName", nickName);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }
}
