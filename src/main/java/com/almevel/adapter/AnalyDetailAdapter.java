/*
 * Lists one row per question, showing the question number, the student's score rate and the class
 * score rate, each rate with a "%" suffix. A holder stored in the row tag caches the three
 * TextViews so recycled rows skip findViewById.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.AnalyDetailInfo;
import com.almevel.template.R;

import java.util.List;

public class AnalyDetailAdapter extends BaseAdapter {

    private Context context;
    private List<AnalyDetailInfo.QuestionScoreinfoBean> questionScores;

    public AnalyDetailAdapter(Context context, List<AnalyDetailInfo.QuestionScoreinfoBean> questionScores) {
        this.context = context;
        this.questionScores = questionScores;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty. getItem and getView index the list directly and rely on
        // getCount to keep positions in range.
        return questionScores == null ? 0 : questionScores.size();
    }

    @Override
    public Object getItem(int position) {
        return questionScores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ScoreRowHolder rowHolder;
        if (convertView == null) {
            rowHolder = new ScoreRowHolder();
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_a_topic_item, null);

            rowHolder.rankView = (TextView) convertView.findViewById(R.id.rank_position);
            rowHolder.mineScoreView = (TextView) convertView.findViewById(R.id.score_mine);
            rowHolder.averageScoreView = (TextView) convertView.findViewById(R.id.score_average);

            convertView.setTag(rowHolder);
        } else {
            rowHolder = (ScoreRowHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns the value into text, so setText receives a
        // CharSequence whatever type the getter returns.
        rowHolder.rankView.setText(questionScores.get(position).getQuestionNum() + "");
        rowHolder.averageScoreView.setText(questionScores.get(position).getClassScoreRate() + "%");
        rowHolder.mineScoreView.setText(questionScores.get(position).getStudentScoreRate() + "%");
        return convertView;
    }

    class ScoreRowHolder {
        public TextView rankView;
        public TextView mineScoreView;
        public TextView averageScoreView;
    }
}
