/*
 * Bottom-sheet symbol keyboard built in code: a "关闭" button above a six-column grid of the 42
 * symbols in SYMBOLS, seven rows in all. A tap on a grid cell passes that symbol to onInsert as a
 * SpannableString; the button calls onClose, which dismisses the dialog. The window spans the
 * screen width at the bottom and is made non-focusable. onInsert does nothing here, so the
 * insertion into a text field has to be supplied by overriding it.
 */
package com.almevel.math;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * 数学符号键盘: 底部弹出, 点符号插入到当前输入框(onInsert), 点"关闭"收起(onClose)
 */
public class MathKeyboardDialog extends Dialog {

    /**
     * Grid order follows this array: position n in the grid is SYMBOLS[n].
     */
    private static final String[] SYMBOLS = {
            "+", "−", "×", "÷", "=", "≠",
            "<", ">", "≤", "≥", "≈", "±",
            "(", ")", "[", "]", "{", "}",
            "²", "³", "√", "∛", "π", "%",
            "°", "∠", "△", "⊥", "∥", "≌",
            "∵", "∴", "∈", "∉", "∪", "∩",
            "α", "β", "θ", "∞", "/", "·"};

    public MathKeyboardDialog(Activity activity) {
        super(activity);
        // Must come before setContentView; the window feature cannot be requested once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 8 dp in pixels, for example 24 px at density 3; used for padding and grid spacing.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        root.setPadding(pad, pad, pad, pad);

        Button closeBtn = new Button(activity);
        closeBtn.setText("关闭");
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In a vertical layout this pushes the close button to the right edge.
        closeLp.gravity = Gravity.RIGHT;
        root.addView(closeBtn, closeLp);

        GridView gridView = new GridView(activity);
        gridView.setNumColumns(6);
        gridView.setVerticalSpacing(pad);
        gridView.setHorizontalSpacing(pad);
        // The adapter uses the same array, so the click position can index SYMBOLS directly.
        gridView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, SYMBOLS));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onInsert(new SpannableString(SYMBOLS[position]));
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        // getWindow can return null, so the bottom placement and full width are only set when a
        // window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // 不抢输入框焦点, 插入位置取当前获得焦点的输入框光标
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * 收起键盘
     */
    public void onClose() {
        // Only hides the dialog; it can be shown again later.
        dismiss();
    }

    /**
     * 插入一个符号; 由调用方写入当前输入框
     */
    public void onInsert(SpannableString result) {
    }
}
