/*
 * Shows a titleless menu docked to the bottom edge. The constructor adds one full-width 48dp text
 * row per given string and wires a separate cancel view. Tapping a row closes the dialog and then
 * calls the subclass's textClick with that row's index. The cancel view and taps outside only
 * close it.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.template.R;

/**
 * 底部弹出的操作菜单, 每个文字一项, 点击后关闭并回调textClick(序号)
 */
public abstract class PublicMenuDialog extends Dialog {

    public PublicMenuDialog(Context context, String... items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_public_menu_dialog);
        setCanceledOnTouchOutside(true);
        LinearLayout itemLayout = (LinearLayout) findViewById(R.id.view_public_menu_dialog_items);
        int itemHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so each row's listener keeps its own index.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(0xFF333333);
            item.setBackgroundColor(0xFFFFFFFF);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    textClick(index);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            if (i > 0) {
                // A 1px top margin on each row after the first leaves a thin line between rows.
                lp.topMargin = 1;
            }
            itemLayout.addView(item, lp);
        }
        findViewById(R.id.view_public_menu_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity plus full width with wrapped height docks the menu along the bottom
            // of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * @param position 点击项的序号, 与构造时文字的顺序一致
     */
    public abstract void textClick(int position);
}
