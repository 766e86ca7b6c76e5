/*
 * Backs an expandable list in which each group header shows a numbered section title and each
 * child row shows one question's answer card. The groups and stems lists are both indexed by group
 * position, and the group count comes from stems. A child shows either a new
 * ObjectiveAnswerCardView or a SubjectiveAnswerCardView, chosen by the question's filter type and
 * objective flag. Subjective views are cached by question id, so onActivityResult and updateAnswer
 * can later reach the same view to pass it results and photo URLs. setTaskDetail must be called
 * before the list draws, because titles and card data read taskDetail.
 */
package com.almevel.mumu.student.task.task.answercard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.student.task.task.view.ObjectiveAnswerCardView;
import com.almevel.mumu.student.task.task.view.StudentTaskQeustionCardView;
import com.almevel.mumu.student.task.task.view.SubjectiveAnswerCardView;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.almevel.template.R;

/**
 * 描述: 答题卡adapter
 */

public class QuestionCardAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Outer index is the group position and inner index is the question within that group; it
     * needs at least as many entries as stems, since getChildrenCount indexes it by positions
     * counted from stems.
     */
    private List<List<ResQuestionListBean>> groups = new ArrayList();
    private List<ResQuestionListBean> stems = new ArrayList<>();
    /**
     * Subjective card views keyed by question id. Entries are never removed, so each distinct id
     * keeps one view for the adapter's lifetime. Lookups by ids that were never shown as
     * subjective cards return null.
     */
    private Map<String, SubjectiveAnswerCardView> practiceViews = new HashMap();
    /**
     * Receives onScrapClick(true) when a cached subjective card reports a write click; may stay
     * null.
     */
    private StudentTaskQeustionCardView.QuestionCardListener callback;

    /**
     * Holds the title TextView of a group header row.
     */
    static class ChildHolder {
        TextView titleView;

        public ChildHolder(View root) {
            titleView = (TextView) root.findViewById(R.id.modul_class_task_answer_card_stem_item_tv);
        }
    }

    /**
     * Holds the container into which the card view of a child row is placed.
     */
    static class ListHolder {
        RelativeLayout container;

        public ListHolder(View root) {
            container = (RelativeLayout) root.findViewById(R.id.qestion_card_content_layout);
        }
    }

    /**
     * Null until setTaskDetail is called; buildTitle and both card setData calls read it.
     */
    private StudentTaskDetailBean taskDetail;

    /**
     * Keeps the given list references as they are, so later edits to those lists appear after
     * notifyDataSetChanged.
     */
    public QuestionCardAdapter(Context context, List<List<ResQuestionListBean>> groups, List<ResQuestionListBean> stems) {
        this.context = context;
        this.groups = groups;
        this.stems = stems;
    }

    /**
     * Inflates or reuses the row, then chooses the card type for the question at (groupPosition,
     * childPosition).
     */
    private View getQuestionChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_student_task_qustion_answer_card_list, null);
            holder = new ListHolder(convertView);
            convertView.setTag(convertView);
        } else if (convertView.getTag() instanceof ListHolder) {
            holder = (ListHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_student_task_qustion_answer_card_list, null);
            holder = new ListHolder(convertView);
            convertView.setTag(convertView);
        }
        final ResQuestionListBean question = groups.get(groupPosition).get(childPosition);
        String objective = question.getObjective();
        String filterType = question.getFilterType();

        // Filter types "QT001", "QT002" and "QT004" always use the objective card. "QT003" uses it
        // unless the objective flag is "002". Every other case, including a null filter type, goes
        // to the cached subjective card. For example, filterType "QT003" with objective "002" gets
        // a subjective card.
        if ("QT001".equals(filterType) || "QT002".equals(filterType) || "QT004".equals(filterType)) {
            addQuestionView(holder, question);
        } else if ("QT003".equals(filterType) && !"002".equals(objective)) {
            addQuestionView(holder, question);
        } else {
            addPracticeView(holder, question);
        }
        return convertView;
    }

    /**
     * Inflates or reuses a header row and sets its text from buildTitle.
     */
    private View getGroupHeaderView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_student_task_qustion_answer_card_child, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(convertView);
        } else if (convertView.getTag() instanceof ChildHolder) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_student_task_qustion_answer_card_child, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(convertView);
        }
        String title = buildTitle(groupPosition);
        holder.titleView.setText(title);
        return convertView;
    }

    /**
     * Task types "11" and "13" take the stem's question filter type name; any other type takes its
     * filter type name. The prefix is numberToChinese of the one-based position, so group 0 passes
     * 1.
     */
    private String buildTitle(int groupPosition) {
        String typeName = "11".equals(taskDetail.getTaskType()) || "13".equals(taskDetail.getTaskType()) ? stems.get(groupPosition).getQuestionFilterTypeName() : stems.get(groupPosition).getFilterTypeName();
        List<ResQuestionListBean> questions = groups.get(groupPosition);
        float scoreTotal = 0;
        for (ResQuestionListBean question : questions) {
            scoreTotal += question.getScoreTotal();
        }
        return String.format("%s、%s  ", Num2ChineseUtils.numberToChinese(groupPosition + 1), typeName);
    }

    /**
     * Builds a fresh objective card on every bind and fills it with the question and taskDetail
     * before adding it to fill the row container.
     */
    private void addQuestionView(ListHolder holder, ResQuestionListBean question) {
        ObjectiveAnswerCardView objectiveAnswerCardView = new ObjectiveAnswerCardView(context);
        objectiveAnswerCardView.setData(question, taskDetail);
        ViewGroup parent = (ViewGroup) objectiveAnswerCardView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        holder.container.addView(objectiveAnswerCardView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Reuses one subjective view per question id, so its contents survive scrolling and rebinding.
     * The write-click listener is attached only when the view is first created.
     */
    private void addPracticeView(final ListHolder holder, ResQuestionListBean question) {
        if (practiceViews == null) {
            practiceViews = new HashMap<>();
        }
        String id = question.getQuestionId();
        SubjectiveAnswerCardView practiceView;
        if (!practiceViews.containsKey(id)) {
            practiceView = new SubjectiveAnswerCardView(context);
            practiceViews.put(id, practiceView);
            practiceView.setStudentTaskPracticeListener(new SubjectiveAnswerCardView.StudentTaskPracticeListener() {
                @Override
                public void onWriteClick() {
                    // The callback is read at click time, so setCallback may be called after the
                    // view exists.
                    if (callback != null) {
                        callback.onScrapClick(true);
                    }
                }
            });
            holder.container.addView(practiceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            practiceView = practiceViews.get(id);
        }
        ViewGroup parent = (ViewGroup) practiceView.getParent();
        if (parent != null) {
            // An Android View can have only one parent, and addView throws if it already has one.
            // The view is therefore detached first by clearing every child of its previous
            // container.
            parent.removeAllViews();
        }
        // Empties this row's container so it holds exactly this one card.
        holder.container.removeAllViews();
        holder.container.addView(practiceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setData runs on every bind, so a reused view shows the current question and taskDetail.
        practiceView.setData(question, taskDetail);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getQuestionChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Group count comes from stems, so groups must be at least this long.
        return stems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getGroupHeaderView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Forwards the result to the cached subjective card for the question's id. Does nothing if no
     * such card has been created. question must be non-null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ResQuestionListBean question) {
        SubjectiveAnswerCardView smartCardViewJumpLand = practiceViews.get(question.getQuestionId());
        if (smartCardViewJumpLand != null) {
            smartCardViewJumpLand.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setCallback(StudentTaskQeustionCardView.QuestionCardListener callback) {
        this.callback = callback;
    }

    public void setTaskDetail(StudentTaskDetailBean taskDetail) {
        this.taskDetail = taskDetail;
    }

    /**
     * Adds the image URL via addPhoto to the cached subjective card for this question. It is
     * ignored if that card has not been built yet.
     */
    public void updateAnswer(String imageUrl, ResQuestionListBean question) {
        SubjectiveAnswerCardView practiceView = practiceViews.get(question.getQuestionId());
        if (practiceView != null) {
            practiceView.addPhoto(imageUrl);
        }

    }
}
