/*
 * Fills one group's question grid, choosing at construction between two display modes by whether
 * the group holds a complex question. In the complex mode each cell is a new QuestionGroupView
 * showing the question and, for complex questions, its sub-questions. In the other mode cells are
 * recycled layouts showing a type label and a question number, or an add entry for a question with
 * an empty id. Both kinds of cell start a drag on long press, with an intent whose "data" and
 * "position" extras the drop handler in QuestionGroupAdapter reads back.
 */
package com.almevel.mumu.question.card.adapter;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.card.QuestionCardAddQuestionActivity;
import com.almevel.mumu.question.card.QuestionCardManager;
import com.almevel.mumu.question.view.QuestionGroupView;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;

import java.util.List;
import java.util.Locale;

/**
 * 描述:试题空间的网格布局
 */
public class QuestionItemAdapter extends BaseAdapter {

    private List<ResQuestionListBean> questions;
    private Context                   context;
    private int                       groupPosition;
    private ResQuestionListBeans      group;
    /**
     * Holder of the last structure cell bound; each createStructureView call overwrites it.
     */
    private StructureCViewHolder      currentHolder;
    private int                       displayMode;
    private List<ResQuestionListBeans> groups;

    QuestionItemAdapter(Context context, int groupPosition, List<ResQuestionListBeans> groups) {
        this.context = context;
        this.groupPosition = groupPosition;
        this.group = groups.get(groupPosition);
        this.questions = group.getmDatas();
        this.groups = groups;
        // The mode is fixed here: 273 when any question is complex, otherwise 289.
        displayMode = hasComplexQuestion() ? 273 : 289;

    }


    /**
     * Builds a new view on every call and ignores any recycled one. Complex questions get their
     * sub-questions and the view's default layout params; other questions get a fixed width of 70
     * dp.
     */
    private View createQuestionView(int position) {
        final ResQuestionListBean bean = questions.get(position);
        final QuestionGroupView groupView = new QuestionGroupView(context);
        groupView.setBeanList(groups);
        if (ExercisesGroupingUtils.getInstence().isComplex(bean)) {
            groupView.setQuestion(bean, bean.getSubQuestions());
        } else {
            groupView.setQuestion(bean, null);
            LinearLayout.LayoutParams params    = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final int                 leftSpace = 70;
            params.width = DisplayUtil.dip2px(context, leftSpace);
            groupView.setLayoutParams(params);
        }
        // The intent is wrapped with ClipData.newIntent so the drop handler can read it from the
        // first clip item; "position" is this adapter's group index, which the drop handler takes
        // as the source group.
        groupView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data", bean);
                intent.putExtra("type", group.getType());
                intent.putExtra("position", groupPosition);
                v.startDrag(ClipData.newIntent("label", intent),
                        new View.DragShadowBuilder(v), groupView, 0);
                // FLAG_IGNORE_GLOBAL_SETTING makes the long-press vibration happen even when
                // haptic feedback is turned off in the system settings.
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                return true;
            }
        });
        return groupView;
    }

    /**
     * structure_c的displaymode
     *
     * @param position position
     * @param convertView convertView
     * @param parent parent
     * @return view
     */
    private View createStructureView(int position, View convertView, ViewGroup parent) {
        // The row view and its holder are recycled through the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_struture_c_layout, null);
            currentHolder = new StructureCViewHolder(convertView);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (StructureCViewHolder) convertView.getTag();
        }
        final ResQuestionListBean bean = questions.get(position);
        // An empty id marks the add entry, which shows "添加" in place of a type and hides the
        // number.
        if (TextUtils.isEmpty(bean.getId())) {
            currentHolder.numberText.setVisibility(View.GONE);
            currentHolder.typeText.setText("添加");
        } else {
            currentHolder.numberText.setVisibility(View.VISIBLE);
            currentHolder.typeText.setText(bean.getTypeString());
            currentHolder.numberText
                    .setText(String.format(Locale.getDefault(), "第%d题", QuestionCardManager.getInstance().assignQuestionNum(bean)));
        }
        // Both branches set or clear both listeners, so a recycled view that switches between an
        // add entry and a question keeps no handler from its other use. The add entry opens
        // QuestionCardAddQuestionActivity with the whole group as "titleBean"; a question starts a
        // drag the same way createQuestionView does.
        if (TextUtils.isEmpty(bean.getId())) {
            currentHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(bean.getId())) {
                        Intent intent = new Intent(context, QuestionCardAddQuestionActivity.class);
                        intent.putExtra("titleBean", group);
                        context.startActivity(intent);
                    }
                }
            });
            currentHolder.rootLayout.setOnLongClickListener(null);
        } else {
            currentHolder.rootLayout.setOnClickListener(null);
            currentHolder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("data", bean);
                    intent.putExtra("type", group.getType());
                    intent.putExtra("position", groupPosition);
                    v.startDrag(ClipData.newIntent("label", intent),
                            new View.DragShadowBuilder(v), v, 0);
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    return true;
                }
            });
        }
        return convertView;
    }


    private boolean hasComplexQuestion() {
        boolean has = false;
        for (ResQuestionListBean bean : group.getmDatas()) {
            if (bean.isComlex()) {
                has = true;
                break;
            }
        }
        return has;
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
        // A negative position yields no view.
        if (position < 0) {
            return null;
        }
        View view = null;
        switch (displayMode) {
            case 273:
                view = createQuestionView(position);
                break;
            case 289:
                // Mode 289 checks the questions again on each call, so once a complex question is
                // present, cells switch to the QuestionGroupView form even though the mode was
                // fixed at construction.
                if (hasComplexQuestion()) {
                    view = createQuestionView(position);
                } else {
                    view = createStructureView(position, convertView, parent);
                }
                break;
        }
        return view;
    }

    /**
     * Holds the type label, number label and root layout of one structure cell.
     */
    static class StructureCViewHolder {
        TextView typeText;
        TextView numberText;
        RelativeLayout rootLayout;

        StructureCViewHolder(View view) {
            typeText = (TextView) view.findViewById(R.id.structure_c_type_tv);
            numberText = (TextView) view.findViewById(R.id.structure_c_num_tv);
            rootLayout = (RelativeLayout) view.findViewById(R.id.structure_c_root_layout);
        }
    }
}
