/*
 * Lists each student's progress on a task: studied over total resources, correct rate with score,
 * time used, and the action and remind buttons. getView chooses which buttons show from the task
 * status in the static TeacherTaskDetailActivity.currentTask and from the student's marking,
 * remind and status fields. The action opens TeacherCorrectActivity in mode 1 for the student.
 * Remind posts through HttpClient and, on success, marks the student reminded, redraws the list
 * and hands the list to the activity's updateNoticeButton. The context must be a
 * TeacherTaskDetailActivity, because remindStudent casts it to reach classId and
 * updateNoticeButton.
 */
package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.task.TeacherCorrectActivity;
import com.almevel.mumu.task.TeacherTaskDetailActivity;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskDetailByStudent;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.almevel.template.R;

public class StudentStatusAdapter extends BaseAdapter {

	private Context context;
	private List<TeacherTaskDetailByStudent> studentList;

	public StudentStatusAdapter(Context context, List<TeacherTaskDetailByStudent> studentList) {
		this.context = context;
		this.studentList = studentList;
	}
	@Override
	public int getCount() {
		return studentList==null?0:studentList.size();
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
		StudentStatusViewHolder viewHolder;
		if (convertView == null){
			convertView = View.inflate(context,R.layout.item_tea_look_student,null);
			viewHolder = new StudentStatusViewHolder(convertView);
		}else{
			viewHolder = (StudentStatusViewHolder) convertView.getTag();
		}
		final TeacherTaskDetailByStudent student = studentList.get(position);
		viewHolder.nameText.setText(student.getStudentName());

		// A source count of "--" is shown alone; otherwise study 3 and source 5 show "3/5".
		if("--".equals(student.getSourceCount())){
			viewHolder.countText.setText("--");
		}else {
			viewHolder.countText.setText(String.format("%s/%s", student.getStudyCount(), student.getSourceCount()));
		}
		/* 格式：正确率(分数) */
		if("--".equals(student.getCorrectRate())){
			viewHolder.rateText.setText(student.getCorrectRate());
		}else{
			// A score that Float.parseFloat rejects falls back to 0, so the rate is still shown
			// with a formatted zero score beside it.
			float score = 0;
			try {
				score = Float.parseFloat(student.getStudentScore());
			}catch (NumberFormatException e){
				score = 0;
			}

			viewHolder.rateText.setText(String.format("%s(%s)",student.getCorrectRate() ,Utils.getFormatFloat2(score)));
		}

		viewHolder.usedTimeText.setText(student.getUsedTime()==null?"--":student.getUsedTime());

		// Task statuses "001" and "005" hide the whole button area. Any other status shows it with
		// the action visible, which the branches below may hide again.
		if("001".equals(TeacherTaskDetailActivity.currentTask.getStatus())
				||"005".equals(TeacherTaskDetailActivity.currentTask.getStatus())){
			viewHolder.buttonLayout.setVisibility(View.GONE);
		}else{
			viewHolder.buttonLayout.setVisibility(View.VISIBLE);
			viewHolder.actionText.setVisibility(View.VISIBLE);
		}

		// Branch order decides the buttons. A non-zero getNoMarking sets the action to "批阅".
		// Otherwise students with status "003" or "004" get remind or reminded, depending on
		// whether getIsRemind is "001". Only after those does getIsMark "002" give "修改", hidden
		// when the task status is "005".
		if(student.getNoMarking()==0){
			if(!"001".equals(student.getIsRemind()) && ("004".equals(student.getStatus()) || "003".equals(student.getStatus()))){
				viewHolder.remindText.setVisibility(View.VISIBLE);
				viewHolder.remindedText.setVisibility(View.GONE);
				viewHolder.actionText.setVisibility(View.GONE);
			}else if("001".equals(student.getIsRemind()) && ("004".equals(student.getStatus()) || "003".equals(student.getStatus()))){
				//已经提醒过
				viewHolder.remindText.setVisibility(View.GONE);
				viewHolder.remindedText.setVisibility(View.VISIBLE);
				viewHolder.actionText.setVisibility(View.GONE);
			}else if("002".equals(student.getIsMark())){
				if("005".equals(TeacherTaskDetailActivity.currentTask.getStatus())){
					viewHolder.actionText.setVisibility(View.GONE);
				}else {
					viewHolder.actionText.setVisibility(View.VISIBLE);
				}
				viewHolder.actionText.setText("修改");
				viewHolder.remindText.setVisibility(View.GONE);
				viewHolder.remindedText.setVisibility(View.GONE);
			}else {
				viewHolder.remindedText.setVisibility(View.GONE);
				viewHolder.remindText.setVisibility(View.GONE);
				viewHolder.actionText.setVisibility(View.GONE);
			}
		}else {
			viewHolder.actionText.setVisibility(View.VISIBLE);
			viewHolder.actionText.setText("批阅");
			viewHolder.remindText.setVisibility(View.GONE);
			viewHolder.remindedText.setVisibility(View.GONE);
		}

		// Rebuilt on every bind so it captures this row's student; a reused row never acts for the
		// student it showed before.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (v.getId() == R.id.action_tv) {
					// Passes an empty question id with mode 1, whereas ExerciseStudentAdapter
					// passes a question id with mode 2.
					TeacherCorrectActivity.start(context, TeacherTaskDetailActivity.currentTask.getTaskId(), TeacherTaskDetailActivity.currentTask.getPackageId(), student.getStudentId(), "",1, false);
				} else if (v.getId() == R.id.tixing_tv) {
					remindStudent(student);
				}
			}
		};
		viewHolder.actionText.setOnClickListener(listener);
		viewHolder.remindText.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Sends the task id, the activity's classId and the student id. The student changes only
	 * inside the success callback, after super.code2000 has run.
	 */
	private void remindStudent(final TeacherTaskDetailByStudent student) {
		Map<String, String> map = new HashMap<>();
		map.put("taskId", TeacherTaskDetailActivity.currentTask.getTaskId());
		map.put("classId", ((TeacherTaskDetailActivity)context).classId);
		map.put("studentId", student.getStudentId());

		PostListenner listenner = new PostListenner(context, Loading.show(null, context, "")) {
			@Override
			protected void code2000(ResponseResult result) {
				super.code2000(result);
				// Setting "001" locally makes the next bind take the reminded branch without
				// refetching. notifyDataSetChanged triggers that rebind, and updateNoticeButton
				// receives the same list with this change in it.
				student.setIsRemind("001");
				notifyDataSetChanged();
				((TeacherTaskDetailActivity) context).updateNoticeButton(studentList);
			}
		};
		HttpClient.getOpenTaskRemindStudent(context, map, listenner);
	}

	static class StudentStatusViewHolder {
		TextView nameText;
		TextView usedTimeText;
		TextView countText;
		TextView rateText;
		TextView actionText;
		TextView remindText;
		TextView remindedText;

		View buttonLayout;
		StudentStatusViewHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.name);
			usedTimeText = (TextView) view.findViewById(R.id.time_tv);
			countText = (TextView) view.findViewById(R.id.resouce_tv);
			rateText = (TextView) view.findViewById(R.id.rate);
			actionText = (TextView) view.findViewById(R.id.action_tv);
			remindText = (TextView) view.findViewById(R.id.tixing_tv);
			remindedText = (TextView) view.findViewById(R.id.yitixing_tv);
			buttonLayout = view.findViewById(R.id.btn_layout);
			view.setTag(this);
		}
	}

}
