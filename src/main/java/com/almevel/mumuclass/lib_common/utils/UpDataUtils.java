/*
 * Asks the server for the latest app version and shows the update dialogs. A caller subclasses it,
 * overrides the two empty callbacks, and from onVersionBean calls isUpdata with one of the two
 * constants. Both dialogs are shown on the Activity given to the constructor, and that Activity is
 * finished when the user declines a forced update.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.VersionBean;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.DialogDownloadApp;
import com.almevel.mumuclass.lib_common.view.DownLoadVersionDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查版本更新: checkUpData 向服务器取最新版本, 结果交给 onVersionBean, 失败时 onError;
 * isUpdata 弹出更新提示, 17 为强制更新(取消即退出), 18 为可选更新
 */
public class UpDataUtils {

    public static final int FORCE_UPDATE = 17;
    public static final int OPTIONAL_UPDATE = 18;

    private final Activity activity;

    public UpDataUtils(Activity activity) {
        this.activity = activity;
    }

    public void checkUpData(final Context context, final String version) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        // The installed versionCode is sent with type "android"; if the package lookup fails it
        // goes out as "0".
        params.put("versionCode", String.valueOf(VersionUtil.getVersionCode(context)));
        HttpClient.getAppVersion(context, params, new PostListenner(context) {
            @Override
            protected void code2000(ResponseResult result) {
                // Each override calls super first, so PostListenner's own handling of the response
                // runs before this class's callback.
                super.code2000(result);
                // A result that does not parse into a VersionBean counts as an error, so each of
                // the three response paths ends in one of the two callbacks.
                VersionBean versionBean = JsonUtils.objectFromJson(result.getResult(), VersionBean.class);
                if (versionBean == null) {
                    onError();
                } else {
                    // The version string given to checkUpData is passed through unchanged, for the
                    // subclass to compare.
                    onVersionBean(context, versionBean, version);
                }
            }

            @Override
            protected void codeOther(ResponseResult result) {
                super.codeOther(result);
                onError();
            }

            @Override
            protected void error() {
                super.error();
                onError();
            }
        });
    }

    /**
     * Does nothing by default; override it to decide whether to call isUpdata.
     */
    public void onVersionBean(Context context, VersionBean versionBean, String version) {
    }

    public void onError() {
    }

    public void isUpdata(final int type, final VersionBean versionBean) {
        final DownLoadVersionDialog dialog = new DownLoadVersionDialog(activity);
        // The dialog is not cancelable, so the back key cannot close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setMessage(versionBean.getContent());
        dialog.setLeft_btn(type == FORCE_UPDATE ? "退出" : "以后再说");
        dialog.setRight_btn("立即更新");
        dialog.left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining a forced update finishes the Activity; declining an optional one only
                // closes the dialog.
                if (type == FORCE_UPDATE) {
                    activity.finish();
                }
            }
        });
        dialog.right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The download dialog gets the APK URL from the same VersionBean whose content was
                // shown.
                new DialogDownloadApp(activity, R.style.MyDialogStyle, versionBean.getApkUrl()).show();
            }
        });
    }
}
