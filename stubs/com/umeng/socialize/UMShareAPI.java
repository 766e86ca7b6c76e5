// Plain stand-in for the Umeng share SDK: answers as on a device where no share/sign-in app is installed; nothing is launched or sent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** 客户端未安装时的错误码，调用方按消息里的 "2008" 识别 */
    static final String NOT_INSTALLED = "2008: app not installed";

    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * 没有拉起过任何平台客户端，所以没有待完成的回调。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /**
     * 获取平台用户信息：客户端不在，直接回调 onError。
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable(NOT_INSTALLED));
        }
    }
}
