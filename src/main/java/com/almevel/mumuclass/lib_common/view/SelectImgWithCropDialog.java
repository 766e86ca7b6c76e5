/*
 * Shows a bottom sheet that offers a camera shot or an album pick, then sends the chosen image
 * into a square-start UCrop screen. Every constructor shows the dialog at once, and each new
 * dialog gets a fresh timestamped camera target in mOutputFile. The camera, album grid and crop
 * screen all report back through the host's onActivityResult, which must be forwarded to this same
 * instance. That instance holds mOutputFile and the crop destination file, and it routes each
 * request code to the next step. A finished crop is passed to getResult(File), which does nothing
 * here, so the caller overrides it to receive the image.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.testpic.ImageGridActivity;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.PermissionUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 头像选择对话框
 */
public class SelectImgWithCropDialog {
    /**
     * The Activity that launches the camera, grid and crop screens; the Fragment constructor uses
     * the fragment's activity here and keeps fragment so the crop result goes back to the
     * fragment.
     */
    private Activity context;
    private Fragment fragment;
    /**
     * Request codes the host must route back into onActivityResult; the crop screen returns with
     * code 69, which is handled there as well.
     */
    public final static int REQUST_CAMARE = 2;// 相机请求码
    public final static int REQUST_PHOTOSELECT = 3;// 相册选择请求码
    private ImageView headerIv;

    /**
     * When true, the album option is hidden and only the camera is offered.
     */
    private boolean disSelectImg;

    /**
     * 创建保存图像的文件 手机相机;
     */
    private File mOutputFile;

    private static final int VIDEO_CAPTURE = 0x9c;

    /**
     * Destination of the latest crop, set by cropBitmap and handed to getResult when the crop
     * screen returns, so the crop must finish on the instance that started it.
     */
    private File file;


    /**
     * Single selection, with no preview view and the album option shown.
     */
    public SelectImgWithCropDialog(Activity context) {
        this(context, null, true);
    }

    /**
     * The fragment must already be attached, since its activity is used to build and show the
     * dialog.
     */
    public SelectImgWithCropDialog(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        showdialog(createPath(), true);
    }

    public SelectImgWithCropDialog(Activity context, ImageView headerIv, boolean isSingle) {
        this.headerIv = headerIv;
        this.context = context;
        showdialog(createPath(), isSingle);
    }

    public SelectImgWithCropDialog(Activity context, boolean disSelectImg) {
        this.context = context;
        this.disSelectImg = disSelectImg;
        showdialog(createPath(), true);
    }

    public SelectImgWithCropDialog(Activity context, ImageView headerIv, boolean isSingle, boolean disSelectImg) {
        this.headerIv = headerIv;
        this.context = context;
        this.disSelectImg = disSelectImg;
        showdialog(createPath(), isSingle);
    }


    /**
     * Returns the application cache path, creating the directory first if it does not exist.
     */
    private String createPath() {
        File dir;
        String path = BaseApplication.CACHEPATH;
        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return path;
    }

