/*
 * Fills an answer-sheet grid in which each cell shows a question's number. Each cell is green with
 * white text when the question has any recorded answer, and gray with dark text otherwise. Holders
 * are created once per new view and reused through the view tag.
 */
package com.almevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

import java.util.List;

public class ScantronResultAdapter extends BaseAdapter {

    Context context;
    private List<ResQuestionListBean> questions;


    public ScantronResultAdapter(Context context, List<ResQuestionListBean> questions) {
        this.context = context;
        this.questions = questions;

    }

    @Override
    public int getCount() {
        return StringUtils.getListSize(questions);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the question bean, so callers must look the
        // question up in their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scantron_result, null);
            viewHolder = new ViewHolder(convertView);
            // Storing the holder as the tag lets the else branch recover it when the view is
            // reused.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ResQuestionListBean question = questions.get(position);
        viewHolder.subject_serial_number.setText(question.getQuestionNum());
        // White text is set for every cell first and only the unanswered branch overrides it, so a
        // reused cell that was gray becomes white again once its question is answered.
        viewHolder.subject_serial_number.setTextColor(context.getResources().getColor(R.color.white));

        // A question counts as answered when doingAnswers exists and at least one of these is
        // non-empty: the choose answer, the blanks, the choice answer or the subjective answer
        // path. A null doingAnswers gives gray.
        if (question.getDoingAnswers() != null && (!TextUtils.isEmpty(question.getDoingAnswers().getChooseAnswer()) ||
                !question.getDoingAnswers().blanksIsEmpty() ||
                !TextUtils.isEmpty(question.getDoingAnswers().getChoiceAnswer()) ||
                !StringUtils.isEmpty(question.getDoingAnswers().getSubjectiveAnswerPath()))) {//主观题的地址
            viewHolder.subject_serial_number.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            viewHolder.subject_serial_number.setBackgroundResource(R.drawable.shape_rectangle_gray);
            viewHolder.subject_serial_number.setTextColor(context.getResources().getColor(R.color.black_70));
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.subject_serial_number)
        TextView subject_serial_number;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
