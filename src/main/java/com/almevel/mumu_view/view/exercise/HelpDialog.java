/*
 * Shows a question's answer and analysis in a dialog built entirely in code. A title, a scrolling
 * QuestionAnalysisLayout and a close button are stacked vertically. The window is then resized to
 * a fixed share of the screen. Tapping the close button or outside the dialog dismisses it.
 */
package com.almevel.mumu_view.view.exercise;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almevel.mumu_view.view.QuestionAnalysisLayout;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;

/**
 * 题目的"解析"弹框: 显示答案与解析.
 * answerEnabled 为 true 表示还在作答, 此时不显示"我的答案".
 */
public class HelpDialog extends Dialog {

    public HelpDialog(Context context, ResQuestionListBean question) {
        this(context, question, false);
    }

    public HelpDialog(Context context, ResQuestionListBean question, boolean answerEnabled) {
        super(context);
        // Must come before setContentView, since Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("解析");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, padding);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        QuestionAnalysisLayout analysisLayout = new QuestionAnalysisLayout(context);
        // The learner's own answer is shown only once answering has ended.
        analysisLayout.setShowMyAnswer(!answerEnabled);
        analysisLayout.setNeedAnalysis(true);
        analysisLayout.setData(question);
        scrollView.addView(analysisLayout);
        // Zero height with weight 1 gives the scroll area all space left between the title and the
        // close button, so long analyses scroll while both stay visible.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        TextView close = new TextView(context);
        close.setText("关闭");
        close.setGravity(Gravity.CENTER);
        close.setTextColor(Color.parseColor("#02C7AF"));
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Clears the default window background so the white root view is the visible panel.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Sized from screen pixels: on a 1080 x 1920 screen the dialog is 918 x 1344.
            lp.width = (int) (dm.widthPixels * 0.85f);
            lp.height = (int) (dm.heightPixels * 0.7f);
            window.setAttributes(lp);
        }
    }
}