    private void showdialog(String path, final boolean isSingle) {
        // Each dialog names its capture file after the current millisecond, so a new dialog does
        // not reuse an earlier capture's file.
        mOutputFile = new File(path, System.currentTimeMillis() + ".jpg");
        final Dialog dialog = new Dialog(context, R.style.Transparent_record);
        dialog.setCanceledOnTouchOutside(true);// 点击屏幕时取消对话框
        View view = View.inflate(context, R.layout.layout_common_selectheader, null);
        // Tapping the root view around the panel dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.camare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each check shows its own prompt and returns true when its permission is
                    // missing, so capture starts only with both camera and storage granted.
                    if (checkCameraPermission()) {
                        return;
                    }
                    if (checkStoragePermission()) {
                        return;
                    }

                    startCapture();
                } catch (Exception e) {
                    e.printStackTrace();
                    String tips = "调用权限失败,请到手机的\"设置-权限管理-" + PropertiesUtil.appName + "\"打开相机权限";
                    new PermissionUtil(context, tips);
                }
                dialog.dismiss();
            }
        });

        TextView selectTv = (TextView) view.findViewById(R.id.select);

        if (disSelectImg) {
            selectTv.setVisibility(View.GONE);
        }

        view.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            /**
             * 相册
             */
            @Override
            public void onClick(View v) {
                // 打开相册进行选择
                if (checkStoragePermission()) {
                    return;
                }
                // When storage permission is missing, the early return leaves the dialog open.
                startImageGrid(context, isSingle);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        view.findViewById(R.id.linearLayout).startAnimation(anim);
        dialog.show();
    }

    private void startImageGrid(Activity activity, boolean single) {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra("isSingle", single);
        activity.startActivityForResult(intent, REQUST_PHOTOSELECT);
    }

    private boolean checkCameraPermission() {
        if (!PermissionUtil.hasCameraPermissions(context)) {
            String tips = "调用权限失败,请到手机的\"设置-权限管理-" + PropertiesUtil.appName + "\"打开相机权限";
            new PermissionUtil(context, tips);
            return true;
        }

        return false;
    }

    private boolean checkStoragePermission() {
        if (!PermissionUtil.hasStoragePermissions(context)) {
            String tips = "没有储存权限或SD卡,请到手机的设置-权限管理-" + PropertiesUtil.appName + " 打开存储权限";
            new PermissionUtil(context, tips);
            return true;
        }

        return false;
    }

    /**
     * 开启内置摄像头
     */
    private void startCapture() {
        Uri imgUri = Uri.fromFile(mOutputFile);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imgUri = FileProvider.getUriForFile(context, PropertiesUtil.PROCESS_NAME + ".fileprovider", mOutputFile);

        }
        i.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        context.startActivityForResult(i, REQUST_CAMARE);
    }

    /**
     * 获取拍照和图片选择返回的data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The album branch uses only the first selected item. A cancelled pick with null data, or
        // an empty list, throws inside the try and is only logged.
        Uri uri = null;
        if (requestCode == REQUST_PHOTOSELECT) {
            try {
                List<ImageData> list = (ArrayList<ImageData>) data.getSerializableExtra("list");
                uri = Uri.fromFile(new File(list.get(0).getBigUri()));
                if (uri != null) {
                    cropBitmap(uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUST_CAMARE) {
            // A cancelled capture leaves the file empty or absent, and length() then returns 0, so
            // cropping starts only when the camera wrote something. The gallery update runs in
            // both cases.
            uri = Uri.fromFile(mOutputFile);

            if (mOutputFile.length() > 0 && uri != null) {
                uri = Uri.fromFile(mOutputFile);
                cropBitmap(uri);
            }

            try {
                FileUtil.updateGallery(context, mOutputFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            // 69 为裁剪界面返回的请求码
            getResult(file);
        }
    }


    /**
     * 裁剪完成后回调裁剪结果文件
     */
    public void getResult(File file) {

    }


    /**
     * Not called anywhere in this class; it is an empty hook for multi-file results.
     */
    public void getResult(List<File> files) {

    }


    /**
     * 调用第三方剪切工具 裁剪图片
     */

    private void cropBitmap(Uri uri) {
        // The cropped image goes to a timestamped file under the cache's small/ folder, replacing
        // the previous value of file.
        file = new File(BaseApplication.CACHEPATH + "small/", System.currentTimeMillis() + ".jpg");
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(file));
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 0);
        options.setToolbarColor(ActivityCompat.getColor(context, R.color.black));
        options.setToolbarWidgetColor(ActivityCompat.getColor(context, R.color.white));
        options.setStatusBarColor(ActivityCompat.getColor(context, R.color.black));
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        options.setToolbarTitle("裁剪");
        // The output is capped at 1920 by 1920 pixels, and the frame starts at a 1:1 ratio that
        // freestyle cropping lets the user change.
        uCrop.withOptions(options).withMaxResultSize(1920, 1920);
        uCrop.withAspectRatio(1F, 1F);
        // Starting through the fragment sends the crop result to the fragment's onActivityResult
        // rather than the activity's.
        if (fragment != null) {
            uCrop.start(context, fragment);
        } else {
            uCrop.start(context);
        }
    }


}
