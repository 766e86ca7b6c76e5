/*
 * Feeds a horizontal RecyclerView of students for one question, each with a score badge under the
 * name. The full score that separates partial from full marks is read at construction from the
 * hosting TeacherCorrectActivity's currently selected question, and setFullScore can replace it
 * later. Selection highlighting and click forwarding work as in the question-number row: public
 * selectedPosition, with clicks passing the layout position to MyOnItemClickListener.
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almevel.mumu.task.R;
import com.almevel.mumu.task.TeacherCorrectActivity;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.MyOnItemClickListener;

import java.util.List;

public  class StudentScoreAdapter  extends   RecyclerView.Adapter {
	private LayoutInflater inflater;
	private Context context;
	private List<ResQuestionListBean.Student> students;
	public int selectedPosition = 0;//被选中的Item position
	private MyOnItemClickListener itemClickListener;
	/**
	 * Upper bound for the partial-score badge; scores at or above it show the right image.
	 */
	private float fullScore;//题目总分

	public StudentScoreAdapter(Context context, List<ResQuestionListBean.Student> list) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.students = list;
		// The context must be a TeacherCorrectActivity, or this cast throws ClassCastException.
		// Its questionList must also contain its selected index.
		TeacherCorrectActivity activity = (TeacherCorrectActivity) context;
		fullScore = activity.questionList.get(activity.getSelectedIndex()).getScoreTotal();
	}

	/**
	 * 题总分数
	 */
	public void setFullScore(float fullScore) {
		// Does not rebind rows; the caller must refresh for badges to use the new total.
		this.fullScore = fullScore;
	}

	/**
	 * 绑定item
	 */
	public void bindHolder(StudentViewHolder holder, int position) {
		if (selectedPosition == position) {
			holder.nameView.setSelected(true);
		} else {
			holder.nameView.setSelected(false);
		}

		ResQuestionListBean.Student student = students.get(position);
		holder.nameView.setText(student.getStudentName());

		//全部未提交，设置所有分数遮住
		if (student.getStudentScore() == 0 && "002".equals(student.getStatus())){
			holder.scoreView.setVisibility(View.INVISIBLE);
		}else {
			//判错
			if (student.getStudentScore() == 0) {
				holder.scoreView.setVisibility(View.VISIBLE);
				holder.scoreView.setBackgroundResource(R.drawable.error_img);
				holder.scoreView.setText("");
			}else if (student.getStudentScore() > 0 && student.getStudentScore() < fullScore) {
				holder.scoreView.setVisibility(View.VISIBLE);
				holder.scoreView.setBackgroundResource(R.drawable.select_score_dialog_bg);
				// Whole scores drop the ".0": 3.0 shows "3" while 2.5 shows "2.5".
				holder.scoreView.setText(student.getStudentScore() == (int) student.getStudentScore()
						? (int) student.getStudentScore() + "" : student.getStudentScore() + "");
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

	public void setStudents(List<ResQuestionListBean.Student> list) {
		// Swaps the list reference only; the caller must call notifyDataSetChanged.
		this.students = list;
	}

	@Override
	public int getItemCount() {
		return students == null ? 0 : students.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {
		bindHolder((StudentViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * 创建ViewHolder
	 */
	public StudentViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.task_horizontal_string_listview_item, null);
		StudentViewHolder holder = new StudentViewHolder(view);
		return holder;
	}


	public class StudentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView nameView;
		TextView scoreView;
		public StudentViewHolder(View view) {
			super(view);
			nameView = (TextView) view.findViewById(R.id.tv_circle);
			scoreView = (TextView) view.findViewById(R.id.ex_result_iv);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (itemClickListener != null) {
				// The position is read at click time, so it reflects the current layout.
				itemClickListener.onItemClick(getLayoutPosition(), v);
			}
		}
	}


}
