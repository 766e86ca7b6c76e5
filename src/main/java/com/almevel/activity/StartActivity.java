/*
 * Splash screen that waits until storage, camera and microphone permissions are granted, then
 * checks for an app update, and finally routes to login or to the main screen. onResume drives the
 * flow. If all three permissions are held it calls onPermissionsReady; otherwise checkPermissions
 * requests the first missing one, and onRequestPermissionsResult either counts the grant or shows
 * a dialog pointing to system settings. The checkUpdate callbacks feed handleVersion or, on error,
 * navigateAfterSplash, and versionChecking lets only the first of those results proceed.
 * navigateAfterSplash keeps the splash up for at least two seconds, and welcomeClicked stops that
 * automatic navigation once the user taps the welcome image.
 */
package com.almevel.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.login.LoginActivity;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.mumuclass.lib_common.entity.VersionBean;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PermissionUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.UpDataUtils;
import com.almevel.mumuclass.lib_common.utils.VersionUtil;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.WebActivity;
import com.almevel.template.R;

public class StartActivity extends BaseViewActivity {

    /**
     * Set by whichever update callback runs first (handleVersion or onError). Once it is true,
     * later version results return at once, so the update prompt or navigation happens at most
     * once per instance.
     */
    private boolean versionChecking;
    @BindView(R.id.icon)
    ImageView icon;
    /**
     * Set when the welcome image is tapped. Both the immediate and the delayed branch of
     * navigateAfterSplash check it, so neither calls navigateNext after a tap.
     */
    boolean welcomeClicked = false;
    /**
     * Filled in by showPermissionDialog and read later by its settings click listener to build the
     * package URI.
     */
    private String packageName;
    /**
     * Initialised when the activity object is constructed, so the two-second minimum in
     * navigateAfterSplash counts from construction, not from the end of the update check.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Kept so that onResume can avoid re-requesting permissions while the dialog is up, and so
     * that onDestroy can dismiss it.
     */
    private Dialog permissionDialog;
    /**
     * Counts grants received through onRequestPermissionsResult during this instance; it is never
     * reset.
     */
    private int permissionGrantCount = 0;

    /**
     * Compares the installed version code with versionBean.getVersionMixno(). A lower installed
     * code (e.g. 5 < 7) hands off to UpDataUtils.isUpdata; an equal or higher one (7 >= 7)
     * proceeds to navigation. The versionChecking guard makes any second call return immediately,
     * including one that arrives after onError has run.
     */
    private void handleVersion(VersionBean versionBean) {
        if (versionChecking) {
            return;
        }
        versionChecking = true;
        int versionCode = VersionUtil.getVersionCode(this);
        Log.e("mumu", "versionCode: " + versionCode +" VersionMixno: "+versionBean.getVersionMixno());
        // In this branch nothing in this class navigates onward; continuing past the splash is
        // left to UpDataUtils.
        if (versionCode < versionBean.getVersionMixno()) {
            new UpDataUtils(this).isUpdata(17, versionBean);
        } else {
            navigateAfterSplash();
        }
    }

