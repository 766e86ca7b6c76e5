/*
 * Starts the Tencent X5 web-kernel setup when a network connection is available and records that
 * it was started. On completion it posts a QBSinitEvent on the default EventBus and stores the
 * success flag. The download and install listener only logs progress.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.content.Context;

import com.almevel.mumuclass.lib_common.event.QBSinitEvent;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import org.greenrobot.eventbus.EventBus;

public class InitTBSUtils {


    public static void initQbSdk(final Context context) {

        // Offline calls return without setting the started flag or registering any callback.
        if (!NetworkUtils.isConnectNet(context)) {
            return;
        }
        LogUtil.d("dp  InitTBSUtils" + SaveDate.getInstence(context).getQBSinit());
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                // x5內核初始化完成后回调该接口，success为true时表示x5内核加载成功
                LogUtil.d("qb", "onViewInitFinished: " + success);
                EventBus.getDefault().post(new QBSinitEvent(success));
                SaveDate.getInstence(context).setQBSinitDone(success);

            }

            @Override
            public void onCoreInitFinished() {
                LogUtil.d("qb", "onCoreInitFinished");
            }

        };
        // The started flag is written before initialisation begins, so it is set even if loading
        // later fails; the outcome is stored separately in onViewInitFinished.
        SaveDate.getInstence(context).setQBSinit(true);
        //x5内核初始化接口
        QbSdk.initX5Environment(context, callback);

        //该方法主要监听内核下载、安装进度
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                LogUtil.d("qb", "tbs内核下载完成回调" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtil.d("qb", "tbs内核安装完成回调" + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtil.d("qb", "tbs下载进度监听" + i);
            }
        });

    }




}
