/*
 * Builds a multi-choice list dialog in code from a list of ClassByGrade, one row per item showing
 * the grade name followed by the class nickname. Row positions match list indices, so each click
 * copies the row's check state straight into the matching object. The caller reads the result from
 * the same list it passed in. The confirm button gets its listener from setOnConfirmListener, and
 * this class does not dismiss the dialog on confirm.
 */
package com.almevel.views;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ClassByGrade;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选列表对话框(添加教学班级时选班级): 勾选结果直接写回各 ClassByGrade 的 checked,
 * 点"确定"时回调 setOnConfirmListener 设置的监听
 */
public class ListTextWithCheckBoxDialog extends Dialog {

    private ListView listView;
    private Button confirmBtn;

    public ListTextWithCheckBoxDialog(Activity context, int themeResId, final List<ClassByGrade> classes, String title) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        // Converts 12 dp to pixels for the current screen density; the result pads all four sides
        // of the title.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(pad, pad, pad, pad);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(titleTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Adds names in list order, so position i in the ListView is classes.get(i).
        List<String> names = new ArrayList<>();
        for (ClassByGrade c : classes) {
            names.add(c.getGradeName() + c.getClassNickName());
        }
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
        // Pre-checks each row from its item's checked flag, so reopening the dialog on the same
        // list shows the earlier choices.
        for (int i = 0; i < classes.size(); i++) {
            listView.setItemChecked(i, classes.get(i).isChecked());
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the ListView has already toggled the row when this runs,
                // so isItemChecked returns the new state.
                classes.get(position).setChecked(listView.isItemChecked(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        confirmBtn = new Button(context);
        confirmBtn.setText("确定");
        root.addView(confirmBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /**
     * A later call replaces the earlier listener on the same button.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }
}
