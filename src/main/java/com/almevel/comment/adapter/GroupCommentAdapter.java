/*
 * ListView adapter that shows ranked groups, each with its own ranked list of students nested
 * inside the row. getView reuses rows through GroupViewHolder stored in the view tag, and a
 * group's rank is its list position, with medal images for the first three. Student rows are
 * inflated into the row's child LinearLayout by bindStudents, and this rebuild is skipped when the
 * layout already shows the same group object, tracked through the layout's own tag.
 */
package com.almevel.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.comment.model.TeacherClassCommentByGroup;
import com.almevel.comment.model.TeacherClassCommentByType;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.CircleImageView;
import com.almevel.mumuclass.lib_common.view.HeadView;
import com.almevel.template.R;

import java.util.List;

public class GroupCommentAdapter extends BaseAdapter {
    private Context context;
    private List<TeacherClassCommentByGroup> groups;

    public GroupCommentAdapter(Context context, List<TeacherClassCommentByGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Rebuilds every student row from scratch each time it is called; removing old views first
     * stops a recycled row from keeping students of another group.
     */
    private void bindStudents(LinearLayout layout, TeacherClassCommentByGroup data) {
        layout.removeAllViews();

        // The loop bound comes from getListSize, while each item is read again from
        // data.getStudents() inside the loop.
        int size = StringUtils.getListSize(data.getStudents());

        for (int i = 0; i < size; i++) {
            View v = View.inflate(context, R.layout.item_teacher_comment_student_all, null);

            HeadView headView = (HeadView) v.findViewById(R.id.head_img);
            ImageView rankImg = (ImageView) v.findViewById(R.id.rank_img);
            TextView rankText = (TextView) v.findViewById(R.id.rank_tv);
            TextView nameText = (TextView) v.findViewById(R.id.name_tv);
            TextView scoreText = (TextView) v.findViewById(R.id.score_tv);

            TeacherClassCommentByType.StudentComment item = data.getStudents().get(i);

            headView.setHead("", item.getStudentName(), item.getUserHead());
            nameText.setText(item.getStudentName());
            scoreText.setText(item.getCommentNum() + "分");

            // Student rank is the index in the list: indexes 0 to 2 show a rank image, and later
            // students show a number instead.
            if (i == 0) {
                rankImg.setVisibility(View.VISIBLE);
                rankImg.setImageResource(R.drawable.mumu_comment_rank_1);
                rankText.setVisibility(View.GONE);
            } else if (i == 1) {
                rankImg.setVisibility(View.VISIBLE);
                rankImg.setImageResource(R.drawable.mumu_comment_rank_2);
                rankText.setVisibility(View.GONE);
            } else if (i == 2) {
                rankImg.setVisibility(View.VISIBLE);
                rankImg.setImageResource(R.drawable.mumu_comment_rank_3);
                rankText.setVisibility(View.GONE);
            } else {

                rankImg.setVisibility(View.GONE);
                rankText.setVisibility(View.VISIBLE);
                // Converts the zero-based index to a one-based rank, so index 3 shows "4".
                rankText.setText((i + 1) + "");
            }

            layout.addView(v);
        }


    }

    @Override
    public int getCount() {
        return StringUtils.getListSize(groups);
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's views so a recycled row is not searched again with findViewById;
     * childLayout holds the nested student rows.
     */
    static class GroupViewHolder {
        private ImageView rankImage;
        private CircleImageView headImage;
        private TextView nameText;
        private TextView scoreText;

        View rootView;
        LinearLayout childLayout;

        GroupViewHolder(View v) {
            this.rootView = v;

            childLayout = (LinearLayout) v.findViewById(R.id.child_layout);
            headImage = (CircleImageView) v.findViewById(R.id.comment_head_img);
            nameText = (TextView) v.findViewById(R.id.comment_name_tv);
            scoreText = (TextView) v.findViewById(R.id.comment_coung_tv);
            rankImage = (ImageView) v.findViewById(R.id.runkImg);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        // A new row is inflated only when there is none to reuse, and its holder is kept in the
        // tag for later calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_teacher_comment_type, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        TeacherClassCommentByGroup data = groups.get(position);

        holder.headImage.setImageResource(R.drawable.icon_comment_best_group_head);//组头像
        holder.nameText.setText(data.getGroupName());
        holder.scoreText.setText(String.format("%s分", data.getCommentNum()));//组得分

        // The group's position is its rank, so the first three positions get gold, silver and
        // copper images.
        if (position == 0) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.drawable.student_comment_subject_glod_bg);//第一名图标
        } else if (position == 1) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.drawable.student_comment_subject_silver_bg);//第2名图标
        } else if (position == 2) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankImage.setImageResource(R.drawable.student_comment_subject_copper_bg);//第3名图标
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so lower-ranked rows keep the
            // same layout as medal rows.
            holder.rankImage.setVisibility(View.INVISIBLE);

        }

        // The tag is compared by reference: the same group object skips the rebuild, while a
        // different object, even with equal contents, triggers bindStudents.
        if (holder.childLayout.getTag() == null || holder.childLayout.getTag() != data) {
            bindStudents(holder.childLayout, data);
        }
        // Records which group the child layout now shows, for the check on the next call.
        holder.childLayout.setTag(data);

        return convertView;
    }
}
