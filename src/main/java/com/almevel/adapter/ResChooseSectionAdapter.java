/*
 * Lists lessons as the study-phase name followed by the subject name, in one text. The row whose
 * text equals the selected subject string is outlined in the main colour, and all other rows in
 * white. setSelectedSubject stores that string and refreshes the list, so a caller selects a row
 * by passing the same combined text, for example phase "A" plus subject "B" is selected by "AB".
 */
package com.almevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.template.R;

import java.util.List;

/**
 * 选择学段的适配器
 * 
 */

public class ResChooseSectionAdapter extends BaseAdapter {

	private Context context;
	private List<TeaGiveLessons> lessons;
	/**
	 * Compared against the combined phase-plus-subject text of each row, not against the subject
	 * name alone.
	 */
	private String selectedSubject;

	public ResChooseSectionAdapter(Context context, List<TeaGiveLessons> lessons) {
		this.context = context;
		this.lessons = lessons;
	}

	public TeaGiveLessons getLessonAt(int position) {
		return lessons.get(position);
	}

	public void setSelectedSubject(String subject) {
		this.selectedSubject = subject;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lessons == null ? 0 : lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return getLessonAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_choosebook_section, null);
			viewHolder = new ViewHolder(convertView);
		} else {
			// The ViewHolder constructor stores itself as the view's tag, which is why a reused
			// view can be read back here.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TeaGiveLessons lesson = getLessonAt(position);
		viewHolder.subjectName.setText(lesson.getStudyPhaseName() + lesson.getSubjectName());
		// A null or empty selection leaves every row outlined in white.
		if(!TextUtils.isEmpty(selectedSubject) && viewHolder.subjectName.getText().toString().equals(selectedSubject)){
			viewHolder.contentlayout.setBackground(context.getResources().getDrawable(R.drawable.radio_shape_stroke_maincolor));
		} else {
			viewHolder.contentlayout.setBackground(context.getResources().getDrawable(R.drawable.radio_shape_stroke_white));
		}

		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.subject_name)
		TextView subjectName;
		@BindView(R.id.content)
		LinearLayout contentlayout;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
			view.setTag(this);
		}
	}
}
