/*
 * Semester picker built on SemesterDialog. The constructor puts a new adapter on the grid that
 * overwrites each row's text with the item's study period after SemesterAdapter builds the row,
 * and marks the given position selected. A tap reaches getPosition(int), which moves the selection
 * and forwards the index, together with its SchoolYearBean, to the abstract callback.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.SchoolYearBean;
import com.almevel.template.R;

import java.util.List;

/**
 * 学期选择对话框: 与学年选择相同的界面, 格子里显示学期名称, 选中时连同该学期一起回调
 */
public abstract class XueqiDialog extends SemesterDialog {

    private List<SchoolYearBean> data;
    private SemesterAdapter periodAdapter;

    public XueqiDialog(Context context, int position, int magin, List<SchoolYearBean> data) {
        super(context, position, magin, data);
        this.data = data;
        // Shares the same list as the dialog, so index i in the grid is index i in data.
        periodAdapter = new SemesterAdapter(context, data) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View row = super.getView(i, view, viewGroup);
                ((TextView) row.findViewById(R.id.item_semester_text_view)).setText(XueqiDialog.this.data.get(i).getStudyPeriod());
                return row;
            }
        };
        ((GridView) findViewById(R.id.semester_grid_view)).setAdapter(periodAdapter);
        periodAdapter.setSelect(position);
    }

    @Override
    public void getPosition(int position) {
        periodAdapter.setSelect(position);
        // position must be a valid index into data, or data.get throws.
        getPosition(position, data.get(position));
    }

    /**
     * 点选学期时回调, 对话框随后关闭
     */
    public abstract void getPosition(int position, SchoolYearBean bean);
}
