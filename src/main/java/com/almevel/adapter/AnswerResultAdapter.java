/*
 * Shows one cell per question: its number as text on a background drawable id that the question
 * bean supplies. The text colour follows that drawable, dark on the shape_circle_ex_white
 * background and white on every other. Views are recycled through a ViewHolder kept as the tag.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

import java.util.List;

public class AnswerResultAdapter extends BaseAdapter {
    Context context;
    private List<ResQuestionListBean> questions;

    public AnswerResultAdapter(Context context, List<ResQuestionListBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        // getView indexes the same list, so this count bounds the positions it receives.
        return StringUtils.getListSize(questions);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so callers wanting the question must read it
        // from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_answer_result, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ResQuestionListBean resQuestionListBean = questions.get(position);
        viewHolder.subject_serial_number.setText(resQuestionListBean.getQuestionNum());
        // This white is overwritten by the branch below, which sets the final colour.
        viewHolder.subject_serial_number.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.subject_serial_number.setBackgroundResource(resQuestionListBean.getBgResouseId());
        // The colour is chosen by comparing the bean's drawable id with shape_circle_ex_white, so
        // only that exact resource gets black_87 text.
        if (resQuestionListBean.getBgResouseId() == R.drawable.shape_circle_ex_white) {
            viewHolder.subject_serial_number.setTextColor(context.getResources().getColor(R.color.black_87));
        } else {
            viewHolder.subject_serial_number.setTextColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {

        @BindView(R.id.subject_serial_number)
        TextView subject_serial_number;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
