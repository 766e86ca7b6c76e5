/*
 * Shows the questions of one group, the element at position in beanList, as cells that can be
 * dragged. The constructor decides once whether any question in the group is complex. If one is,
 * each cell is a fresh QuestionGroupView; if not, each cell is an inflated structure row that
 * shows its question number counted across all groups. A long press on either kind of cell starts
 * a drag whose ClipData wraps an Intent carrying the question, the group type and this group's
 * index.
 */
package com.almevel.mumu.question.adapter;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.view.QuestionGroupView;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;

import java.util.List;
import java.util.Locale;

/**
 * 功能：习题分组适配器
 */

public class ResQuestionGroupAdapter extends BaseAdapter {
    /**
     * Two distinct tags that are only compared with each other to choose how cells are built.
     */
    private static final int TYPE_GROUP_COMPLEX = 273;
    private static final int TYPE_GROUP_STRUCTURE = 289;

    private Context context;
    private List<ResQuestionListBean> questions;
    private List<ResQuestionListBeans> groups;
    private ResQuestionListBeans questionGroup;

    /**
     * Index of this group within groups, sent as the position extra on drag. getView and the
     * builders take a parameter with the same name that is the question index instead.
     */
    private int position;
    private int viewType;

    /**
     * position must be a valid index into beanList.
     */
    ResQuestionGroupAdapter(Context context, int position, List<ResQuestionListBeans> beanList) {
        this.context = context;
        this.position = position;
        this.questionGroup = beanList.get(position);
        this.questions = questionGroup.getmDatas();
        this.groups = beanList;

        // Decided once from the group's data when the adapter is built.
        viewType = hasComplexQuestion() ? TYPE_GROUP_COMPLEX : TYPE_GROUP_STRUCTURE;
    }

    /**
     * 是否包含复杂题型
     */
    private boolean hasComplexQuestion() {
        // Uses the bean's isComlex flag, while getComplexView chooses each cell's layout with
        // ExercisesGroupingUtils.isComplex.
        for (ResQuestionListBean bean : questionGroup.getmDatas()) {
            if (bean.isComlex()) {
                return true;
            }
        }
        return false;
    }

    private StructureViewHolder holder;

    /**
     * 结构化习题view
     */
    private View getStructureView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_struture_c_layout, null);
            holder = new StructureViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StructureViewHolder) convertView.getTag();
        }

        final ResQuestionListBean questionBean = questions.get(position);

        holder.typeText.setText(questionBean.getTypeString());
        // 第几题
        holder.countText.setText(String.format(Locale.getDefault(), "第%d题", ExercisesGroupingUtils.getInstence().getQuestionNum(questionBean, groups)));
        // The number passed to 第%d题 is computed by ExercisesGroupingUtils from this question and
        // every group, not from the row position.
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data", questionBean);
                intent.putExtra("type", questionGroup.getType());
                intent.putExtra("position", ResQuestionGroupAdapter.this.position);
                // ClipData.newIntent wraps the intent, so a drop target reads the extras from the
                // clip's first item.
                ClipData data = ClipData.newIntent("label", intent);
                View.DragShadowBuilder builder = new View.DragShadowBuilder(v);
                // The pressed row view is passed as the drag's local state.
                v.startDrag(data, builder, v, 0);
                // FLAG_IGNORE_GLOBAL_SETTING makes the vibration happen even when the user has
                // turned off touch feedback system-wide.
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                return true;
            }
        });
        return convertView;
    }

    /**
     * 复合习题view
     */
    private View getComplexView(int position) {
        // A new view is built on every call and convertView is not reused.
        final QuestionGroupView contentView = new QuestionGroupView(context);

        final ResQuestionListBean bean = questions.get(position);
        final List<ResQuestionListBean> subQuestions;

        // 设置习题集合
        contentView.setBeanList(groups);

        if (ExercisesGroupingUtils.getInstence().isComplex(bean)) {
            subQuestions = bean.getSubQuestions();
            contentView.setQuestion(bean, subQuestions);
        } else {
            subQuestions = null;
            contentView.setQuestion(bean, subQuestions);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A non-complex question in this layout replaces the MATCH_PARENT width with a fixed
            // 70dp and keeps its height as WRAP_CONTENT.
            layoutParams.width = DisplayUtil.dip2px(context, 70);
            contentView.setLayoutParams(layoutParams);
        }

        // 长按拖动
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data", bean);
                intent.putExtra("type", questionGroup.getType());
                intent.putExtra("position", ResQuestionGroupAdapter.this.position);
                ClipData data = ClipData.newIntent("label", intent);
                View.DragShadowBuilder builder = new View.DragShadowBuilder(v);
                // The local state here is the whole QuestionGroupView, not the view that was
                // pressed.
                v.startDrag(data, builder, contentView, 0);
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                return true;
            }
        });
        return contentView;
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
        // A negative position produces no view.
        if (position < 0) return null;
        View view = null;
        switch (viewType) {
            case TYPE_GROUP_STRUCTURE:
                // The group is checked again at bind time, so structure rows are used only when no
                // question is complex.
                if (hasComplexQuestion())
                    view = getComplexView(position);
                else
                    view = getStructureView(position, convertView, parent);
                break;
            case TYPE_GROUP_COMPLEX:
                view = getComplexView(position);
                break;
        }
        return view;
    }

    static class StructureViewHolder {
        TextView typeText;
        TextView countText;
        RelativeLayout rootLayout;

        public StructureViewHolder(View convertView) {
            typeText = (TextView) convertView.findViewById(R.id.structure_c_type_tv);
            countText = (TextView) convertView.findViewById(R.id.structure_c_num_tv);
            rootLayout = (RelativeLayout) convertView.findViewById(R.id.structure_c_root_layout);
        }
    }
}
