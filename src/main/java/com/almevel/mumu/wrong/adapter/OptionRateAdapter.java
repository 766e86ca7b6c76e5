/*
 * Shows, for one question, what share of answers chose each option. The question's percent map is
 * copied into a sorted map, leaving out the "percentError" entry. Each row shows "选<option>
 * <percent>%", in green when the option equals the question's answer and in orange otherwise. The
 * last row hides its separator bar.
 */
package com.almevel.mumu.wrong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almevel.mumu.wrong.R;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class OptionRateAdapter extends RecyclerView.Adapter {

    /**
     * A TreeMap keeps the options in key order, so positions are stable; keys A, B and C map to
     * positions 0, 1 and 2.
     */
    private Map<String, Float> optionRates = new TreeMap<>();

    private ResQuestionListBean question;

    private Context context;

    public OptionRateAdapter(Context context, ResQuestionListBean question) {
        this.question = question;
        this.context = context;
        if(question.getPercentMap() != null) {
            for (Map.Entry<String, Float> entry : question.getPercentMap().entrySet()) {
                String key = entry.getKey();
                float value = entry.getValue();
                if (!"percentError".equals(key)) {
                    optionRates.put(key, value);
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionHolder(parent, viewType);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOptionHolder((OptionRateHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if(optionRates == null) {
            return 0;
        }
        return optionRates.entrySet().size();
    }

    public OptionRateHolder createOptionHolder(ViewGroup parent, int optType) {
        // Inflated with no parent, so the row gets no layout params from the RecyclerView.
        View view = View.inflate(context, R.layout.item_option_rate_layout, null);

        return new OptionRateHolder(view);
    }

    public void bindOptionHolder(OptionRateHolder holder, int position) {

        // Only the last row hides its separator bar.
        if (position == getItemCount() - 1) {
            holder.rateBar.setVisibility(View.GONE);
        } else {
            holder.rateBar.setVisibility(View.VISIBLE);
        }

        String currentAnswer = question.getAnswer();
        int index = 0;
        String optionValue = "";
        float optionRate = 0;
        // Walks the sorted entries up to the requested position, so binding costs time linear in
        // the number of options.
        for (Map.Entry<String, Float> entry : optionRates.entrySet()) {
            if (index == position) {
                optionValue = entry.getKey();
                optionRate = entry.getValue();
                break;
            }

            ++index;
        }

        String format;
        if (currentAnswer.equals(optionValue)) {
            format = "<font color=\"#47B311\">选%s %s</font> ";
        } else {
            format = "<font color=\"#FF6600\">选%s %s</font> ";
        }

        // Rates are fractions, so 0.25 becomes 25 before Utils.getFormatFloat2 formats it and "%"
        // is appended.
        String content = String.format(Locale.getDefault(), format, optionValue, Utils.getFormatFloat2(optionRate * 100) + "%");
        holder.rateText.setText(Html.fromHtml(content));

    }

    static class OptionRateHolder extends RecyclerView.ViewHolder {

        TextView rateText;
        View rateBar;

        public OptionRateHolder(View itemView) {
            super(itemView);
            rateText = (TextView) itemView.findViewById(R.id.item_option_rate_tv);
            rateBar = itemView.findViewById(R.id.item_option_rate_view);
        }
    }
}
