/*
 * Launches the system camera to take one photo into a caller-supplied Uri, with the result coming
 * back through onActivityResult under the given request code.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * 调用系统相机
 */
public class PhotoUtils {

    /**
     * 拍照, 照片写到 imageUri, 结果回到 requestCode
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to imageUri, and the grant flags let
        // the camera app read and write that Uri, for example a content Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Without a camera app a toast is shown and no result arrives.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }
}
