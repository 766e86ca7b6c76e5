/*
 * Wraps a MyCanvasView in a full-screen dialog on the given activity. The canvas's closed() is
 * overridden to call release(), which clears the strokes and dismisses the dialog. The host
 * forwards its picker result to onActivityResult, which decodes the chosen image and sets it on
 * the canvas.
 */
package com.almevel.views.canvasview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.Window;

import com.almevel.mumuclass.lib_common.view.canvasview.MyCanvasView;

/**
 * 全屏画板(答题时手写作答). 在画板里选图后, 由宿主页面的 onActivityResult 转给这里,
 * 把选中的图片作为画板底图
 */
public class CanvasView {

    private Activity activity;
    private Dialog dialog;
    private MyCanvasView canvas;

    public CanvasView(Activity activity) {
        this.activity = activity;
        // The anonymous subclass ties closing the canvas to release(), so closing from inside the
        // canvas also clears it and hides the dialog.
        canvas = new MyCanvasView(activity) {
            @Override
            protected void closed() {
                super.closed();
                release();
            }
        };
        // init() runs before the canvas is placed in the dialog.
        canvas.init();
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(canvas, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 选图返回: 把图片设为画板底图
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any OK result that carries a data URI is treated as the
        // picked image.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || canvas == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            // Decodes the full image through the content resolver; on failure the stack trace is
            // printed and the canvas keeps its previous image.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
            if (bitmap != null) {
                canvas.setImgBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭画板并清空笔迹
     */
    public void release() {
        // Both steps are guarded, so a repeated call, or a call while the dialog is hidden, only
        // does what still applies.
        if (canvas != null) {
            canvas.clear();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
