// Replacement for com.zhaojin.myviews.Loading, written from the callers: a modal loading dialog (spinner and an
// optional message) that the request listeners show while a request runs and dismiss when it ends.
package com.zhaojin.myviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Loading extends Dialog {

    private final TextView messageView;

    public Loading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, dp(context, 10), 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
    }

    public static Loading show(Loading loading, Context context) {
        return show(loading, context, "", true);
    }

    public static Loading show(Loading loading, Context context, String message) {
        return show(loading, context, message, true);
    }

    /**
     * 显示加载框; loading 为空时新建一个, 否则复用它
     *
     * @param cancelable 返回键能否关闭
     */
    public static Loading show(Loading loading, Context context, String message, boolean cancelable) {
        if (loading == null) {
            loading = new Loading(context);
        }
        loading.setMessage(message);
        loading.setCancelable(cancelable);
        // 只有仍在前台的 Activity 才能显示对话框
        Activity activity = activityOf(context);
        if (activity != null && !activity.isFinishing() && !loading.isShowing()) {
            loading.show();
        }
        return loading;
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // 所在窗口已经关闭
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
