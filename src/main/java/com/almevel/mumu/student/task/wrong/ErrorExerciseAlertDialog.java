/*
 * A dialog whose layout is inflated in onCreate, which Dialog runs when it is first created or
 * shown. Until then the public confirmView, selectCheckBox and selectLayout fields are null, so
 * callers attach listeners or read the check state only after show. Tapping anywhere on
 * selectLayout flips the check box, so the whole row acts as the toggle. show then sets the window
 * width from the host's orientation.
 */
package com.almevel.mumu.student.task.wrong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.view.SmoothCheckBox;
import com.almevel.template.R;

public class ErrorExerciseAlertDialog extends Dialog {

    private Context context;

    public TextView confirmView;

    public SmoothCheckBox selectCheckBox;

    public LinearLayout selectLayout;

    public ErrorExerciseAlertDialog(Context context) {
        super(context, R.style.alertDialogTheme);
        this.context = context;
    }

    private void bindViews() {
        confirmView = (TextView) findViewById(R.id.dialog_alert_stu_yes);
        selectCheckBox = (SmoothCheckBox)findViewById(R.id.dialog_alert_stu_select_check_box);
        selectLayout = (LinearLayout)findViewById(R.id.dialog_alert_stu_select_ll);
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCheckBox.setChecked(!selectCheckBox.isChecked());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_stu_er_ex_layout);
        bindViews();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp;
        // Portrait (width below height) gets 6/7 of the screen width, e.g. 1080 px gives
        // (int)925.7 = 925. Otherwise the dialog gets half, e.g. 1920 px gives 960. The context
        // must be an Activity for these casts.
        if (BaseViewActivity.getScreenWidth((Activity) context) < BaseViewActivity.getScreenHeigth((Activity) context)) {
            lp = this.getWindow().getAttributes();
            lp.width = (int) (6 * DisplayUtil.getScreenWidth(context) / 7f);
        } else {
            lp = this.getWindow().getAttributes();
            lp.width = (int) (1 * DisplayUtil.getScreenWidth(context) / 2f);
        }
        getWindow().setAttributes(lp);
    }
}
