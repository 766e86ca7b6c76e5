/*
 * Shows each ClassesBean as a row with a checkbox and a label, and writes each checkbox change
 * back into the bean's taskSendChecked value. A taskSendChecked of 0 means unchecked. Any other
 * value means checked, and 2 also switches to a stroked drawable. After every change the adapter
 * calls onItemChecked, which is empty here and can be overridden, and then redraws the list.
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ClassesBean;

import java.util.List;
import com.almevel.template.R;

public class ClassListAdapter extends BaseAdapter {
    private Context context;
    private List<ClassesBean> classes;

    public ClassListAdapter(Context context, List<ClassesBean> classes) {
        this.context = context;
        this.classes = classes;
    }

    /**
     * getView always passes 0 for checkedCount, along with the row's position.
     */
    public void onItemChecked(CompoundButton compoundButton, boolean isChecked, int checkedCount, int position) {

    }

    /**
     * This only swaps the list. The caller has to call notifyDataSetChanged for the new list to
     * appear.
     */
    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    @Override
    public int getCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ClassesBean item = classes.get(position);
        // Every call inflates a new row, so the checkbox never has a listener left over from
        // another position when setChecked runs below.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_schoolandclass_class, null);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_child);
        // A taskSendChecked of 2 picks the stroked drawable. Since 2 is non-zero, the box is still
        // shown checked.
        Drawable selectDrawable = item.getTaskSendChecked() == 2 ? context.getResources().getDrawable(R.drawable.select_chackbox_button_stroke) :
                context.getResources().getDrawable(R.drawable.select_chackbox_button);
        // setCompoundDrawables draws using the drawable's own bounds. Without setBounds the
        // drawable would have zero size and not be visible.
        selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
        checkBox.setCompoundDrawables(selectDrawable, null, null, null);
        final ClassesBean classesBean = classes.get(position);
        checkBox.setChecked(item.getTaskSendChecked() != 0);
        //0布置全部班级   1~N学生人数
        textView.setText(classesBean.getChooseCount() == 0 ?
                String.format("%s (%s人)", classesBean.getGradeClassName(),
                        classesBean.getStudentCount()) :
                String.format("%s (%s/%s人)", classesBean.getGradeClassName(),
                        classesBean.getChooseCount(),
                        classesBean.getStudentCount()));
        // Checking stores 1 and unchecking stores 0, so a row that held 2 becomes a plain checked
        // or unchecked row. The redraw then uses the normal drawable for it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                item.setTaskSendChecked(isChecked ? 1 : 0);

                onItemChecked(compoundButton, isChecked, 0, position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
