/*
 * Feeds a horizontal RecyclerView of question numbers, each with a score badge under it.
 * bindHolder highlights the row at the public selectedPosition and picks the badge from the
 * student score and the question's total. Each row's click forwards its current layout position to
 * the registered MyOnItemClickListener. setQuestions and selectedPosition changes do not refresh
 * the view; the caller must notify.
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almevel.mumu.task.R;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.MyOnItemClickListener;

import java.util.List;

/**
 * 顶部横向滑动题目列表Adapter
 */
public  class QuestionNumAdapter  extends   RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ResQuestionListBean> questions;
    /**
     * Public and written by callers. A change shows only after the affected rows are rebound.
     */
    public int selectedPosition = 0;//被选中的Item position
    private MyOnItemClickListener itemClickListener;

    public QuestionNumAdapter(Context context, List<ResQuestionListBean> list) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.questions = list;
    }

    /**
     * 绑定item
     */
    public void bindHolder(QuestionViewHolder holder, int position) {
        if (selectedPosition == position) {
            holder.numberView.setSelected(true);
        } else {
            holder.numberView.setSelected(false);
        }

        ResQuestionListBean question = questions.get(position);
        holder.numberView.setText(question.getQuestionNum());

        //全部未提交，设置所有分数遮住
        if (question.getStudentScore() == 0 && "002".equals(question.getStatus())){
            holder.scoreView.setVisibility(View.INVISIBLE);
        }else {
            //判错
            if (question.getStudentScore() == 0) {
                holder.scoreView.setVisibility(View.VISIBLE);
                holder.scoreView.setBackgroundResource(R.drawable.error_img);
                holder.scoreView.setText("");
            }else if (question.getStudentScore() > 0 && question.getStudentScore() < question.getScoreTotal()) {
                holder.scoreView.setVisibility(View.VISIBLE);
                holder.scoreView.setBackgroundResource(R.drawable.select_score_dialog_bg);
                // The int cast drops any fraction, so 2.5 is shown as "2".
                holder.scoreView.setText((int) question.getStudentScore() + "");
            } else {
                //判对
                holder.scoreView.setVisibility(View.VISIBLE);
                holder.scoreView.setBackgroundResource(R.drawable.right_img);
                holder.scoreView.setText("");
            }
        }

    }

    public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setQuestions(List<ResQuestionListBean> list) {
        // Swaps the list reference only; the caller must call notifyDataSetChanged.
        this.questions = list;
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {
        bindHolder((QuestionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 创建ViewHolder
     */
    public QuestionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.task_horizontal_string_listview_item, null);
        QuestionViewHolder holder = new QuestionViewHolder(view);
        return holder;
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView numberView;
        TextView scoreView;
        public QuestionViewHolder(View view) {
            super(view);
            numberView = (TextView) view.findViewById(R.id.tv_circle);
            scoreView = (TextView) view.findViewById(R.id.ex_result_iv);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getLayoutPosition is read at click time, so the reported index matches the
                // current layout even after items shift.
                itemClickListener.onItemClick(getLayoutPosition(), v);
            }
        }
    }


}
