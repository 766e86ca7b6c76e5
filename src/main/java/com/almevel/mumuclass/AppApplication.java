/*
 * Sets up the application process. attachBaseContext installs MultiDex, and onCreate runs
 * AppInitializer and then initSdks before registering lifecycle callbacks that count started
 * activities. initSdks sets up, in order: the shared context, TBS, preferences, Bugly, the VM
 * policy, Umeng and WebView debugging, WeChat and QQ keys, LitePal, download recovery and the
 * cache folder, FileDownloader, NoHttp, ARouter and logging, and last the face SDK.
 * PropertiesUtil.LOGSHOW switches the debug-only behaviour throughout. The order matters where a
 * step uses what an earlier one set up, such as the database query that follows LitePal's
 * initialization.
 */
package com.almevel.mumuclass;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.liulishuo.filedownloader.FileDownloader;
import com.almevel.android.core.AppInitializer;
import com.almevel.face.APIService;
import com.almevel.face.Config;
import com.almevel.face.exception.FaceError;
import com.almevel.face.model.AccessToken;
import com.almevel.face.utils.OnResultListener;
import com.almevel.face.utils.PreferencesUtil;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.FileInfo;
import com.almevel.mumuclass.lib_common.utils.InitTBSUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

public class AppApplication extends BaseApplication {

    /**
     * Built once when the class loads; createCacheDirs makes its folders under this path.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sundata/";
    /**
     * Started-minus-stopped activity count, changed only by the lifecycle callbacks on the main
     * thread. For example, A starts (1), opens B (2), then A stops (1).
     */
    private int activityCount = 0;

    private void initSdks() {

        GlobalVariable.getInstance().setContext(this);

        InitTBSUtils.initQbSdk(this);
        //preferces 初始化
        PreferencesUtil.initPrefs(this);

        Bugly.init(this, PropertiesUtil.BUGLYKEY, PropertiesUtil.LOGSHOW);
        try {
            // Installs a VM policy from a fresh builder, replacing any earlier one; an exception
            // here is printed and startup goes on.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                builder.detectFileUriExposure();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With LOGSHOW false, Umeng catches uncaught exceptions and WebView contents cannot be
        // inspected; with LOGSHOW true it is the reverse.
        if (!PropertiesUtil.LOGSHOW) {
            MobclickAgent.setCatchUncaughtExceptions(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        } else {
            //开发模式，可调试html页面
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            MobclickAgent.setCatchUncaughtExceptions(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        UMConfigure.init(this, PropertiesUtil.UMKEY, "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");

        // Both WeChat and QQ are given the same file provider authority.
        PlatformConfig.setWeixin(PropertiesUtil.WEIXINKEY, PropertiesUtil.WEIXINVALUE);
        PlatformConfig.setWXFileProvider("com.enshi.template.fileprovider");
        PlatformConfig.setQQZone(PropertiesUtil.QQKEY, PropertiesUtil.QQVALUE);
        PlatformConfig.setQQFileProvider("com.enshi.template.fileprovider");

        // Must come before resetFinishedDownloads, whose thread queries through DataSupport.
        LitePalApplication.initialize(this);

        resetFinishedDownloads();
        createCacheDirs();

        FileDownloader.setup(this);

        // Progress callbacks reach the UI thread at most once per 1000 ms, and up to 3 tasks use
        // the network at once.
        FileDownloader.setGlobalPost2UIInterval(1000);
        FileDownloader.enableAvoidDropFrame();
        FileDownloader.getImpl().setMaxNetworkThreadCount(3);

        // Connect and read timeouts are both 90000 ms, that is 90 s.
        NoHttp.initialize(InitializationConfig.newBuilder(this)
                .connectionTimeout(90000)
                .readTimeout(90000)
                .build());

        Logger.setDebug(PropertiesUtil.LOGSHOW);

        Utils.init(this);

        //ARouter初始化
        if (PropertiesUtil.LOGSHOW) {
            // ARouter applies openLog and openDebug only when called before init, as here.
            ARouter.openLog();
            ARouter.openDebug();
        }
        registerRouteGroups(new ARouter$$Root$$arouterapi(), new ARouter$$Root$$app());
        ARouter.init(this);

        // Logging is on for LOGSHOW builds or whenever Utils.isDebug(this) is true; this comes
        // after Utils.init.
        LogUtil.mOpen = PropertiesUtil.LOGSHOW || Utils.isDebug(this);

        // Runs last, so its asynchronous token request starts after every other step above.
        initFaceSdk();
    }

    /**
     * ARouter finds its route tables by scanning the installed dex files; where there are none to scan
     * (the app running on a plain JVM) nothing would be found, so the groups of these roots (ARouter's
     * own, then the app's, written by its annotation processor) are added before init. Adding a group
     * that a scan also finds only loads the same routes again.
     */
    private void registerRouteGroups(IRouteRoot... roots) {
        // Keyed by group name, so a name loaded by both roots ends up with a single class.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        for (IRouteRoot root : roots) {
            root.loadInto(groups);
        }
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            try {
                // newInstance needs an accessible no-argument constructor; a group that fails is
                // printed and skipped, and the remaining groups are still added.
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createCacheDirs() {
        // mkdirs also creates storageRoot itself if it is missing.
        File folder = new File(storageRoot + "small/");
        if(!folder.exists()){
            folder.mkdirs();
        }
    }

    private void resetFinishedDownloads() {
        // Runs on its own thread so the database update does not hold up onCreate; rows with
        // finishedCode 1 are set to 2 and saved one by one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //共数据库设置所有下载标识为中断
                List<FileInfo> finishedInfos = DataSupport.where("finishedCode = 1").find(FileInfo.class);
                for(int i = 0; i < StringUtils.getListSize(finishedInfos); i++){
                    finishedInfos.get(i).setFinishedCode(2);
                    finishedInfos.get(i).save();
                }
            }
        }).start();
    }

    private void initFaceSdk() {
        // The license is loaded first; configureFaceTracker then tunes the tracker from this same
        // manager.
        FaceSDKManager.getInstance().init(this, Config.licenseID, Config.licenseFileName);
        configureFaceTracker();
        // 初始化AccessToken
        APIService.getInstance().init(this);
        APIService.getInstance().setGroupId(Config.groupID);
        // The token is fetched asynchronously with the API and secret keys; the listener logs the
        // token on success or prints the error, and startup does not wait for either.
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                logAccessToken(result);
            }

            private void logAccessToken(AccessToken token) {
                LogUtil.i("wtf", "AccessToken->"+token.getAccessToken());
            }

            @Override
            public void onError(FaceError error) {
                LogUtil.e("xx", "AccessTokenError:"+error);
                error.printStackTrace();
            }
        }, this, Config.apiKey, Config.secretKey);
    }

    private void configureFaceTracker() {
        // Thresholds are passed to the tracker as given; quality checking is on and live
        // verification off.
        FaceTracker faceTracker = FaceSDKManager.getInstance().getFaceTracker(this);
        faceTracker.set_blur_thr(0.5f);
        faceTracker.set_illum_thr(40f);
        faceTracker.set_cropFaceSize(100);
        faceTracker.set_eulur_angle_thr(45,45,45);
        faceTracker.set_min_face_size(100);
        faceTracker.set_notFace_thr(0.6f);
        faceTracker.set_occlu_thr(0.5f);
        faceTracker.set_isCheckQuality(true);
        faceTracker.set_isVerifyLive(false);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.getInstance().init(this);
        initSdks();
        // Only start and stop change activityCount; the other callbacks are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                LogUtil.e("onActivityStarted", "" + activityCount);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                LogUtil.i("onActivityStopped", "" + activityCount);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
