/*
 * Shows a full-screen editor with a top bar, cancel on the left and save on the right, above a
 * DrawView that fills the rest. DrawView is an inner class that reads the dialog's mode,
 * paintColor and canvasColor each time init runs, so colors set through the setters survive a
 * later init with a new bitmap. Saving asks the view for a file path. Only when that succeeds does
 * the dialog close and call onSaved, which callers override to receive the path.
 */
package com.almevel.mumu.task.view.canvasview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.view.canvasview.MyCanvasView;

/**
 * 批改用的全屏画板: 学生作答图片作背景, 老师在上面批注, 点"保存"把合成图存成文件并回调 onSaved(path).
 * drawView.init(bitmap) 换一张背景重新开始.
 */
public class CanvasDialog extends Dialog {

    public final DrawView drawView;

    /**
     * 画板控件; 再次 init 时先清掉上一次的内容
     */
    public class DrawView extends MyCanvasView {

        DrawView(Activity activity) {
            super(activity);
        }

        @Override
        public void init(Bitmap bitmap) {
            // Clears the child views left by an earlier init before the parent builds new ones, so
            // repeated init calls do not stack layers.
            removeAllViews();
            super.init(bitmap);
            setDrawableMode(mode);
            // A value of 0 means "not set" here, so a color whose int is 0 is never re-applied.
            // The first init, from the constructor, always skips both colors.
            if (paintColor != 0) {
                setPaintColor(paintColor);
            }
            if (canvasColor != 0 && paintView != null) {
                paintView.setBackgroundColor(canvasColor);
            }
        }
    }

    private final int mode;
    private int paintColor;
    private int canvasColor;

    public CanvasDialog(Activity activity, Bitmap bitmap, int mode) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // mode must be stored before drawView.init below, because init reads it.
        this.mode = mode;
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#02C7AF"));
        TextView cancel = barButton(activity, "取消");
        TextView save = barButton(activity, "保存");
        bar.addView(cancel);
        // A zero-width spacer with weight 1 pushes the save button to the right end of the bar.
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(save);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        drawView = new DrawView(activity);
        root.addView(drawView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        drawView.init(bitmap);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path;
                // If savaPath throws, a toast is shown and the dialog stays open so the user can
                // retry or cancel; onSaved is not called.
                try {
                    path = drawView.savaPath();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                onSaved(path);
            }
        });
    }

    private static TextView barButton(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * 批注图片已保存
     */
    public void onSaved(String path) {
    }

    /**
     * Same as setCanvasColor; the value is kept so that a later init re-applies it.
     */
    public void setBackgroundColor(int color) {
        setCanvasColor(color);
    }

    public void setCanvasColor(int color) {
        canvasColor = color;
        if (drawView.paintView != null) {
            drawView.paintView.setBackgroundColor(color);
        }
    }

    public void setPaintColor(int color) {
        paintColor = color;
        drawView.setPaintColor(color);
    }
}
