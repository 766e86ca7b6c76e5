/*
 * Fills a ListView with a point ranking, one row per PointRanking in the order the caller
 * supplies. getView inflates item_score_board once per row view and caches its four TextViews in a
 * ViewHolder kept as the view's tag. It then styles the rank cell by position: the first three
 * rows get their own icon drawables and the add-score colour, and later rows get a transparent
 * background, the minus-score colour and a printed 1-based rank. Rank comes only from the row
 * position, so the caller must pass the list already sorted.
 */
package com.almevel.activity.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.PointRanking;
import com.almevel.template.R;

import java.util.List;

public class ScoreBoardListAdapter extends BaseAdapter {
    private List<PointRanking> rankings;
    private Context context;

    public ScoreBoardListAdapter(Context context, List<PointRanking> rankings) {
        this.context = context;
        this.rankings = rankings;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return rankings != null ? rankings.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly; the widget only asks for positions below getCount.
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift whenever the list contents or order change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so inflation and view lookups
        // happen only for rows created here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_score_board, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PointRanking pointRanking = rankings.get(position);
        // Each branch sets background, score colour and rank text, because a recycled view may
        // still hold the top-three style of an earlier position.
        if (position == 0) {
            viewHolder.score_board_no_tv.setBackgroundResource(R.drawable.icon_score_one);
            viewHolder.score_board_score_tv.setTextColor(context.getResources().getColorStateList(R.color.add_score_color));
            // Cleared so that only the icon shows the rank and no number from a recycled row
            // remains.
            viewHolder.score_board_no_tv.setText("");
        } else if (position == 1) {
            viewHolder.score_board_no_tv.setBackgroundResource(R.drawable.icon_score_two);
            viewHolder.score_board_score_tv.setTextColor(context.getResources().getColorStateList(R.color.add_score_color));
            viewHolder.score_board_no_tv.setText("");

        } else if (position == 2) {
            viewHolder.score_board_no_tv.setBackgroundResource(R.drawable.icon_score_three);
            viewHolder.score_board_score_tv.setTextColor(context.getResources().getColorStateList(R.color.add_score_color));
            viewHolder.score_board_no_tv.setText("");

        } else {
            viewHolder.score_board_score_tv.setTextColor(context.getResources().getColorStateList(R.color.minus_score_color));
            viewHolder.score_board_no_tv.setBackgroundResource(R.color.transparent);
            // Position is 0-based, so position 3 prints "4".
            viewHolder.score_board_no_tv.setText(position + 1 + "");
        }

        viewHolder.score_board_name_tv.setText(pointRanking.getPersonName());
        viewHolder.score_board_school_tv.setText(pointRanking.getSchoolName());
        viewHolder.score_board_score_tv.setText(pointRanking.getCurrPoint() + "");
        return convertView;
    }

    /**
     * ButterKnife fills these fields from the row's view ids when the holder is built.
     */
    static class ViewHolder {
        @BindView(R.id.score_board_name_tv)
        TextView score_board_name_tv;
        @BindView(R.id.score_board_school_tv)
        TextView score_board_school_tv;
        @BindView(R.id.score_board_score_tv)
        TextView score_board_score_tv;
        @BindView(R.id.score_board_no_tv)
        TextView score_board_no_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
