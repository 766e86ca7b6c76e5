/*
 * Shows a modal dialog with a title, a name field capped at ten characters, a close icon and a
 * confirm button. Callers create it, may set the title, the starting name and a
 * NameConfirmListener, then call show, which widens the window once it is on screen. Confirming
 * passes the trimmed, non-empty text to the listener and closes the dialog, while closing skips
 * the listener.
 */
package com.almevel.mumu.question.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.view.ContainsEmojiEditText;
import com.almevel.template.R;

/**
 * 重命名Dialog
 */

public class EditNameDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View contentView;
    private NameConfirmListener listener;
    private ContainsEmojiEditText nameEdit;
    private Button sureButton;
    private ImageView closeImage;
    private TextView titleText;

    public EditNameDialog(@NonNull Context context) {
        super(context, R.style.dialogActivity);
        this.context = context;
        // Views are inflated and wired here, so setTitle and setName work before show is called.
        initViews();
    }

    private <T extends View> T findView(@IdRes int id) {
        return contentView.findViewById(id);
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.dialog_edit_question_name, null);
        setContentView(contentView);
        // Touching outside does not dismiss the dialog; only the close icon or a valid confirm
        // does.
        setCanceledOnTouchOutside(false);
        titleText = findView(R.id.dialog_quesiton_group_title_tv);
        closeImage = findView(R.id.dialog_quesiton_group_close_img);
        nameEdit = findView(R.id.edit_name_tv);
        sureButton = findView(R.id.dialog_edit_sure_btn);
        closeImage.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // The length filter replaces any filters the edit text already had, and typed or pasted
        // text beyond ten characters is cut off.
        nameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
    }

    public void setListener(NameConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setName(String name) {
        nameEdit.setText(name);
    }

    @Override
    public void onClick(View v) {
        // The close icon falls through to dismiss without calling the listener, and unknown ids
        // return early. The confirm button validates first: whitespace-only input such as "  "
        // trims to empty, shows a toast and keeps the dialog open.
        int id = v.getId();
        if (id != R.id.dialog_quesiton_group_close_img) {
            if (id != R.id.dialog_edit_sure_btn) {
                return;
            }
            String inputText = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(inputText)) {
                ToastUtils.showShortToast("名称不能为空");
                return;
            }
            if (listener != null) {
                listener.onConfirm(inputText);
            }
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Width is set after super.show, when the window attributes are in place; for example, a
        // 1080 px screen gives a 940 px dialog.
        Display defaultDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = defaultDisplay.getWidth();
        //设置宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = screenWidth - 140;
        getWindow().setAttributes(params);
    }

    public interface NameConfirmListener{

        void onConfirm(String newName);

    }
}
