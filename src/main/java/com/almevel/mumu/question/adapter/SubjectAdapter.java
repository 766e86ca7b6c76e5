/*
 * Lists teaching lessons as subject labels and highlights the one lesson whose study phase and
 * subject id match the current selection. In mode 0 the selection is read from the
 * QuestionFilterManager singleton on every getView; in any other mode it is the lesson passed to
 * setSelectedLesson. Long labels are shrunk to the last measured item width, and short ones are
 * reset to the default size captured when the holder was built.
 */
package com.almevel.mumu.question.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.List;
import com.almevel.template.R;

public class SubjectAdapter extends BaseAdapter {

    /**
     * Measured width is 0 until a row has been laid out, so this keeps the last non-zero value;
     * before any layout the adjustment receives 0.
     */
    private int itemWidth; //最近一次测量到的item控件宽度

    private TeaGiveLessons selectedLesson;
    private Context context;
    private List<TeaGiveLessons> lessons;
    private int mode = 0;

    public SubjectAdapter(Context context, List<TeaGiveLessons> lessons) {
        this.context = context;
        this.lessons = lessons;
    }

    /**
     * Does not refresh the rows; the new mode takes effect on the next getView.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setSelectedLesson(TeaGiveLessons lesson) {
        this.selectedLesson = lesson;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int i) {
        return lessons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Recycled rows reuse the holder stored in the view tag by the ViewHolder constructor.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_exercises_type_layout, null);
            viewHolder = new ViewHolder(convertView);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TeaGiveLessons lesson = lessons.get(position);

        TeaGiveLessons selectLesson;
        if (mode == 0)
            selectLesson = QuestionFilterManager.getInstance().getCurrentLesson();
        else {
            selectLesson = this.selectedLesson;
        }
        String subjectName;
        // The study phase name, when present, is prefixed directly to the subject name with no
        // separator.
        if (!TextUtils.isEmpty(lesson.getStudyPhaseName()))
            subjectName = lesson.getStudyPhaseName() + lesson.getSubjectName();
        else {
            subjectName = lesson.getSubjectName();
        }

        int width = viewHolder.label.getMeasuredWidth();
        if (width != 0) {
            itemWidth = width;
        }
        // Only names over 7 characters are shrunk. Shorter ones get the stored default size back,
        // because a recycled label may still carry a shrunk size.
        if (!TextUtils.isEmpty(subjectName) && subjectName.length() > 7) {

            Utils.adjustTvTextSize(viewHolder.label, itemWidth, subjectName);
        } else {
            viewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize);
        }
        viewHolder.label.setText(subjectName);
        // A null selection, or one missing its subject id or study phase, highlights no row;
        // otherwise both fields must match this lesson.
        boolean isSelected = selectLesson != null
                && !TextUtils.isEmpty(selectLesson.getSubjectId())
                && !TextUtils.isEmpty(selectLesson.getStudyPhase())
                && selectLesson.getStudyPhase().equals(lesson.getStudyPhase())
                && selectLesson.getSubjectId().equals(lesson.getSubjectId());
        viewHolder.label.setSelected(isSelected);

        return convertView;
    }


    static class ViewHolder {
        TextView label;
        /**
         * Captured from the freshly inflated label, before any shrinking, so it is the size
         * restored for short names.
         */
        float defaultTextSize;

        public ViewHolder(View view) {
            label = (TextView) view.findViewById(R.id.item_exercises_tye_tv);
            defaultTextSize = label.getTextSize();
            int height = DisplayUtil.dip2px(view.getContext(), 32);
            label.setMinHeight(height);
            view.setTag(this);
        }
    }
}
