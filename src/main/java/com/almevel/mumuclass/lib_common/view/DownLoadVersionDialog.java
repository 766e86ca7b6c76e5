/*
 * A version-download prompt dialog with a message and two text buttons. Its views are bound in
 * onCreate, so the text setters work only after the dialog has been created, for example by
 * show(). Its width depends on screen orientation.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;

/**
 * apk下载对话框界面
 */
public class DownLoadVersionDialog extends Dialog {

    public TextView message;
    public TextView left_btn;
    public TextView right_btn;
    private Context context;


    public DownLoadVersionDialog(Context context) {

        super(context, R.style.MyDialogStyleTop);
        this.context = context;

    }

    private void findView() {
        message = (TextView) findViewById(R.id.version_message_tv);
        left_btn = (TextView) findViewById(R.id.left_btn);
        right_btn = (TextView) findViewById(R.id.right_btn);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_down_load_version_view);
        findView();
    }


    public void setLeft_btn(String s) {
        left_btn.setText(s);
    }

    public void setMessage(String s) {
        message.setText(s);
    }

    public void setRight_btn(String s) {
        right_btn.setText(s);
    }

    public void show() {
        super.show();

        // The context must be an Activity. In portrait (width less than height) the dialog takes
        // 5/7 of the width, e.g. 1080 pixels gives 771; otherwise it takes half, e.g. 1920 gives
        // 960. A square screen counts as the second case.
        if(DisplayUtil.getScreenWidth((Activity)context)<DisplayUtil.getScreenHeigth((Activity)context)){
            WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width =  (int)((DisplayUtil.getScreenWidth((Activity)context)*5.0f)/7.0f); // 宽度设置为屏幕宽度的5/7
            getWindow().setAttributes(p);
        }else{
            WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = (int) ((DisplayUtil.getScreenWidth((Activity) context) * 1.0f)/2.0f); // 宽度设置为屏幕宽度的一半
            getWindow().setAttributes(p);
        }

    }
}
