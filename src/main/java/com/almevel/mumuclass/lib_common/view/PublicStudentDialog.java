/*
 * A titleless dialog that shows the given title above a grid of student names, one cell per
 * student in list order, through a plain ArrayAdapter. A null list gives an empty grid. The close
 * view and taps outside dismiss it.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示一组学生姓名的对话框(如答错的学生、未学习的学生)
 */
public class PublicStudentDialog extends Dialog {

    public PublicStudentDialog(Context context, List<ResQuestionListBean.Student> students, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_public_student_dialog);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.view_public_student_dialog_title)).setText(title);
        // Only the names are kept, so the grid shows plain strings and holds no reference to the
        // student objects.
        List<String> names = new ArrayList<String>();
        if (students != null) {
            for (ResQuestionListBean.Student student : students) {
                names.add(student.getStudentName());
            }
        }
        GridView gridView = (GridView) findViewById(R.id.view_public_student_dialog_grid);
        gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        findViewById(R.id.view_public_student_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
