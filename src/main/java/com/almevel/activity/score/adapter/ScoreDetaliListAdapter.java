/*
 * Lists score events, one row per ScoreBean, showing its event text, creation time and signed
 * point change. Rows are recycled through a ViewHolder kept as the view's tag. The sign of the
 * point value picks both the text colour and whether a plus prefix is added.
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

import com.almevel.mumuclass.lib_common.entity.ScoreBean;
import com.almevel.template.R;

import java.util.List;

public class ScoreDetaliListAdapter extends BaseAdapter {
    private List<ScoreBean> beans;
    private Context context;

    public ScoreDetaliListAdapter(Context context, List<ScoreBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return null == beans ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only views created here are inflated and bound; recycled ones reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_score_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ScoreBean scoreBean = beans.get(position);
        viewHolder.score_detail_des_tv.setText(scoreBean.getEvent());
        viewHolder.score_detail_date_tv.setText(scoreBean.getCreateTime());

        // Negative values already carry their minus from %d, so -5 prints "-5" in the minus
        // colour; zero and positives take the else branch, so 0 prints "+0" and 3 prints "+3" in
        // the add colour. Both branches set the colour, since a recycled row may hold the other
        // one.
        if (scoreBean.getPoint() < 0) {
            viewHolder.score_detail_score_tv.setTextColor(context.getResources().getColorStateList(R.color.minus_score_color));
            viewHolder.score_detail_score_tv.setText(String.format("%d", scoreBean.getPoint()));

        } else {
            viewHolder.score_detail_score_tv.setTextColor(context.getResources().getColorStateList(R.color.add_score_color));
            viewHolder.score_detail_score_tv.setText(String.format("+%d", scoreBean.getPoint()));

        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.score_detail_des_tv)
        TextView score_detail_des_tv;
        @BindView(R.id.score_detail_score_tv)
        TextView score_detail_score_tv;
        @BindView(R.id.score_detail_date_tv)
        TextView score_detail_date_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
