/*
 * Feeds the per-subject score grid from a list the caller owns, one cell per entry. getView reuses
 * cells through a holder stored in the view tag. It marks the first three positions with medal
 * images and shows each subject's icon, name and signed score.
 */
package com.almevel.mumu.student.task.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumu.student.task.R;
import com.almevel.mumu_view.answer.SubjectResources;
import com.almevel.mumuclass.lib_common.entity.StudentSubjectCommentScoreBean;

import java.util.List;

/**
 * 课堂评价分科得分适配器
 */

public class StudentSubjectScoreAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as the caller's list object. The summary screen refills it in place and then calls
     * notifyDataSetChanged.
     */
    private List<StudentSubjectCommentScoreBean> subjects;

    public StudentSubjectScoreAdapter(List<StudentSubjectCommentScoreBean> list, Context context) {
        this.subjects = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectItemViewHolder holder = null;
        // A new cell stores its holder as the tag, and a reused cell reads it back. This works
        // because every convertView passed in was created by this method.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_student_comment_subject_list, null);
            holder = new SubjectItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubjectItemViewHolder) convertView.getTag();
        }

        StudentSubjectCommentScoreBean bean = subjects.get(position);

        // Medals follow list order, so the first three entries as received get the three medals.
        // The else branch must reset recycled cells that earlier showed a medal. INVISIBLE keeps
        // the image's space, so cells stay aligned.
        if (position == 0) {
            holder.medalImg.setVisibility(View.VISIBLE);
            holder.medalImg.setImageResource(R.drawable.student_comment_subject_glod_bg);
        } else if (position == 1) {
            holder.medalImg.setVisibility(View.VISIBLE);
            holder.medalImg.setImageResource(R.drawable.student_comment_subject_silver_bg);
        } else if (position == 2) {
            holder.medalImg.setVisibility(View.VISIBLE);
            holder.medalImg.setImageResource(R.drawable.student_comment_subject_copper_bg);
        } else {
            holder.medalImg.setVisibility(View.INVISIBLE);
        }

        // The icon is looked up by subject name.
        holder.iconImg.setImageResource(SubjectResources.getInstance(context).getSubjectIcon(bean.getSubjectName()));
        holder.nameTv.setText(bean.getSubjectName());
        // The score text is parsed only to choose the sign: 5 shows +5 and -2 shows -2. Text that
        // fails to parse counts as 0 and so gets a plus.
        int score = 0;
        try {
            score = Integer.parseInt(bean.getScore());
        } catch (Exception e) { }

        holder.scoreTv.setText((score < 0 ? "" : "+") + bean.getScore());

        return convertView;
    }

    static class SubjectItemViewHolder {

        private ImageView iconImg;
        private ImageView medalImg;
        private TextView nameTv;
        private TextView scoreTv;

        public SubjectItemViewHolder(View view) {
            iconImg = (ImageView) view
                    .findViewById(R.id.item_student_comment_subject_img);
            medalImg = (ImageView) view
                    .findViewById(R.id.item_student_comment_subject_t_img);
            nameTv = (TextView) view.findViewById(R.id.item_student_comment_subject_name_tv);
            scoreTv = (TextView) view.findViewById(R.id.item_student_comment_subject_sroce_tv);
        }
    }
}
