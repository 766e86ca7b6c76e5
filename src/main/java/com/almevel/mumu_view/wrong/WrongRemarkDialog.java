/*
 * Shows a modal dialog for entering a remark of at most 300 characters, with a live n/300 counter.
 * The constructor inflates the layout and wires the close, confirm and cancel controls.
 * setRemarkText can prefill the box, and setOnRemarkSureListener sets who receives the result.
 * Confirming passes the trimmed, non-blank text to the listener and closes the dialog, while close
 * and cancel only close it. show() resizes the window to the screen width after it is displayed.
 */
package com.almevel.mumu_view.wrong;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.view.ContainsEmojiEditText;

import java.util.Locale;
import com.almevel.template.R;

public class WrongRemarkDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View rootView;
    private ImageView closeImage;
    private ContainsEmojiEditText remarkEditText;
    private Button sureButton;
    private Button cancelButton;
    private TextView titleText;
    private TextView numberText;
    private OnRemarkSureListener remarkListener;

    public WrongRemarkDialog(@NonNull Context context) {
        super(context, R.style.dialogActivity);
        this.context = context;
        initView();
    }

    /**
     * Generic lookup inside the inflated root, so fields are assigned without casts; valid only
     * after initView has set rootView.
     */
    private <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.dialog_edit_wrong_remark, null);
        setContentView(rootView);
        // Tapping outside the window does not dismiss it.
        setCanceledOnTouchOutside(false);

        titleText = findView(R.id.wrong_remark_title_tv);
        closeImage = findView(R.id.wrong_remark_close_img);
        remarkEditText = findView(R.id.wrong_remark_et);
        sureButton = findView(R.id.wrong_remark_sure_btn);
        cancelButton = findView(R.id.wrong_remark_cancel_btn);
        numberText = findView(R.id.wrong_remark_num_tv);

        closeImage.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The length filter cuts typed or pasted text so the field holds at most 300 characters.
        remarkEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        remarkEditText.addTextChangedListener(new TextWatcher() {
            // lastText is filled in onTextChanged, which Android calls before afterTextChanged, so
            // it holds the current text when the counter is updated.
            private CharSequence lastText;
            private int selStart;
            private int selEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selStart = remarkEditText.getSelectionStart();
                selEnd = remarkEditText.getSelectionEnd();
                // The counter shows the current length; for example, 42 characters display as
                // 42/300.
                numberText.setText(String.format(Locale.getDefault(), "%d/300", lastText.length()));
                // Over 300 characters, it deletes from one before the cursor start to the cursor
                // end and writes the text back. It then puts the cursor at its old start and shows
                // a toast warning. setText re-runs this watcher on the shorter text.
                if (lastText.length() > 300) {
                    editable.delete(selStart - 1, selEnd);
                    int tempSelection = selStart;
                    remarkEditText.setText(editable);
                    remarkEditText.setSelection(tempSelection);
                    Toast.makeText(getContext(), "你输入的字数已经超过了！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setOnRemarkSureListener(OnRemarkSureListener listener) {
        remarkListener = listener;
    }

    /**
     * setText runs the text watcher, so the counter matches the prefilled remark.
     */
    public void setRemarkText(String remark) {
        remarkEditText.setText(remark);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wrong_remark_close_img) {
            dismiss();
        } else if (id == R.id.wrong_remark_sure_btn) {
            // Blank or whitespace-only input returns here, leaving the dialog open and the
            // listener uncalled.
            String remark = remarkEditText.getText().toString().trim();
            if (TextUtils.isEmpty(remark)) {
                return;
            }
            if (remarkListener != null) {
                remarkListener.onSubmit(remark);
            }
            dismiss();
        } else if (id == R.id.wrong_remark_cancel_btn) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The width is set after super.show() to the screen width in pixels less 140; for example,
        // 1080 gives 940. The height keeps its layout value.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = screenWidth - 140;
        getWindow().setAttributes(lp);
    }

    /**
     * Receives the trimmed remark when confirm is pressed with non-blank text.
     */
    public interface OnRemarkSureListener {
        void onSubmit(String remark);
    }
}
