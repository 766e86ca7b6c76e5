/*
 * Lists teaching subjects by name and highlights the entry whose subject id and study phase both
 * equal those of the lessons held by QuestionFilterManager, read again on each bind.
 */
package com.almevel.mumu.question.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;

import java.util.List;

/**
 * 功能：学科&学段
 */

public class TeaGiveLessonsAdapter extends BaseAdapter {
    private Context context;
    private List<TeaGiveLessons> lessons;


    public TeaGiveLessonsAdapter(Context context, List<TeaGiveLessons> lessons) {
        this.context = context;
        this.lessons = lessons;
    }


    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LessonViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tv_layout, null);
            // The holder constructor sets itself as the view tag.
            holder = new LessonViewHolder(convertView);
        } else {
            holder = (LessonViewHolder) convertView.getTag();
        }

        final TeaGiveLessons lesson = lessons.get(position);
        final TeaGiveLessons giveLessons = QuestionFilterManager.getInstance().getGiveLessons();
        holder.nameView.setText(lesson.getSubjectName());

        // 当前选中的学科颜色不同
        if (giveLessons != null && !TextUtils.isEmpty(giveLessons.getSubjectId()) &&
                giveLessons.getSubjectId().equals(lesson.getSubjectId()) && !TextUtils.isEmpty(giveLessons.getStudyPhase()) &&
                giveLessons.getStudyPhase().equals(lesson.getStudyPhase())) {
            // Reached only when the held subject id and study phase are both non-empty and both
            // match this row. Example: the same subject in a different phase stays gray.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.maincolor));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_66));
        }
        return convertView;
    }

    static class LessonViewHolder {
        TextView nameView;

        public LessonViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.item_tv);
            convertView.setTag(this);
        }

    }
}
