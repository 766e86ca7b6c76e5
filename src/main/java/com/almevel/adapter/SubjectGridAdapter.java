/*
 * Shows a grid of lessons, one cell per TeaGiveLessons, with an icon and the lesson's subject
 * name. The constructor loads two parallel resource arrays, subject names and subject icons, into
 * static fields shared by all instances. Each cell finds its icon by matching the lesson's subject
 * name against the names array. setLessons replaces the list content and refreshes.
 */
package com.almevel.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectGridAdapter extends BaseAdapter {
    /**
     * 主题名称列表
     */
    public static String[] subjectNames;
    /**
     * 主题图标列表
     */
    public static int[] subjectIconIds;

    /**
     * 课程列表
     */
    List<TeaGiveLessons> lessons = new ArrayList<>();
    /**
     * 上下文
     */
    private Context context;

    public SubjectGridAdapter(Context context) {
        this.context = context;
        subjectNames = context.getResources().getStringArray(R.array.subjectNames);
        // The icon array is sized from the names array and filled by index from subjectIcons, so
        // subjectIcons must have no more entries than subjectNames. An entry that is not a
        // resource gets id 0.
        subjectIconIds = new int[subjectNames.length];

        loadSubjectIcons();
    }

    /**
     * 根据课程名称获取图标id
     *
     * @param objTaskPaper
     * @return
     */
    private int getSubjectIconRes(TeaGiveLessons objTaskPaper) {
        int iconResId = R.drawable.modul_mumu_task_subject_deafult;

        // The first matching name wins: a subject at index 2 uses subjectIconIds[2], and an
        // unmatched name keeps the default icon.
        for (int i = 0; i < subjectNames.length; i++) {
            if (subjectNames[i].equals(objTaskPaper.getSubjectName())) {
                iconResId = subjectIconIds[i];
                break;
            }
        }

        return iconResId;
    }

    /**
     * 读取图标列表，TypedArray
     */
    private void loadSubjectIcons() {
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.subjectIcons);
        int length = typedArray.length();
        for (int i = 0; i < length; i++) {
            subjectIconIds[i] = typedArray.getResourceId(i, 0);
        }

        typedArray.recycle();
    }

    public TeaGiveLessons getLesson(int position) {
        return lessons.get(position);
    }

    public void setLessons(List<TeaGiveLessons> lessons) {
        // The entries are copied into this adapter's own list, so later changes to the caller's
        // list do not show until setLessons is called again.
        this.lessons.clear();
        this.lessons.addAll(lessons);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return getLesson(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_home_gridlayout, null);

        ImageView iv = (ImageView) v.findViewById(R.id.menuIcon);
        TextView tv = (TextView) v.findViewById(R.id.itemText);

        TeaGiveLessons lesson = lessons.get(position);

        iv.setImageResource(getSubjectIconRes(lesson));
        tv.setText(lesson.getSubjectName());

        return v;
    }
}
