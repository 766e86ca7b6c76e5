/*
 * Backs an expandable list of sections. Each group header shows a numbered title with the type
 * name, question count and score total. Each group has exactly one child, which holds a GridView
 * of that section's questions. Every child bind creates a new QuestionGridAdapter over that
 * group's list and hands it the current taskDetail. groups and stems share the group index, and
 * the group count comes from stems. refresh redraws through a Handler, while setTaskDetail stores
 * the detail and redraws directly.
 */
package com.almevel.mumu.student.task.task.answercard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;

import java.util.ArrayList;
import java.util.List;
import com.almevel.template.R;

public class StemCardAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * One question list per group; it needs at least as many entries as stems, because buildTitle
     * and getGridChildView index it by group position.
     */
    private List<List<ResQuestionListBean>> groups = new ArrayList();
    private List<ResQuestionListBean> stems = new ArrayList<>();
    /**
     * Created with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that builds the adapter. That thread needs a Looper, and redraws requested through refresh
     * run there.
     */
    private Handler handler;

    /**
     * Holds the GridView of a child row and whitens the row background once at creation.
     */
    static class GridHolder {
        GridView gridView;

        public GridHolder(View root) {
            root.setBackgroundResource(R.color.white);
            gridView = (GridView) root.findViewById(R.id.modul_class_task_answer_card_stem_content_item_gridview);
        }
    }

    /**
     * Holds the header title TextView and whitens the row background once at creation.
     */
    static class TitleHolder {
        TextView titleView;

        public TitleHolder(View root) {
            root.setBackgroundResource(R.color.white);
            titleView = (TextView) root.findViewById(R.id.modul_class_task_answer_card_stem_item_tv);
        }
    }

    private StudentTaskDetailBean taskDetail;

    public StemCardAdapter(Context context, List<List<ResQuestionListBean>> groups, List<ResQuestionListBean> stems) {
        this.context = context;
        this.groups = groups;
        this.stems = stems;
        // Any message, whatever its content, triggers a full redraw.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    private View getGridChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_modul_student_task_answer_card_stem_content_gridview, null);
            holder = new GridHolder(convertView);
            convertView.setTag(convertView);
        } else if (convertView.getTag() instanceof GridHolder) {
            holder = (GridHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_modul_student_task_answer_card_stem_content_gridview, null);
            holder = new GridHolder(convertView);
            convertView.setTag(convertView);
        }

        // A new grid adapter is built on every bind, so cells always read the current list and
        // taskDetail.
        QuestionGridAdapter adapter = new QuestionGridAdapter(context, groups.get(groupPosition));
        holder.gridView.setAdapter(adapter);
        adapter.setTaskDetail(taskDetail);
        return convertView;
    }

    private View getStemView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_modul_student_task_answer_card_stem_list_item, null);
            holder = new TitleHolder(convertView);
            convertView.setTag(convertView);
        } else if (convertView.getTag() instanceof TitleHolder) {
            holder = (TitleHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_modul_student_task_answer_card_stem_list_item, null);
            holder = new TitleHolder(convertView);
            convertView.setTag(convertView);
        }
        String title = buildTitle(groupPosition);
        holder.titleView.setText(title);
        return convertView;
    }

    /**
     * The title needs taskDetail to be set. For example, a second group with three questions worth
     * 2, 3 and 5 ends with "(3题 共10.0分)", because the float total prints as "10.0". The prefix
     * comes from numberToChinese(2).
     */
    private String buildTitle(int groupPosition) {
        String typeName = "11".equals(taskDetail.getTaskType()) || "13".equals(taskDetail.getTaskType()) ? stems.get(groupPosition).getQuestionFilterTypeName() : stems.get(groupPosition).getFilterTypeName();
        List<ResQuestionListBean> questions = groups.get(groupPosition);
        float scoreTotal = 0;
        for (ResQuestionListBean question : questions) {
            scoreTotal += question.getScoreTotal();
        }
        return String.format("%s、%s  (%d题 共%s分)", Num2ChineseUtils.numberToChinese(groupPosition + 1), typeName, questions.size(), scoreTotal);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole question list, because the single child represents the entire group.
        return groups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getGridChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child: the grid that holds every question in the group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return stems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getStemView(groupPosition, isExpanded, convertView, parent);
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
     * Posts an empty message, so this can be called from any thread and the redraw happens on the
     * handler's thread.
     */
    public void refresh() {
        handler.sendMessage(new Message());
    }

    /**
     * Unlike refresh, this redraws on the calling thread.
     */
    public void setTaskDetail(StudentTaskDetailBean taskDetail) {
        this.taskDetail = taskDetail;
        notifyDataSetChanged();
    }
}
