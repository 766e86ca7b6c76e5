/*
 * Checks runtime permissions, and when an instance is created, shows a dialog that can send the
 * user to the app's system settings page. Building an instance is itself the action of showing the
 * dialog. The static checks return true only if every listed permission is granted.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查; 创建实例时弹出缺少权限的说明, 可去系统设置中打开
 */
public class PermissionUtil {

    /**
     * 弹出提示 tips, "去设置" 打开本应用的系统设置页
     */
    public PermissionUtil(final Activity activity, String tips) {
        // No dialog is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogUtil.show("权限申请", tips, "去设置", "取消", activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the app's details page in system settings, where the user can turn
                // permissions on by hand; the cancel button is given no listener.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        }, null);
    }

    private static boolean granted(Context context, String... permissions) {
        // Stops at the first permission not granted; an empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasCameraPermissions(Activity activity) {
        return granted(activity, Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermissions(Activity activity) {
        // Both read and write must be granted.
        return granted(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasAudioPermissions(Activity activity) {
        return granted(activity, Manifest.permission.RECORD_AUDIO);
    }
}
