/*
 * A two-button message dialog stretched to the screen's width. Its views are looked up in
 * onCreate, which the framework runs when the dialog is first shown or created. Until then
 * message, leftBtn and rightBtn are null, so the text and click setters only work after that
 * point.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;

public class DialogOtherTwoBtn extends Dialog {
    public View.OnClickListener left_Ocl;

    public View.OnClickListener right_Ocl;

    public TextView message;

    private TextView leftBtn;

    private TextView rightBtn;

    private Context context;

    public DialogOtherTwoBtn(Context context) {
        super(context);
        this.context = context;
    }

    public DialogOtherTwoBtn(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_other_twobtn_view);
        message = (TextView) findViewById(R.id.message);
        leftBtn = (TextView) findViewById(R.id.left_btn);
        rightBtn = (TextView) findViewById(R.id.right_btn);
    }

    public void setLeft_Ocl(View.OnClickListener listener) {
        // The listener goes straight onto the button view, replacing any listener set earlier on
        // that button.
        leftBtn.setOnClickListener(listener);
    }

    public void setLeft_btn(String str) {
        leftBtn.setText(str);
    }

    public void setMessage(String str) {
        message.setText(str);
    }

    public void setRight_Ocl(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    public void setRight_btn(String str) {
        rightBtn.setText(str);
    }

    /**
     * Width is set after super.show(), once the window exists, to the default display's full
     * width; the height stays as the layout defines it.
     */
    public void show() {
        super.show();
        WindowManager m = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕的宽度
        getWindow().setAttributes(p);
    }
}
