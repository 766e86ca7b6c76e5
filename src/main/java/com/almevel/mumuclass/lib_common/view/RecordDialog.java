/*
 * Shows a RecordControlView, with its close button visible, in a title-less dialog anchored to the
 * bottom and spanning the screen width. Back presses go through isRecordingAndAsk, so an active
 * recording is dropped only after confirmation, and setOnUseListener wraps the caller's listener
 * so that closing without using a take also dismisses the dialog.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.almevel.template.R;

/**
 * 底部弹出的录音对话框, 内容为RecordControlView
 */
public class RecordDialog extends Dialog {

    public RecordControlView recordLayout;

    public RecordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_record_dialog);
        recordLayout = (RecordControlView) findViewById(R.id.view_record_dialog_control);
        // The control hides this button by default; here it is the only way out apart from Back.
        recordLayout.closeBtn.setVisibility(View.VISIBLE);
        // Back or an outside tap must not drop a recording in progress without asking.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 关闭按钮同时关闭对话框; 使用录音后是否关闭由listener决定
     */
    public void setOnUseListener(final RecordControlView.OnUseListener listener) {
        recordLayout.setOnUseListener(new RecordControlView.OnUseListener() {
            @Override
            public void onCloseNoUse() {
                // Dismissed before forwarding, so the caller's callback sees the dialog already
                // gone.
                dismiss();
                if (listener != null) {
                    listener.onCloseNoUse();
                }
            }

            @Override
            public void onUse(String path, String name) {
                if (listener != null) {
                    listener.onUse(path, name);
                }
            }
        });
    }

    @Override
    public void show() {
        // close() left the control GONE, so it must be made visible again for a reopened dialog to
        // show content.
        recordLayout.setVisibility(View.VISIBLE);
        super.show();
    }

    @Override
    public void onBackPressed() {
        // While recording, a confirmation is shown and the dialog stays open; otherwise it is
        // dismissed at once.
        if (!recordLayout.isRecordingAndAsk()) {
            dismiss();
        }
    }
}
