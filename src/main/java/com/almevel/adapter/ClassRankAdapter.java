/*
 * Shows a class ranking, one row per student, with name, correct rate and rank. The signed-in
 * user's name is drawn in red. The user is read once in the constructor, and getView compares its
 * uid with each row's student id. The holder keeps the name view's original colors so that
 * recycled rows can be restored.
 */
package com.almevel.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.AppHelper;
import com.almevel.mumuclass.lib_common.entity.TaskTeacherModelDetails;
import com.almevel.mumuclass.lib_common.entity.User;
import com.almevel.template.R;

import java.util.List;

public class ClassRankAdapter extends BaseAdapter {
    private final List<TaskTeacherModelDetails> details;
    private User currentUser;

    Context context;

    public ClassRankAdapter(Context context, List<TaskTeacherModelDetails> details) {
        this.context = context;
        this.details = details;
        // The user is fetched once, so a user change after construction is not reflected in the
        // highlight.
        currentUser = AppHelper.getUser2(context);
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassRankHolder holder;
        if (convertView == null) {
            holder = new ClassRankHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_rank, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv_class_rank_item);
            // The inflated default colors are captured once per row view, so a reused row can drop
            // the red highlight.
            holder.defaultNameColors = holder.nameView.getTextColors();
            holder.markView = (TextView) convertView.findViewById(R.id.mark_tv_class_rank_item);
            holder.rankView = (TextView) convertView.findViewById(R.id.name_tv_class_rank);
            convertView.setTag(holder);
        } else {
            holder = (ClassRankHolder) convertView.getTag();
        }

        TaskTeacherModelDetails detail = details.get(position);

        holder.nameView.setText(details.get(position).getStudentName());
        // Red marks the row whose student id matches the signed-in user's uid.
        if (currentUser.getUid().equals(detail.getStudentId())){
            holder.nameView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            // Restoring the saved colors undoes the red left on a row recycled from the user's own
            // entry.
            holder.nameView.setTextColor(holder.defaultNameColors);
        }

        // An empty correct rate is shown as "0%".
        holder.markView.setText(TextUtils.isEmpty(details.get(position).getCorrectRate())
                ? "0%" : details.get(position).getCorrectRate());
        // When scoreRank is empty, the numeric class rank is used instead; concatenation with ""
        // turns it into text, for example 3 becomes "3".
        holder.rankView.setText(TextUtils.isEmpty(details.get(position).getScoreRank())
                ? ("" + details.get(position).getRankClass()) : details.get(position).getScoreRank());

        return convertView;
    }

    class ClassRankHolder{
        TextView nameView;
        ColorStateList defaultNameColors;
        TextView markView;
        TextView rankView;
    }
}
