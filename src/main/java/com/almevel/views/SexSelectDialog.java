/*
 * Shows a modal dialog for picking one of two sex options and passes the result to a subclass
 * through an abstract callback. The caller passes the current value: "1" pre-checks the man
 * button, and any other value, including null, pre-checks the woman button. Pressing OK reports
 * true or false, and closing the dialog any other way reports nothing.
 */
package com.almevel.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.almevel.activity.MainActivity;
import com.almevel.template.R;

public abstract class SexSelectDialog {
    private Context context;
    private String sex;

    public SexSelectDialog(Context context, String sex) {
        this.context = context;
        this.sex = sex;
    }

    public void showDialog() {
        View view = View.inflate(context, R.layout.dialog_sex_select, null);
        RadioButton manButton = (RadioButton) view.findViewById(R.id.item_sex_man);
        RadioButton womanButton = (RadioButton) view.findViewById(R.id.item_sex_woman);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.app.AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(view);
        builder.setTitle("性别");
        // Calling equals on the literal avoids a NullPointerException when sex is null, and a null
        // value falls through to the woman branch.
        if ("1".equals(sex)) {
            manButton.setChecked(true);
        } else {
            womanButton.setChecked(true);
        }

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (manButton.isChecked()) {
                    onSexSelected(true);
                } else if (womanButton.isChecked()) {
                    onSexSelected(false);
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.show();

        // The width is adjusted on the shown dialog's window to six sevenths of the screen. For
        // example, a 1050-pixel screen gives 1050 * 6 / 7 = 900. The cast requires context to be
        // an Activity.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) ((MainActivity.getScreenWidth((Activity) context) * 6f) / 7f);
        dialog.getWindow().setAttributes(attributes);
    }

    public abstract void onSexSelected(boolean isMan);
}
