/*
 * Fills a grid with one cell per question in a section, each cell having a badge and a number
 * label. Two flags from QuestionUtils, read from taskDetail, choose the display. When
 * isReviewStatus is true, the badge shows the bare question number, styled as answered or
 * unanswered. Otherwise it shows "--" while results are not visible, or the student's score
 * coloured by how it compares with the total. Tapping a badge posts a CardItemClickEvent on the
 * default EventBus, carrying the question's index in taskDetail's full question list.
 * setTaskDetail must be called before the grid draws, because getView and the click handler read
 * it.
 */
package com.almevel.mumu.student.task.task.answercard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.student.task.event.CardItemClickEvent;
import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

public class QuestionGridAdapter extends BaseAdapter {

    private Context context;
    private List<ResQuestionListBean> questions;
    private StudentTaskDetailBean taskDetail;

    /**
     * Sets the white cell background once at creation and caches the badge and label views.
     */
    static class GridItemHolder {
        TextView contentView;
        TextView numView;

        public GridItemHolder(View root) {
            root.setBackgroundResource(R.color.white);
            contentView = (TextView) root.findViewById(R.id.modul_class_task_answer_card_stem_content_item_tv);
            numView = (TextView) root.findViewById(R.id.modul_class_task_answer_card_stem_num_item_tv);
        }
    }

    /**
     * Keeps the list reference given; it is not copied.
     */
    public QuestionGridAdapter(Context context, List<ResQuestionListBean> questionSortList) {
        this.context = context;
        this.questions = questionSortList;
    }

    public void setTaskDetail(StudentTaskDetailBean taskDetail) {
        this.taskDetail = taskDetail;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = null;
        // Reuse works here because the tag stored on the cell is the holder itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_modul_student_task_answer_card_stem_content_gridview_item, null);
            holder = new GridItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        final ResQuestionListBean question = questions.get(position);
        final boolean isResultVisible = QuestionUtils.isResultVisible(taskDetail);
        final boolean isReviewStatus = QuestionUtils.isReviewStatus(taskDetail);
        if (!isReviewStatus) {
            if (!isResultVisible) {
                holder.contentView.setBackgroundResource(R.drawable.modul_student_task_answer_card_stem_no_correct_circle);
                holder.contentView.setText("--");
                holder.contentView.setTextColor(context.getResources().getColor(R.color.modul_class_task_answer_card_no_correct_textcolor));
            } else {
                // Compares the two scores exactly as floats. For example, with a total of 5, a
                // score of 5 is styled right and 2.5 is styled half. A score of 0, a negative
                // score, or one above 5 falls to the last branch.
                float scoreTotal = question.getScoreTotal();
                float studentScore = question.getStudentScore();

                // Shows the label again, because a recycled cell may have had it hidden by the
                // review branch.
                holder.contentView.setText(String.format("%s分", Utils.getFormatFloat2(studentScore)));
                holder.numView.setVisibility(View.VISIBLE);
                if (scoreTotal == studentScore) {
                    holder.contentView.setBackgroundResource(R.drawable.modul_student_task_answer_card_stem_right_circle);
                    holder.contentView.setTextColor(context.getResources().getColor(R.color.modul_class_task_answer_card_right_textcolor));
                } else if (studentScore > 0 && studentScore < scoreTotal) {
                    holder.contentView.setBackgroundResource(R.drawable.modul_student_task_answer_card_stem_half_circle);
                    holder.contentView.setTextColor(context.getResources().getColor(R.color.modul_class_task_answer_card_half_textcolor));
                } else {
                    // In the last branch, objective "002" with student status "009" and an answer
                    // other than the literal "未作答" shows "--" instead of the wrong style. This
                    // overwrites the score text set above.
                    if ("002".equals(question.getObjective()) && "009".equals(taskDetail.getStudentStatus()) && !"未作答".equals(question.getStudentAnswer())) {
                        holder.contentView.setBackgroundResource(R.drawable.modul_student_task_answer_card_stem_no_correct_circle);
                        holder.contentView.setText("--");
                        holder.contentView.setTextColor(context.getResources().getColor(R.color.modul_class_task_answer_card_no_correct_textcolor));
                    } else {
                        holder.contentView.setBackgroundResource(R.drawable.modul_student_task_answer_card_stem_wrong_circle);
                        holder.contentView.setTextColor(context.getResources().getColor(R.color.modul_class_task_answer_card_wrong_textcolor));
                    }
                }
            }
            // The label number comes from QuestionUtils.getQuestionNumber, not from the grid
            // position.
            holder.numView.setText(String.format(Locale.getDefault(), "第%d题", QuestionUtils.getQuestionNumber(question, taskDetail)));
        } else {
            // In the review branch the badge itself carries the number, so the label is hidden.
            holder.numView.setVisibility(View.GONE);
            holder.contentView.setText(String.format(Locale.getDefault(), "%d", QuestionUtils.getQuestionNumber(question, taskDetail)));
            // If doingAnswers is non-null, styleAnswered decides the style. Otherwise a non-empty
            // answer other than "未作答" counts as answered, and anything else is unanswered.
            if (question.getDoingAnswers() != null) {
                styleAnswered(holder, question);
            } else if (!TextUtils.isEmpty(question.getStudentAnswer()) && !"未作答".equals(question.getStudentAnswer())) {
                holder.contentView.setBackgroundResource(R.drawable.modul_student_task_answer_card_stem_answered_circle);
                holder.contentView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.contentView.setBackgroundResource(R.drawable.modul_student_task_answer_card_stem_answer_circle);
                holder.contentView.setTextColor(context.getResources().getColor(R.color.modul_class_task_answer_card_answer_color));
            }
        }
        // The listener is replaced on every bind, so a recycled cell targets its current question.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = 0;
                // Linear search by question id through taskDetail's questions. For example, with
                // ids [a, b, c], tapping b posts index 1. An id that is not found leaves the index
                // at 0.
                for (int i = 0; i < taskDetail.getQuestions().size(); i++) {
                    if (question.getQuestionId().equals(taskDetail.getQuestions().get(i).getQuestionId())) {
                        index = i;
                        break;
                    }
                }
                CardItemClickEvent cardItemClickEvent = new CardItemClickEvent();
                cardItemClickEvent.setIndex(index);
                EventBus.getDefault().post(cardItemClickEvent);
            }
        });
        return convertView;
    }

    /**
     * A question counts as answered if QuestionUtils.isQuestionAnswered says so. For task type
     * "12", a non-empty answer other than "未作答" is also enough.
     */
    private void styleAnswered(GridItemHolder holder, ResQuestionListBean question) {
        if (QuestionUtils.isQuestionAnswered(question)
                || ("12".equals(taskDetail.getTaskType()) && !TextUtils.isEmpty(question.getStudentAnswer()) && !"未作答".equals(question.getStudentAnswer()))) {
            holder.contentView.setBackgroundResource(R.drawable.modul_student_task_answer_card_stem_answered_circle);
            holder.contentView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.contentView.setBackgroundResource(R.drawable.modul_student_task_answer_card_stem_answer_circle);
            holder.contentView.setTextColor(context.getResources().getColor(R.color.modul_class_task_answer_card_answer_color));
        }
    }

}