    /**
     * 显示提示框
     */
    private void showPermissionDialog(String permission) {
        // The app name only goes into the message text. packageName is stored in a field because
        // the click listener below reads it after this method has returned.
        String appName = PropertiesUtil.appName;
        packageName = PropertiesUtil.PROCESS_NAME;
        // The positive button opens the system app-details page. When the user comes back,
        // onResume runs again and re-checks all three permissions. The negative button finishes
        // the activity.
        permissionDialog = DialogUtil.show("警告！", "请前往设置->应用->" + appName + "->权限中打开" + permission + "权限，否则功能无法正常运行！", "设置", "退出", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An exception from building or launching the settings intent is printed and
                // swallowed; because dismiss comes after startActivity, the dialog then stays on
                // screen.
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", packageName, null);
                    intent.setData(uri);
                    context.startActivity(intent);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                StartActivity.this.finish();
            }
        });
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Checks in a fixed order (storage, then camera, then microphone) and requests only the
        // first missing permission. Each permission has its own request code, which
        // onRequestPermissionsResult switches on. If all three are already granted it goes
        // straight to onPermissionsReady without requesting anything.
        boolean should;
        int requestCode;
        LogUtil.i("StartActivity", "requestPermission");
        String permission;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.i("StartActivity", "checkSelfPermission");
            should = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            LogUtil.i("StartActivity", should ? "shouldShowRequestPermissionRationale" : "requestPermissions");
            requestCode = 4659;
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.i("StartActivity", "checkSelfPermission");
            should = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            LogUtil.i("StartActivity", should ? "shouldShowRequestPermissionRationale" : "requestPermissions");
            requestCode = 4660;
            permission = Manifest.permission.CAMERA;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.i("StartActivity", "checkSelfPermission");
            should = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
            LogUtil.i("StartActivity", should ? "shouldShowRequestPermissionRationale" : "requestPermissions");
            requestCode = 4661;
            permission = Manifest.permission.RECORD_AUDIO;
        } else {
            onPermissionsReady();
            return;
        }

        // Only one permission is requested per call. After a grant, the next onResume asks for the
        // next missing permission.
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    /**
     * Proceeds only on the third counted grant. For example, granting storage, camera and
     * microphone one after another gives counts 1, 2 and 3, and the third triggers
     * onPermissionsReady. Permissions that were already held are not counted; those paths reach
     * onPermissionsReady through checkPermissions or onResume instead.
     */
    private void onPermissionGranted() {
        ++permissionGrantCount;
        if (permissionGrantCount > 2) {
            onPermissionsReady();
        }
    }

    /**
     * Called from onResume, checkPermissions and onPermissionGranted, so the update check can
     * start more than once. versionChecking limits what follows to the first result.
     */
    private void onPermissionsReady() {
        checkUpdate();
    }

    /**
     * 读取已保存的用户，判断跳转的页面
     */
    private void navigateNext() {
        // An empty saved user string sends the user to login. Otherwise the string is parsed as
        // JSON into a User, stored in GlobalVariable, and the main screen opens. A parse result of
        // null also goes to login. Every path finishes this activity, so back navigation does not
        // return to the splash.
        String userStr = SaveDate.getInstence(this).getUser();
        if (TextUtils.isEmpty(userStr)) {
            LoginActivity.start(this, null);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        } else {
            User user = JsonUtils.objectFromJson(userStr, User.class);
            if (user == null) {
                LoginActivity.start(this, null);
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                finish();
                return;
            }
            GlobalVariable.getInstance().setUser(user);
            MainActivity.start(this, null);
        }
        finish();
    }

    private void checkUpdate() {
        Log.e("mumu","interfase:"+HttpClient.interfase);
        // The anonymous UpDataUtils forwards a version result to handleVersion. onError skips the
        // version comparison and goes to navigateAfterSplash, setting versionChecking itself so
        // that a late version result cannot start a second navigation.
        UpDataUtils task = new UpDataUtils(this) {
            @Override
            public void onError() {
                super.onError();
                if (versionChecking) {
                    return;
                }
                versionChecking = true;
                navigateAfterSplash();
            }

            @Override
            public void onVersionBean(Context context, VersionBean versionBean, String version) {
                handleVersion(versionBean);
            }
        };
        task.checkUpData(this, "");
    }

    public void navigateAfterSplash() {
        // Enforces a minimum splash time of 2000 ms from startTime. Example: if the check finishes
        // 600 ms after construction, navigateNext is posted with a 1400 ms delay; at 2500 ms it
        // runs at once.
        long delayTime = System.currentTimeMillis() - startTime;
        if (delayTime >= 2000) {
            if (!welcomeClicked) {
                navigateNext();
            }

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the delay expires, because the welcome image may have
                    // been tapped during the wait and the tap handler has already navigated.
                    if (!welcomeClicked) {
                        navigateNext();
                    }
                }
            }, 2000 - delayTime);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        ButterKnife.bind(this);
        // The welcome image is loaded and made clickable only when the saved user has a non-empty
        // welcome URL. Otherwise the icon keeps whatever the layout gives it.
        if (AppHelper.getUser2(this) != null && !TextUtils.isEmpty(AppHelper.getUser2(this).getAppWelcome())) {

            ImageLoader.load(this, icon, AppHelper.getUser2(this).getAppWelcome());
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap runs navigateNext first, then opens the welcome link on top of that
                    // screen. It sets welcomeClicked so that the pending splash navigation does
                    // not open a second login or main screen.
                    navigateNext();
                    WebActivity.start(StartActivity.this, "", AppHelper.getUser2(StartActivity.this).getAppWelcomeLink());
                    welcomeClicked = true;
                    finish();
                }
            });
        }
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);

        // Prefixes the value from VersionUtil.getVersion with V, so 1.2.3 appears as V1.2.3 after
        // the label.
        tvVersion.setText("版本" + String.format("V%s", VersionUtil.getVersion(this)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog only if it exists and is still showing, and skips it while the
        // activity is finishing.
        if (permissionDialog != null && permissionDialog.isShowing() && !isFinishing()) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String permission;

        // Maps each request code from checkPermissions back to its permission. A first result of
        // PERMISSION_GRANTED advances the grant counter. A denial or an empty result array shows
        // the settings dialog with that permission's display name. Unknown request codes are
        // ignored.
        switch (requestCode) {
            case 4661:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted();
                } else {
                    permission = "麦克风";
                    showPermissionDialog(permission);
                }

                break;

            case 4659:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted();
                } else {
                    permission = "存储";
                    showPermissionDialog(permission);
                }

                break;
            case 4660:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted();
                } else {
                    permission = "相机";
                    showPermissionDialog(permission);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on first start and on every return from the permission prompt or the settings
        // screen. With all three permissions held it goes straight to the update check; otherwise
        // checkPermissions asks for the next missing one.
        super.onResume();
        boolean storage = PermissionUtil.hasStoragePermissions(this);
        boolean camera = PermissionUtil.hasCameraPermissions(this);
        boolean audio = PermissionUtil.hasAudioPermissions(this);
        if (storage && camera && audio) {
            onPermissionsReady();
        } else {
            // Only ask again when the settings dialog is not already on screen
            if (permissionDialog == null || !permissionDialog.isShowing()) {
                checkPermissions();
            }
        }
    }
}
