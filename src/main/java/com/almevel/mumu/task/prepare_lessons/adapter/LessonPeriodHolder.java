/*
 * Binds one PeriodBean into a lesson row, showing its name, a status badge with a matching
 * timestamp, and a term label worked out from the term code.
 */
package com.almevel.mumu.task.prepare_lessons.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.entity.PeriodBean;
import com.almevel.template.R;

/**
 * 教材期次
 */
public class LessonPeriodHolder extends BaseHolder {
    TextView nameText;
    TextView statusText;
    TextView timeText;
    TextView periodText;

    protected LessonPeriodHolder(Context context) {
        super(context);
    }

    public void bindPeriod(PeriodBean bean, int position) {
        nameText.setText(bean.getPNAME());
        // Status "0" shows the unfinished badge and the creation time, and "1" shows the finished
        // badge and the update time. Any other value leaves both views as the last bind set them.
        // A null status throws here.
        switch (bean.getPSTATUS()) {
            case "0":
                statusText.setBackgroundResource(R.drawable.icon_unfinish);
                statusText.setText("未完成");
                timeText.setText("最近更新 : " + bean.getPCREATETIME());
                break;
            case "1":
                statusText.setText("已完成");
                statusText.setBackgroundResource(R.drawable.icon_finished);
                timeText.setText("完成时间 : " + bean.getPUPDATETIME());
                break;
        }
        // Only a term code ending in "002" gets the second-term label; every other code, including
        // an empty one, gets the first-term label.
        if (bean.getTERMCODE().endsWith("002")) {
            periodText.setText("下学期");
        } else {
            periodText.setText("上学期");
        }
    }

    @Override
    public View initHolderView() {
        View inflate = View.inflate(context, R.layout.item_lesson, null);
        nameText = (TextView) inflate.findViewById(R.id.tv_less_name);
        statusText = (TextView) inflate.findViewById(R.id.tv_less_status);
        timeText = (TextView) inflate.findViewById(R.id.tv_less_time);
        periodText = (TextView) inflate.findViewById(R.id.tv_less_reriod);
        return inflate;
    }

    @Override
    public void refreshHolderView(Object data, int position) {
        bindPeriod((PeriodBean) data, position);
    }
}
