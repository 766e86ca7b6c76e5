/*
 * Shows a MyCanvasView drawing surface as a dialog, set up with a background bitmap and a drawing
 * mode. The dialog is dismissed when the view is clicked or when its closed callback runs. The
 * public setters forward colour, save-button visibility and clearing to the view. cropBitmap
 * starts a square UCrop crop into a timestamped cache file. onActivityResult, given that crop
 * result, clears the canvas and hands the file's path to sava.
 */
package com.almevel.mumuclass.lib_common.view.canvasview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class CanvasDialog extends Dialog {
    Context context;
    public final MyCanvasView myCanvasView;
    File file;
    Fragment fragment;
    File screenFile;

    public CanvasDialog(Context context, Bitmap originBg, final int type) {
        super(context, R.style.Transparent_canvas);
        this.context = context;
        // The anonymous subclass ties the view's own close action to dismissing this dialog.
        this.myCanvasView = new MyCanvasView(context){
            @Override
            protected void closed() {
                super.closed();
                CanvasDialog.this.dismiss();
            }
        };

        myCanvasView.init(originBg);
        myCanvasView.setDrawableMode(type);
        setContentView(myCanvasView);
        myCanvasView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }


    private void cropBitmap(Uri uri) {
        // The output is named with the current time in milliseconds under the cache's small
        // folder. The same field is read later by onActivityResult.
        file = new File(BaseApplication.CACHEPATH + "small/", System.currentTimeMillis() + ".jpg");
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(file));
        UCrop.Options kOptions = new UCrop.Options();
        kOptions.setAllowedGestures(1, 2, 0);
        kOptions.setToolbarColor(ActivityCompat.getColor(context, R.color.black));//设置 工具条
        kOptions.setToolbarWidgetColor(ActivityCompat.getColor(context, R.color.white));//设置 顶部条
        kOptions.setStatusBarColor(ActivityCompat.getColor(context, R.color.black));//设置 状态栏
        kOptions.setHideBottomControls(true);
        kOptions.setFreeStyleCropEnabled(true);
        kOptions.setToolbarTitle("\u88c1\u526a");//设置 顶部文本
        // The output is capped at 1920 by 1920 pixels, and the aspect ratio is set to 1:1.
        uCrop.withOptions(kOptions).withMaxResultSize(1920, 1920);
        uCrop.withAspectRatio(1.0F, 1.0F);//设置截图比例
        // The crop is started only from a fragment set through setFragment, so its result goes to
        // that fragment. With no fragment set, nothing is launched.
        if (fragment != null) {
            uCrop.start(context, fragment);
        }
    }

    public void clear() {
        myCanvasView.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored. file must already
        // have been set by cropBitmap before this branch runs.
        if (resultCode == -1) {
            // 69: 裁剪请求码
            if (requestCode == 69) {
                myCanvasView.clear();
                sava(file.getAbsolutePath());
                if (screenFile != null) {
                    screenFile.delete();
                }

            }
        }
    }

    public void sava(String path){

    }

    public void setBackgroundColor(int backgroundColor) {
        // This colours the view's paintView rather than the dialog window.
        myCanvasView.paintView.setBackgroundColor(backgroundColor);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setPaintColor(int oranged) {
        myCanvasView.setPaintColor(oranged);
    }

    public void setSaveVisible(int visibility) {
        myCanvasView.setSaveVisible(visibility);
    }

    @Override
    public void show() {
        super.show();
        // The view's show runs after the dialog window has been shown.
        myCanvasView.show();
    }
}
