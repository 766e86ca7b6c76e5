/*
 * Builds the app's dialogs in three forms. show() gives standard AlertDialog messages,
 * showPublicDialog builds a layout by hand with an icon and two equal-width buttons, and
 * forceUpload shows a non-cancellable countdown that calls CancelDialogListener.cancel() when time
 * runs out. Each method creates its dialog, shows it only while the activity is not finishing, and
 * returns it either way so the caller can dismiss it later.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 统一样式的提示对话框
 */
public class DialogUtil {

    /**
     * 强制提交倒计时结束的回调
     */
    public interface CancelDialogListener {
        /**
         * Called once the countdown ends, after the dialog has been dismissed.
         */
        void cancel();
    }

    /**
     * 单按钮提示框, 点击按钮关闭
     */
    public static AlertDialog show(String title, String msg, String btnText, Activity activity) {
        // A null listener still yields a working button, because AlertDialog buttons dismiss the
        // dialog on click by themselves.
        return show(title, msg, btnText, activity, null);
    }

    /**
     * 单按钮提示框
     */
    public static AlertDialog show(String title, String msg, String btnText, Activity activity,
                                   DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // An empty title is skipped so no blank title area is shown.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(btnText, listener);
        return showDialog(activity, builder);
    }

    /**
     * 确定/取消提示框
     */
    public static AlertDialog show(String title, String msg, String positiveText, String negativeText, Activity activity,
                                   DialogInterface.OnClickListener positiveListener,
                                   DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        return showDialog(activity, builder);
    }

    /**
     * The dialog is created before the finishing check, so an object is returned even when nothing
     * is shown. Showing a dialog for a finishing activity can fail on its window token, which is
     * why that case is skipped.
     */
    private static AlertDialog showDialog(Activity activity, AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 带图标的两按钮对话框. 图标为 0 或标题为空时不显示; 点击任一按钮先关闭对话框再回调
     */
    public static AlertDialog showPublicDialog(Activity activity, int iconRes, String title, String content,
                                               String leftText, String rightText,
                                               final View.OnClickListener leftListener,
                                               final View.OnClickListener rightListener) {
        // 16 dp padding on three sides, halved at the bottom edge and between stacked elements.
        int pad = DisplayUtil.dip2px(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad / 2);

        // 0 is not a valid resource id, so it means no icon.
        if (iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            root.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, pad / 2, 0, 0);
            root.addView(titleView);
        }
        TextView contentView = new TextView(activity);
        contentView.setText(content);
        contentView.setTextSize(16);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad / 2, 0, pad);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button left = new Button(activity);
        left.setText(leftText);
        Button right = new Button(activity);
        right.setText(rightText);
        // Width 0 with weight 1 on both buttons splits the row evenly whatever the label lengths.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(left, params);
        buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The builder gets no title, message or buttons; the custom view is the whole content, so
        // its buttons are wired by hand below.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(root).create();
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the callback open another dialog or finish
                // the activity without this one still on screen.
                dialog.dismiss();
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });
        // activity must be non-null here, since it has already been used to build every view
        // above.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 作答时间到: 不可取消的倒计时提示, seconds 秒后关闭并回调 listener.cancel() 提交作答
     */
    public static AlertDialog forceUpload(Activity activity, final CancelDialogListener listener, int seconds) {
        // %d receives the whole seconds remaining.
        final String tip = "作答时间已到，%d秒后将自动提交";
        // setCancelable(false) blocks the back key, and the touch-outside call blocks outside
        // taps, so only the timer or the caller can close it.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(String.format(tip, seconds))
                .setCancelable(false)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        // The timer starts even when the dialog was not shown, so listener.cancel() still fires
        // for a finishing activity. The long multiply keeps large second counts from overflowing
        // int.
        new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive slightly under whole seconds, such as 4,990 ms, so ceil shows 5
                // rather than 4.
                dialog.setMessage(String.format(tip, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                // Guards the case where the dialog was never shown or was already dismissed
                // through the returned reference.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.cancel();
                }
            }
        }.start();
        return dialog;
    }
}
