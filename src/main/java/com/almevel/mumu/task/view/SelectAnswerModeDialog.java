/*
 * Bottom-sheet dialog whose four check boxes map by list position to the given categories: index 0
 * to text, 1 to voice, 2 to image and 3 to video. The constructor restores each box from its
 * category's checked flag. When exactly three categories are given, it also relabels the first
 * three boxes and hides the video box. submit needs at least one checked box. It writes every box
 * state back into the same DataBean objects, then passes the selected ids and names to
 * onModeSelected, which callers override. show resizes the window to the display width each time
 * the dialog appears.
 */
package com.almevel.mumu.task.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumu.task.R;
import com.almevel.mumuclass.lib_common.entity.DataBean;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.TabToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择作答方式
 */

public class SelectAnswerModeDialog extends Dialog {

    private Context context;
    /**
     * Holds the caller's list by reference, so the flags set in submit are visible to the caller
     * afterwards.
     */
    private List<DataBean> categories = new ArrayList<>();
    private final CheckBox textAnswerCb;
    private final CheckBox voiceAnswerCb;
    private final CheckBox imgAnswerCb;
    private final CheckBox videoAnswerCb;
    private final TextView submitBtn;
    private final ImageView finishBtn;

    public SelectAnswerModeDialog(Context context, List<DataBean> categories) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.categories = categories;
        setContentView(R.layout.dialog_select_answer_mode_layout);
        textAnswerCb = findViewById(R.id.select_text_answer_cb);
        voiceAnswerCb = findViewById(R.id.select_voice_answer_cb);
        imgAnswerCb = findViewById(R.id.select_img_answer_cb);
        videoAnswerCb = findViewById(R.id.select_video_answer_cb);
        submitBtn = findViewById(R.id.dialog_select_answer_mode_submit);
        finishBtn = findViewById(R.id.dialog_select_answer_mode_finish);
        // Only a list of exactly three entries relabels the boxes and hides the video box; any
        // other size keeps the layout's labels and leaves all four boxes visible.
        if (categories.size() == 3) {
            textAnswerCb.setText(this.categories.get(0).getCategoryName());
            voiceAnswerCb.setText(this.categories.get(1).getCategoryName());
            imgAnswerCb.setText(this.categories.get(2).getCategoryName());
            videoAnswerCb.setVisibility(View.GONE);
        }
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.x = 0; // 新位置X坐标
        // This offset applies relative to the bottom gravity set above.
        lp.y = -20; // 新位置Y坐标
        // The width matches the screen's pixel width here, and show() sets it again from the
        // default display after the window appears.
        lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Position decides the box. Entries past index 3 are logged and skipped because only four
        // boxes exist, and the continue avoids calling setChecked on a null box.
        for (int i = 0; i < categories.size(); i++) {
            CheckBox cb = null;
            DataBean categoryBean = categories.get(i);
            switch (i) {
                case 0:
                    cb = textAnswerCb;
                    break;
                case 1:
                    cb = voiceAnswerCb;
                    break;
                case 2:
                    cb = imgAnswerCb;
                    break;
                case 3:
                    cb = videoAnswerCb;
                    break;
                default:
                    LogUtil.e("DialogSelectAnswerMode");
                    continue;
            }
            cb.setChecked(categoryBean.isChecked());
        }
    }


    /**
     * Validates the selection, writes the choice back into the categories, builds the id and name
     * strings, reports them and closes the dialog.
     */
    private void submit() {
        if (!textAnswerCb.isChecked() && !voiceAnswerCb.isChecked() && !imgAnswerCb.isChecked() && !videoAnswerCb.isChecked()) {
            TabToast.showTopToast(context, "至少选择一种答题方式");
            return;
        }
        List<DataBean> selected = new ArrayList<>();
        String ids = "", names = "";
        // Categories 0 to 2 are read without a size check, so the list must hold at least three
        // entries or get throws IndexOutOfBoundsException.
        if (textAnswerCb.isChecked()) {
            selected.add(categories.get(0));
            categories.get(0).setChecked(true);
        } else {
            categories.get(0).setChecked(false);
        }
        if (voiceAnswerCb.isChecked()) {
            selected.add(categories.get(1));
            categories.get(1).setChecked(true);
        } else {
            categories.get(1).setChecked(false);
        }
        if (imgAnswerCb.isChecked()) {
            selected.add(categories.get(2));
            categories.get(2).setChecked(true);
        } else {
            categories.get(2).setChecked(false);
        }
        // The video box is read back only when a fourth category exists, which keeps a three-entry
        // list from being indexed at 3.
        if (categories.size() > 3) {
            if (videoAnswerCb.isChecked()) {
                selected.add(categories.get(3));
                categories.get(3).setChecked(true);
            } else {
                categories.get(3).setChecked(false);
            }
        }
        // Ids are joined with "," and names with "、", with no separator after the last entry. For
        // example, selecting categories with ids 1 and 3 and names A and C gives "1,3" and "A、C".
        for (int i = 0; i < selected.size(); i++) {
            if (i != selected.size() - 1) {
                ids += selected.get(i).getCategory() + ",";
                names += selected.get(i).getCategoryName() + "、";
            } else {
                ids += selected.get(i).getCategory();
                names += selected.get(i).getCategoryName();
            }
        }
        // The names string comes first and the ids second; the dialog dismisses only after the
        // callback returns.
        onModeSelected(names, ids);
        dismiss();
    }

    /**
     * Has an empty body; callers override it to receive the joined names and ids.
     */
    public void onModeSelected(String selectedAnswerMode, String ids) {

    }

    @Override
    public void show() {
        super.show();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Resetting the width after super.show() makes the dialog span the full width of the
        // default display whenever it is shown.
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);

    }
}
