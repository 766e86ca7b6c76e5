/*
 * Lists textbooks by name and highlights the book whose id equals the book id of the subject
 * currently held by QuestionFilterManager. The selection is read again on each bind, so a change
 * shows after the list redraws.
 */
package com.almevel.mumu.question.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.GradeBook;

import java.util.List;

/**
 * 功能：教材
 */

public class GradeBookAdapter extends BaseAdapter {
    private Context context;
    private List<GradeBook> books;

    public GradeBookAdapter(Context context, List<GradeBook> books) {
        this.context = context;
        this.books = books;
    }


    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GradeViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tv_layout, null);
            // The holder constructor sets itself as the view tag.
            holder = new GradeViewHolder(convertView);
        } else {
            holder = (GradeViewHolder) convertView.getTag();
        }

        final GradeBook gradeBook = books.get(position);
        final GiveLessonsSubjectBean subjectBean = QuestionFilterManager.getInstance().getSubjectBean();
        holder.nameView.setText(gradeBook.getBookName());

        // 当前选中的教材颜色不同
        if (subjectBean != null && gradeBook.getBookId().equals(subjectBean.getBookId())) {
            // Reached only when a subject is held and its book id equals this book's id. equals is
            // called on the book's id, so that id must not be null.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.maincolor));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_66));
        }
        return convertView;
    }

    static class GradeViewHolder {
        TextView nameView;

        public GradeViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.item_tv);
            itemView.setTag(this);
        }
    }
}
