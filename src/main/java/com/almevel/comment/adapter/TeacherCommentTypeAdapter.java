/*
 * Binds a list of TeacherClassCommentByType entries to rows. Each row shows the comment type's
 * image, name and count, a badge for the first three positions, and a nested list of student rows
 * built by fillStudents. getView reuses a recycled row through the TypeViewHolder stored in its
 * tag. It uses the child layout's own tag to remember which type object its student rows were last
 * built for, so fillStudents runs only when that object changes. The adapter keeps the list
 * reference it was given and never sorts it, so rank badges follow list order.
 */
package com.almevel.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.comment.model.TeacherClassCommentByType;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.CircleImageView;
import com.almevel.mumuclass.lib_common.view.HeadView;
import com.almevel.template.R;

import java.util.List;

public class TeacherCommentTypeAdapter extends BaseAdapter {
    private Context context;
    private List<TeacherClassCommentByType> types;

    public TeacherCommentTypeAdapter(Context context, List<TeacherClassCommentByType> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return StringUtils.getListSize(types);
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so the position must be below getCount().
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        // A fresh row is inflated without a parent and its holder is stored in the tag. A recycled
        // row reuses that holder instead of repeating the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_teacher_comment_type, null);
            holder = new TypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }
        TeacherClassCommentByType type = types.get(position);
        ImageLoader.load(context, holder.headImg, type.getCommentImage());
        holder.nameTv.setText(type.getCommentName());
        // The count label is the comment number followed by 次, so a number of 12 gives "12次".
        holder.commentCountTv.setText(String.format("%s次", type.getCommentNum()));

        // Positions 0, 1 and 2 each get their own badge drawable. Later rows use INVISIBLE rather
        // than GONE, so the badge keeps its space and rows stay aligned.
        if (position == 0) {
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankImg.setImageResource(R.drawable.student_comment_subject_glod_bg);
        } else if (position == 1) {
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankImg.setImageResource(R.drawable.student_comment_subject_silver_bg);
        } else if (position == 2) {
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankImg.setImageResource(R.drawable.student_comment_subject_copper_bg);
        } else {
            holder.rankImg.setVisibility(View.INVISIBLE);
        }
        // The tag check compares by reference. A recycled row last bound to the same type object
        // keeps its student rows, while any other object, even one with equal data, causes a full
        // rebuild.
        if (holder.childLayout.getTag() == null || holder.childLayout.getTag() != type) {
            fillStudents(holder.childLayout, type);
        }
        // Recorded after filling so the next bind of this row can skip the rebuild for the same
        // object.
        holder.childLayout.setTag(type);
        return convertView;
    }

    /**
     * Clears the nested layout, then inflates one row per student in list order. An empty student
     * list leaves the layout empty.
     */
    private void fillStudents(LinearLayout childLayout, TeacherClassCommentByType type) {
        childLayout.removeAllViews();
        for (int i = 0; i < StringUtils.getListSize(type.getStudents()); i++) {
            View itemView = View.inflate(context, R.layout.item_teacher_comment_student_all, null);
            HeadView headImg = (HeadView) itemView.findViewById(R.id.head_img);
            ImageView rankImg = (ImageView) itemView.findViewById(R.id.rank_img);
            TextView rankTv = (TextView) itemView.findViewById(R.id.rank_tv);
            TextView nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            TextView socreTv = (TextView) itemView.findViewById(R.id.score_tv);

            TeacherClassCommentByType.StudentComment student = type.getStudents().get(i);
            headImg.setHead("", student.getStudentName(), student.getUserHead());
            nameTv.setText(student.getStudentName());

            socreTv.setText(student.getCommentNum() + "次");
            // The first three students get image badges, and the text rank is hidden with GONE so
            // it takes no space. From the fourth student on, the text shows the 1-based rank, so i
            // = 3 displays "4".
            if (i == 0) {
                rankImg.setVisibility(View.VISIBLE);
                rankImg.setImageResource(R.drawable.mumu_comment_rank_1);
                rankTv.setVisibility(View.GONE);
            } else if (i == 1) {
                rankImg.setVisibility(View.VISIBLE);
                rankImg.setImageResource(R.drawable.mumu_comment_rank_2);
                rankTv.setVisibility(View.GONE);
            } else if (i == 2) {
                rankImg.setVisibility(View.VISIBLE);
                rankImg.setImageResource(R.drawable.mumu_comment_rank_3);
                rankTv.setVisibility(View.GONE);
            } else {
                rankImg.setVisibility(View.GONE);
                rankTv.setVisibility(View.VISIBLE);
                rankTv.setText((i + 1) + "");
            }
            childLayout.addView(itemView);
        }

    }

    /**
     * Caches one row's views, found once when the row is inflated and reused on every later bind
     * of that row.
     */
    static class TypeViewHolder {
        View itemView;
        private CircleImageView headImg;
        private TextView nameTv;
        private TextView commentCountTv;
        private ImageView rankImg;
        LinearLayout childLayout;

        TypeViewHolder(View view) {
            this.itemView = view;
            childLayout = (LinearLayout) view.findViewById(R.id.child_layout);
            headImg = (CircleImageView) view.findViewById(R.id.comment_head_img);
            nameTv = (TextView) view.findViewById(R.id.comment_name_tv);
            commentCountTv = (TextView) view.findViewById(R.id.comment_coung_tv);
            rankImg = (ImageView) view.findViewById(R.id.runkImg);
        }
    }
}
