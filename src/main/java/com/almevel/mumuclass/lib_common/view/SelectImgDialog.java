/*
 * Shows a bottom sheet offering camera capture or an album pick as soon as the object is
 * constructed, and delivers the chosen images through getResult once the host Activity forwards
 * its onActivityResult. Each instance reserves a new timestamped .jpg path in
 * BaseApplication.CACHEPATH as the camera output. Both buttons check permissions through
 * PermissionUtil first and show a hint instead of launching when one is missing. Album results
 * arrive as a serialized list of ImageData under "list" and are capped at maxCount, with a floor
 * of one. The getResult methods are empty here, so results reach a caller only through an
 * override.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.testpic.ImageGridActivity;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.PermissionUtil;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.template.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照/相册选图对话框(不裁剪). 创建即显示; 宿主Activity的onActivityResult需转给onActivityResult.
 * 拍照或单选的结果走getResult(File), maxCount大于1时相册多选的结果走getResult(List)。
 */
public class SelectImgDialog {

    /**
     * The host must pass results with these request codes to onActivityResult unchanged for them
     * to be recognized.
     */
    public final static int REQUST_CAMARE = 2;// 相机请求码
    public final static int REQUST_PHOTOSELECT = 3;// 相册选择请求码

    private Activity context;
    /**
     * 不为空时显示选中的(第一张)图片
     */
    private ImageView headerIv;
    private int maxCount;
    private File mOutputFile;

    public SelectImgDialog(Activity context, ImageView headerIv, int maxCount) {
        this.context = context;
        this.headerIv = headerIv;
        this.maxCount = maxCount;
        // Shown from the constructor, so creating the object is enough to display the sheet.
        showDialog();
    }

    private void showDialog() {
        File dir = new File(BaseApplication.CACHEPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the path is chosen here; the camera app writes into this file.
        mOutputFile = new File(dir, System.currentTimeMillis() + ".jpg");
        final Dialog dialog = new Dialog(context, R.style.Transparent_record);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.layout_common_selectheader, null);
        // A tap on the backdrop root dismisses the sheet, like a tap outside it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.camare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture needs both camera and storage permission; on a missing one the sheet
                // stays open.
                if (checkPermission(PermissionUtil.hasCameraPermissions(context), "打开相机权限")) {
                    return;
                }
                if (checkPermission(PermissionUtil.hasStoragePermissions(context), "打开存储权限")) {
                    return;
                }
                startCapture();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission(PermissionUtil.hasStoragePermissions(context), "打开存储权限")) {
                    return;
                }
                Intent intent = new Intent(context, ImageGridActivity.class);
                // isSingle is true for a maxCount of 0 or 1.
                intent.putExtra("isSingle", maxCount <= 1);
                context.startActivityForResult(intent, REQUST_PHOTOSELECT);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        view.findViewById(R.id.linearLayout).startAnimation(anim);
        dialog.show();
    }

    /**
     * @return true when the permission is missing (a hint is then shown)
     */
    private boolean checkPermission(boolean granted, String what) {
        if (!granted) {
            new PermissionUtil(context, "调用权限失败,请到手机的\"设置-权限管理-" + PropertiesUtil.appName + "\"" + what);
            return true;
        }
        return false;
    }

    private void startCapture() {
        Uri imgUri = Uri.fromFile(mOutputFile);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUST_PHOTOSELECT && data != null) {
            List<ImageData> list = (List<ImageData>) data.getSerializableExtra("list");
            List<File> files = new ArrayList<File>();
            if (list != null) {
                for (ImageData imageData : list) {
                    // Entries with an empty path are skipped without counting; example: maxCount 3
                    // with five valid picks keeps the first three, and maxCount 0 still keeps one.
                    if (!TextUtils.isEmpty(imageData.getBigUri()) && files.size() < Math.max(1, maxCount)) {
                        files.add(new File(imageData.getBigUri()));
                    }
                }
            }
            if (files.isEmpty()) {
                return;
            }
            // In multi-select the preview shows only the first image.
            showHeader(files.get(0));
            // The branch follows maxCount, not the number picked, so with maxCount 2 a single pick
            // still arrives as a list.
            if (maxCount > 1) {
                getResult(files);
            } else {
                getResult(files.get(0));
            }
        } else if (requestCode == REQUST_CAMARE) {
            // A cancelled capture leaves the file empty.
            if (mOutputFile != null && mOutputFile.length() > 0) {
                try {
                    // A failed gallery update is only logged and does not block the result.
                    FileUtil.updateGallery(context, mOutputFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showHeader(mOutputFile);
                getResult(mOutputFile);
            }
        }
    }

    private void showHeader(File file) {
        if (headerIv != null) {
            ImageLoader.loadFromFile(context, file, headerIv);
        }
    }

    /**
     * 拍照或单选的结果
     */
    public void getResult(File file) {

    }

    /**
     * maxCount大于1时相册多选的结果, 最多maxCount张
     */
    public void getResult(List<File> files) {

    }
}
