package com.almevel.mumu.student.task.consolidate.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.AnalyKonwStudentInfo;

import java.util.List;
import java.util.Locale;

/**
 * 学生的薄弱知识点列表: 每组一个知识点 (可勾选, 显示错题数), 勾选变化时回调 onCheckChanged.
 * 没有数据时 (setHasData(false)) 列表为空.
 */
public class StudentKnowledgeAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final List<AnalyKonwStudentInfo> infos;
    private boolean hasData = true;

    public StudentKnowledgeAdapter(Activity activity, List<AnalyKonwStudentInfo> infos) {
        this.activity = activity;
        this.infos = infos;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
        notifyDataSetChanged();
    }

    /** 勾选状态改变 */
    public void onCheckChanged() {
    }

    @Override
    public int getGroupCount() {
        return !hasData || infos == null ? 0 : infos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return infos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final AnalyKonwStudentInfo info = infos.get(groupPosition);
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setGravity(Gravity.CENTER_VERTICAL);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        checkBox.setTextColor(Color.parseColor("#333333"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        checkBox.setPadding(padding, padding, padding, padding);
        checkBox.setText(String.format(Locale.getDefault(), "%s（错%d题）",
                info.getKnowledgeName() == null ? "" : info.getKnowledgeName(), info.getWrongCount()));
        checkBox.setChecked(info.isChecked());
        checkBox.setFocusable(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                info.setChecked(isChecked);
                onCheckChanged();
            }
        });
        return checkBox;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return new View(activity);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
