/*
 * ListView adapter that shows students in ranked order, with each student's rank taken from their
 * position in the list. getView reuses rows through a StudentViewHolder kept in the view tag,
 * fills in head, name and score, then shows a rank image for the first three positions and a
 * number for the rest.
 */
package com.almevel.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.comment.model.TeacherClassCommentByStudent;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.HeadView;
import com.almevel.template.R;

import java.util.List;

public class StudentCommentAdapter extends BaseAdapter {
    private Context context;
    private List<TeacherClassCommentByStudent> students;

    public StudentCommentAdapter(Context context, List<TeacherClassCommentByStudent> students) {
        this.context = context;
        this.students = students;
    }

    @Override
    public int getCount() {
        return StringUtils.getListSize(students);
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's views so reused rows skip findViewById.
     */
    static class StudentViewHolder {
        ImageView rankImage;
        TextView rankText;
        HeadView headView;
        TextView nameText;
        TextView scoreText;

        View rootView;

        StudentViewHolder(View v) {
            this.rootView = v;

            rankImage = (ImageView) v.findViewById(R.id.rank_img);
            rankText = (TextView) v.findViewById(R.id.rank_tv);
            headView = (HeadView) v.findViewById(R.id.head_img);
            nameText = (TextView) v.findViewById(R.id.name_tv);
            scoreText = (TextView) v.findViewById(R.id.score_tv);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentViewHolder holder;

        // A row is inflated only when there is none to reuse; its holder is saved in the tag and
        // read back on later calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_teacher_comment_student_all, null);
            holder = new StudentViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (StudentViewHolder) convertView.getTag();
        }

        TeacherClassCommentByStudent data = students.get(position);

        // HeadView receives the student name and head value along with an empty first argument.
        holder.headView.setHead("", data.getStudentName(), data.getUserHead());
        holder.nameText.setText(data.getStudentName());
        // The score is shown with the "分" suffix appended.
        holder.scoreText.setText(data.getScore() + "分");

        // Each branch sets both the rank image and the rank text, because a reused row may still
        // show the other one from an earlier position.
        if (position == 0) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.drawable.mumu_comment_rank_1);
            holder.rankText.setVisibility(View.GONE);
        } else if (position == 1) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.drawable.mumu_comment_rank_2);
            holder.rankText.setVisibility(View.GONE);
        } else if (position == 2) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.drawable.mumu_comment_rank_3);
            holder.rankText.setVisibility(View.GONE);
        } else {

            holder.rankImage.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
            // Converts the zero-based position to a one-based rank, so position 3 shows "4".
            holder.rankText.setText((position + 1) + "");
        }

        return convertView;
    }
}
