/*
 * Lists the students of one question, one row per entry in question.getStudents(), with name,
 * score and an answer cell whose text, underline and click behaviour depend on the question's
 * filter type. getView reuses rows through ExerciseStudentViewHolder, kept as the row's tag. Each
 * bind builds one click listener. It sends taps on the answer cell to StudentAnswerDialog and taps
 * on the action or change text to TeacherCorrectActivity. That path reads task and package ids
 * from the static TeacherTaskDetailActivity.currentTask, which must be set before such a tap.
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.task.TeacherCorrectActivity;
import com.almevel.mumu.task.TeacherTaskDetailActivity;
import com.almevel.mumu.task.view.StudentAnswerDialog;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

public class ExerciseStudentAdapter extends BaseAdapter {

	private Context context;
	private ResQuestionListBean question;

	public ExerciseStudentAdapter(Context context, ResQuestionListBean question) {
		this.context = context;
		this.question = question;
	}

	@Override
	public int getCount() {
		return StringUtils.getListSize(question.getStudents());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExerciseStudentViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; the holder's constructor stores
		// itself as the tag, which the else branch reads back.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_tea_exercise_allstudent, null);
			viewHolder = new ExerciseStudentViewHolder(convertView);
		} else {
			viewHolder = (ExerciseStudentViewHolder) convertView.getTag();
		}

		final ResQuestionListBean.Student student = question.getStudents().get(position);
		viewHolder.nameText.setText(student.getStudentName());
		viewHolder.scoreText.setText(student.getScore() + "");

		// Rebuilt on every bind so it captures this row's student; targets are told apart only by
		// view id, so every view other than look_answer_tv opens correction mode 2 for this
		// student and question.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.look_answer_tv) {
					//查看答案
					StudentAnswerDialog studentAnswerDialog = new StudentAnswerDialog(context, question, student);
					studentAnswerDialog.show();
				} else {
					//学生作答——批改
					TeacherCorrectActivity.start(context, TeacherTaskDetailActivity.currentTask.getTaskId(), TeacherTaskDetailActivity.currentTask.getPackageId(), student.getStudentId(), question.getQuestionId(), 2, false);
				}
			}
		};

		// Only the listed filter types touch the row; for any other value the views keep the state
		// the recycled row already had.
		switch (question.getFilterType()) {
			case "QT001":
			case "QT002":
				viewHolder.lookAnswerText.setText(student.getStudentAnswer());
				viewHolder.buttonLayout.setVisibility(View.GONE);
				break;
			case "QT004":
				// For QT004 the literal "未作答" is shown as is; any other answer is a flag where "0"
				// gives "错误" and everything else "正确". Buttons stay hidden either way.
				if("未作答".equals(student.getStudentAnswer())){
					viewHolder.lookAnswerText.setText("未作答");
					viewHolder.buttonLayout.setVisibility(View.GONE);
				}else {
					viewHolder.lookAnswerText.setText("0".equals(student.getStudentAnswer()) ? "错误" : "正确");
					viewHolder.buttonLayout.setVisibility(View.GONE);
				}

				break;
			case "QT009":
			case "QT010":
				viewHolder.buttonLayout.setVisibility(View.GONE);
				// The answer is split on commas and counts as unanswered only if every part equals
				// "未作答". For example, "未作答,未作答" stays unanswered while "未作答,B" shows "查看". An
				// empty or null answer skips the loop and also counts as unanswered.
				boolean allNoAnswer = true;
				if(!TextUtils.isEmpty(student.getStudentAnswer())){
					String[] answer  = student.getStudentAnswer().split(",");
					for(String result:answer){
						if(!"未作答".equals(result)){
							allNoAnswer = false;
							break;
						}
					}
				}

				if(allNoAnswer){
					viewHolder.lookAnswerText.setText("未作答");
					// setFlags(0) clears every paint flag, including the underline set for
					// answered rows, and the null listener stops a reused row from opening the
					// dialog.
					viewHolder.lookAnswerText.getPaint().setFlags(0);
					viewHolder.lookAnswerText.setOnClickListener(null);
				}else {
					viewHolder.lookAnswerText.setText("查看");
					viewHolder.lookAnswerText.setOnClickListener(listener);
					viewHolder.lookAnswerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				}

				break;
			case "QT003":
			case "QT005":
			case "QT007":
				// Status "002" shows the action text with the button area. Otherwise, task status
				// "005" hides both. In any other task status the change text shows only for
				// answered students, and the button area is hidden for QT003 alone.
				if("002".equals(student.getStatus())){
					viewHolder.actionText.setVisibility(View.VISIBLE);
					viewHolder.changeText.setVisibility(View.GONE);
					viewHolder.buttonLayout.setVisibility(View.VISIBLE);
				}else{
					viewHolder.actionText.setVisibility(View.GONE);
					if("005".equals(TeacherTaskDetailActivity.currentTask.getStatus())){
						viewHolder.changeText.setVisibility(View.GONE);
						viewHolder.buttonLayout.setVisibility(View.GONE);
					}else {
						viewHolder.changeText.setVisibility("未作答".equals(student.getStudentAnswer())?View.GONE:View.VISIBLE);
						viewHolder.buttonLayout.setVisibility("QT003".equals(question.getFilterType())?View.GONE:View.VISIBLE);
					}
				}

				// Same answer-cell rule as QT009/QT010, but the whole answer is compared with
				// "未作答" instead of each comma-separated part.
				if ("未作答".equals(student.getStudentAnswer())) {
					viewHolder.lookAnswerText.setText("未作答");
					viewHolder.lookAnswerText.getPaint().setFlags(0);
					viewHolder.lookAnswerText.setOnClickListener(null);
				}else {
					viewHolder.lookAnswerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					viewHolder.lookAnswerText.setText("查看");
					viewHolder.lookAnswerText.setOnClickListener(listener);
				}
				break;
		}
		// Both texts get the listener on every bind whether visible or not, and both lead to the
		// correction branch.
		viewHolder.actionText.setOnClickListener(listener);
		viewHolder.changeText.setOnClickListener(listener);

		return convertView;
	}

	static class ExerciseStudentViewHolder {
		private TextView nameText;
		private TextView scoreText;
		private TextView lookAnswerText;
		private TextView actionText;
		private TextView noAnswerText;
		private TextView changeText;

		private RelativeLayout lookAnswerLayout;
		private RelativeLayout buttonLayout;
		ExerciseStudentViewHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.name_tv);
			scoreText = (TextView) view.findViewById(R.id.scroe_tv);
			lookAnswerLayout = (RelativeLayout) view.findViewById(R.id.look_answer_layout);
			buttonLayout = (RelativeLayout) view.findViewById(R.id.btn_layout);
			lookAnswerText = (TextView) view.findViewById(R.id.look_answer_tv);
			noAnswerText = (TextView) view.findViewById(R.id.noAnswer_tv);
			actionText = (TextView) view.findViewById(R.id.action_tv);
			changeText = (TextView) view.findViewById(R.id.change_tv);
			view.setTag(this);
		}
	}

}
