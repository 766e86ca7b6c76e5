/*
 * Lets the user take a photo with the camera or pick one from the gallery, then asks a crop
 * activity for a square 300×300 version and hands the file to showImage. The constructor prepares
 * a new jpg file under AppHelper.storageDir and at once shows a bottom sheet with the two choices.
 * The host activity must forward its onActivityResult calls here. Both paths end in startCrop,
 * which sends the crop output to photoFile, and the crop result is then decoded from that same
 * file. showImage is empty here and is the hook for displaying the result.
 */
package com.almevel.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.utils.PermissionUtil;
import com.almevel.template.R;

import java.io.File;

public class PhotoPicker {


    Activity activity;
    ImageView imageView;
    /**
     * These codes tell the camera, gallery and crop results apart in onActivityResult, so the
     * activity must pass them back unchanged.
     */
    public final int requestCamera = 0x002;//拍摄照片请求标示
    public final int requestPick = 0x003;//选择照片请求标示
    public final int requestCrop = 0x004;//剪切照片请求标示

    /**
     * Holds the last decoded crop; it is recycled before the next decode replaces it.
     */
    Bitmap bitmap;

    /**
     * One file shared by every step: the camera writes into it, the crop writes its output over
     * it, and the crop result is read from it.
     */
    File photoFile;

    public PhotoPicker(Activity activity, ImageView imageView) {
        this.imageView = imageView;
        this.activity = activity;
        String dirPath = AppHelper.storageDir;
        File photoFileDir = new File(dirPath);
        // mkdir creates only the last directory level and its result is ignored, so the parent of
        // storageDir must already exist.
        if (!photoFileDir.exists()) {
            photoFileDir.mkdir();
        }
        photoFile = new File(dirPath, System.currentTimeMillis() + ".jpg");

        final Dialog dialog = new Dialog(activity, R.style.Transparent2);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(activity, R.layout.layout_selectheader, null);
        // Tapping the sheet's root view, outside its buttons, closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.camare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Without camera permission, the PermissionUtil prompt is raised and the early
                    // return leaves the sheet open.
                    if (!PermissionUtil.hasCameraPermissions(activity)) {
                        new PermissionUtil((Activity) view.getContext(), view.getContext().getResources().getString(R.string.permission_capture));
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image into photoFile instead of
                    // returning a small thumbnail in the result.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    PhotoPicker.this.activity.startActivityForResult(intent, requestCamera);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure to start the camera, for example no camera app, also raises the
                    // permission prompt before the sheet closes.
                    new PermissionUtil((Activity) view.getContext(), view.getContext().getResources().getString(R.string.permission_capture));
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    PhotoPicker.this.activity.startActivityForResult(intent, requestPick);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // With no gallery app the user sees a toast pointing to the camera instead.
                    Toast.makeText(PhotoPicker.this.activity, "未找到系统相册,请选择拍照", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in);
        view.findViewById(R.id.linearLayout).startAnimation(animation);
        dialog.show();
    }


    private void startCrop(Uri uri) {
        // The extras below are requests to whichever app handles this crop action; that app
        // decides whether it honours them.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        //可剪裁

        intent.putExtra("crop", "true");
        //宽高比是1:1

        intent.putExtra("aspectX", 1);

        intent.putExtra("aspectY", 1);
        //裁剪区图片大小是300×300

        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The crop output goes over photoFile, which is where the requestCrop branch decodes from.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

        activity.startActivityForResult(intent, requestCrop);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestPick) {
            try {
                // A gallery result carries the picked image's content Uri in its data; any
                // exception here is only logged.
                Uri originalUri = data.getData();
                if (null != originalUri) {
                    startCrop(originalUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == requestCrop) {
            // A cancelled crop keeps the image currently shown.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // The old bitmap is freed before decoding the new one, so two full images are not held
            // at once.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            // showImage runs only when the file decoded to a real image.
            if (bitmap != null && bitmap.getHeight() > 0) {
                showImage(photoFile);
            }
        } else if (requestCode == requestCamera) {
            Uri uri = Uri.fromFile(photoFile);
            // The camera result's code is not checked; an empty photoFile, as after a cancelled
            // capture, stops before cropping.
            if (photoFile.length() <= 0 || uri == null) {
                return;
            }
            startCrop(Uri.fromFile(photoFile));
        }
    }

    /**
     * Empty here; a subclass overrides it to show the cropped file.
     */
    public void showImage(File file) {
    }
}
