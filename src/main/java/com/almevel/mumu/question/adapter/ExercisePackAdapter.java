/*
 * Lists exercise packs under time headings. assignTitles walks the items in order and flags only
 * the first item for each itemTime string to show its heading. refresh and removeItem both clear
 * the heading map and run that pass again, so one of them must be called after the list changes.
 * getView then shows the heading when flagged, along with the pack name, the number of questions
 * and the total score.
 */
package com.almevel.mumu.question.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumuclass.lib_common.entity.DataBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：习题包列表适配器
 */

public class ExercisePackAdapter extends BaseAdapter {
    /** 每个时间标题首次出现的位置 */
    private Map<String, Integer> titleIndexes;
    private List<DataBean> items;
    private Context context;

    public ExercisePackAdapter(Context context, List<DataBean> items) {
        this.context = context;
        this.items = items;
        this.titleIndexes = new HashMap<>();
    }

    /**
     * Headings depend on list order. Example: times A, A, B, A give showTitle true, false, true,
     * false, so the fourth item shows no heading even though it follows B. The constructor does
     * not call this, so the flags keep whatever values the items arrive with until refresh or
     * removeItem runs.
     */
    private void assignTitles() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                DataBean item = items.get(i);
                if (titleIndexes.containsKey(item.getItemTime())) {
                    //已经包含该title,不显示时间
                    item.setShowTitle(false);
                } else {
                    //不包含该title,显示时间并存入hashMap中
                    titleIndexes.put(item.getItemTime(), i);
                    // A null or empty time is also stored as a key and flagged, but getView hides
                    // the heading for an empty time anyway.
                    item.setShowTitle(true);
                }
            }
        }
    }

    public DataBean getDataBean(int position) {
        return items.get(position);
    }

    public void refresh() {
        // Without clearing, keys left from the previous pass would mark every item as already seen
        // and hide all headings.
        titleIndexes.clear();
        assignTitles();
        notifyDataSetChanged();
    }

    public void removeItem(DataBean bean) {
        // Removes the first element equal to bean from the same list object that was passed to the
        // constructor.
        items.remove(bean);
        titleIndexes.clear();
        assignTitles();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDataBean(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tea_create_ex_list_layout, null);
            holder = new PackViewHolder(convertView);
        } else {
            holder = (PackViewHolder) convertView.getTag();
        }

        DataBean dataBean = getDataBean(position);
        // A heading appears only when both conditions hold.
        if (!TextUtils.isEmpty(dataBean.getItemTime()) && dataBean.isShowTitle()) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(dataBean.getItemTime());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        holder.nameView.setText(dataBean.getPackName());

        if (dataBean.getResumes() != null && dataBean.getResumes().size() > 0) {
            // The count is the size of the resumes list. Example: 5 entries show as 5道题目.
            holder.countView.setText(dataBean.getResumes().size()+"道题目");
            holder.countView.setVisibility(View.VISIBLE);
        } else {
            holder.countView.setVisibility(View.GONE);
        }

        String exScoreText = context.getResources().getString(R.string.exercises_scores_text);
        if (dataBean.getTotalScore() > 0) {
            holder.scoreView.setVisibility(View.VISIBLE);
            // Scores of zero or below hide the view. A positive score is turned into a string and
            // inserted into the exercises_scores_text format.
            holder.scoreView.setText(String.format(exScoreText,dataBean.getTotalScore()+""));
        } else {
            holder.scoreView.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class PackViewHolder {
        TextView nameView;
        TextView countView;
        TextView scoreView;
        TextView timeView;               // 时间,用于分类显示

        PackViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.title_text);
            countView = (TextView) convertView.findViewById(R.id.count);
            scoreView = (TextView) convertView.findViewById(R.id.exercises_socres_tv);
            timeView = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(this);
        }
    }
}
