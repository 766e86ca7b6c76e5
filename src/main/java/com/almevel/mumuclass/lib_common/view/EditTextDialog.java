/*
 * An abstract dialog that collects one piece of text. The constructor inflates the layout, sets
 * the input type and line count, and wires the two buttons. Confirm trims the input, rejects it if
 * it is empty, dismisses the dialog and then calls result. setMaxLenght and isChina store their
 * setting and then rebuild the whole filter array from both fields, so they can be called in
 * either order and combine.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.template.R;

/**
 * 单行/多行文字输入对话框, 点确定后把输入内容交给result
 */
public abstract class EditTextDialog extends Dialog {

    /**
     * inputType: 普通文字
     */
    public static final int TYPE_TEXT = 1;
    /**
     * inputType: 密码(不显示明文)
     */
    public static final int TYPE_PASSWORD = 2;

    /**
     * Public so that callers can change the input field further after construction.
     */
    public EditText editText;
    private TextView titleView;
    /**
     * A value of 0 or less means no length limit.
     */
    private int maxLength;
    private boolean chinaOnly;

    /**
     * @param title     标题
     * @param hint      输入框提示
     * @param inputType TYPE_TEXT or TYPE_PASSWORD
     */
    public EditTextDialog(Context context, String title, String hint, int inputType) {
        this(context, title, hint, inputType, 1);
    }

    /**
     * @param lines 输入框行数, 大于1时可换行
     */
    public EditTextDialog(Context context, String title, String hint, int inputType, int lines) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_edit_text_dialog);
        titleView = (TextView) findViewById(R.id.view_edit_text_dialog_title);
        editText = (EditText) findViewById(R.id.view_edit_text_dialog_edit);
        titleView.setText(title);
        editText.setHint(hint);
        // Password takes priority over multi-line. A password with lines > 1 still gets the
        // password input type, but the line counts below are still applied.
        if (inputType == TYPE_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (lines > 1) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Setting equal min and max lines gives the field a fixed height of that many lines.
        if (lines > 1) {
            editText.setMinLines(lines);
            editText.setMaxLines(lines);
        } else {
            editText.setSingleLine(true);
        }
        findViewById(R.id.view_edit_text_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.view_edit_text_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to "" and is rejected like an empty field.
                String content = editText.getText().toString().trim();
                if (content.length() == 0) {
                    Toast.makeText(getContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Closed first, so result may show the dialog again (e.g. after a bad value).
                dismiss();
                result(content);
            }
        });
    }

    /**
     * 点确定时回调, content已去掉首尾空白且不为空
     */
    public abstract void result(String content);

    /**
     * 最多可输入的字数
     */
    public void setMaxLenght(int maxLength) {
        this.maxLength = maxLength;
        updateFilters();
    }

    /**
     * true: 只能输入汉字(如姓名)
     */
    public void isChina(boolean chinaOnly) {
        this.chinaOnly = chinaOnly;
        updateFilters();
    }

    /**
     * 预填内容, 光标放在末尾
     */
    public void setText(String text) {
        // EditText.setText runs the installed filters, so the prefilled text can come out shorter
        // than the argument. The cursor is therefore placed by the field's actual length. For null
        // text, setText leaves the field empty and the selection step is skipped.
        editText.setText(text);
        if (text != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    private void updateFilters() {
        // Keeps only chars from U+4E00 to U+9FA5 and returns null when nothing was removed.
        // Example: "张a三" becomes "张三".
        InputFilter chinaFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c >= '\u4e00' && c <= '\u9fa5') {
                        sb.append(c);
                    }
                }
                return sb.length() == end - start ? null : sb.toString();
            }
        };
        // The LengthFilter runs first, on the raw input. Example: with max 4 and "张三" already in
        // the field, pasting "ab李四" is cut to "ab" and then stripped to "", so nothing is
        // inserted.
        if (maxLength > 0 && chinaOnly) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), chinaFilter});
        } else if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else if (chinaOnly) {
            editText.setFilters(new InputFilter[]{chinaFilter});
        } else {
            // The empty array drops every filter, including any set from the layout.
            editText.setFilters(new InputFilter[0]);
        }
    }
}
