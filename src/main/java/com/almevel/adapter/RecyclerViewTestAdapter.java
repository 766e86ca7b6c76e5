/*
 * Shows a strip of question-number circles for a list of questions. The strip marks the selected
 * index and colours each circle either from the question's own background resource or by whether
 * it still has unmarked subjective answers. It also labels the first question of each type with a
 * type name. The constructor fills in missing question numbers as 1-based positions and records
 * the first index of each type. bindCustomViewHolder uses that map to decide which row gets a
 * label. Clicks go to an optional OnItemClickListener together with the row's layout position.
 */
package com.almevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;
import com.almevel.utils.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表Adapter
 * 
 */

public class RecyclerViewTestAdapter extends RecyclerView.Adapter {

	private OnItemClickListener itemClickListener;
	private List<ResQuestionListBean> questions;
	private boolean useCustomBg = true;
	private Context context;
	/**
	 * The row whose index marker is visible. Assigning it does not redraw anything; the caller
	 * must refresh the adapter.
	 */
	public int selectedIndex = 0;

	/**
	 * Maps each question type to the position of its first question; for example, types [QT001,
	 * QT001, QT002] give {QT001=0, QT002=2}.
	 */
	public Map<String, Integer> firstIndexByType = new HashMap<String, Integer>();

	/**
	 * The filter type of question 0. A type label is highlighted when the row's type equals this
	 * value.
	 */
	public String firstType;

	public CustomViewHolder createCustomViewHolder(ViewGroup parent, int position) {
		View view = View.inflate(context, R.layout.test_horizontallistview_item, null);
		CustomViewHolder vh = new CustomViewHolder(view);
		return vh;
	}

	public class CustomViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		@BindView(R.id.tvCircle)
		TextView tvCircle;
		@BindView(R.id.dai)
		TextView dai;
		@BindView(R.id.test_ex_type)
		TextView testExType;
		@BindView(R.id.index)
		View index;

		public CustomViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getLayoutPosition reports where the row sits in the current layout, which may differ
			// from the position it was bound at if items moved since.
			if (itemClickListener != null)
				itemClickListener.onItemClick(getLayoutPosition(), v);
		}
	}

	public RecyclerViewTestAdapter(Context context, List<ResQuestionListBean> questions, boolean useCustomBg) {
		this.useCustomBg = useCustomBg;
		this.context = context;
		this.questions = questions;
		// Element 0 is read before the loop, so the constructor needs a non-null, non-empty list.
		firstType = questions.get(0).getFilterType();
		for (int i = 0; i < StringUtils.getListSize(questions); i++) {
			if (TextUtils.isEmpty(questions.get(i).getQuestionNum())) {
				// For example, the third question with no number gets "3".
				questions.get(i).setQuestionNum((i + 1) + "");
			}
			// The containsKey check keeps only the first index for each type; later questions of
			// the same type do not overwrite it.
			if (!firstIndexByType.containsKey(questions.get(i).getType())) {
				firstIndexByType.put(questions.get(i).getType(), i);
			}
		}
	}


	/**
	 * Maps a type code to its display label. Unknown codes fall back to the single-choice label,
	 * the same one QT001 gets. A null type throws, because switching on a null String throws a
	 * NullPointerException.
	 */
	public String getTypeName(String type) {

		String typeName = "";
		switch (type) {
			case "QT001":
				typeName = "单选题";
				break;
			case "QT002":
				typeName = "多选题";
				break;
			case "QT003":
				typeName = "客观\n填空题";
				break;
			case "QT004":
				typeName = "判断题";
				break;

			case "QT005":
				typeName = "解答题";
				break;
			case "QT007":
				typeName = "主观\n填空题";
				break;

			default:
				typeName = "单选题";
				break;
		}
		return typeName;
	}

	public void bindCustomViewHolder(CustomViewHolder holder, int position) {
		// Both branches set the marker's visibility, so a recycled holder does not keep the marker
		// from the row it showed before.
		if(selectedIndex == position){
			holder.index.setVisibility(View.VISIBLE);
		} else {
			holder.index.setVisibility(View.INVISIBLE);
		}

		ResQuestionListBean question = questions.get(position);
		String type = question.getType();
		// With useCustomBg, the circle uses the question's own background resource with white
		// text. Otherwise it is white with dark text, unless there is a subjective attribute with
		// a non-zero unmarked count, in which case it is blue with white text.
		if (useCustomBg) {
			holder.tvCircle.setBackgroundResource(question.getBgResouseId());
			holder.tvCircle.setTextColor(context.getResources().getColor(R.color.white));
		} else
		{
			//判断是否要待批
			if (question.getSubjectiveAttribute() == null || question.getSubjectiveAttribute().getNoMarkingCount() == 0) {
				holder.tvCircle.setBackgroundResource(R.drawable.shape_circle_ex_white);
				holder.tvCircle.setTextColor(context.getResources().getColor(R.color.black_87));//设置文本颜色
			} else {
				holder.tvCircle.setBackgroundResource(R.drawable.shape_circle_ex_blue);
				holder.tvCircle.setTextColor(context.getResources().getColor(R.color.white));
			}

		}

		// The Integer from the map is unboxed and compared with position, so only the first
		// question of each type shows a label.
		if (firstIndexByType.get(type) == position) {
			holder.testExType.setVisibility(View.VISIBLE);
			holder.testExType.setText(getTypeName(type));
			// Labels for the type matching firstType get white text on the main colour; every
			// other type gets dark text in an outlined box.
			if (firstType.equals(type)) {
				holder.testExType.setTextColor(context.getResources().getColor(R.color.white));
				holder.testExType.setBackgroundColor(context.getResources().getColor(R.color.maincolor));
			} else {
				holder.testExType.setTextColor(context.getResources().getColor(R.color.black_54));
				holder.testExType.setBackgroundResource(R.drawable.shape_black12_stoke);
			}
		} else {
			holder.testExType.setVisibility(View.GONE);
		}

		// Falls back to position + 1 for questions whose number was cleared after the constructor
		// filled it in.
		if (TextUtils.isEmpty(question.getQuestionNum())) {
			holder.tvCircle.setText((position + 1) + "");
		} else {
			holder.tvCircle.setText(questions.get(position).getQuestionNum() + "");
		}

	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getItemCount() {
		return questions == null ? 0 : questions.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
		bindCustomViewHolder((CustomViewHolder) arg0, arg1);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		return createCustomViewHolder(arg0, arg1);
	}

}
