/*
 * Renders a read-only classification table. setDatas takes the first character of each choice's
 * option as its column key, sorts the keys, and titles the columns with the question's column
 * names in the same order. It then either lists every choice in rows with one cell per column
 * (fromTask) or stacks each choice under its own column. Each cell shows the choice html and,
 * while gridViewClickable is set, opens it in a scrollable dialog. setFromTask reruns setDatas on
 * the stored question, so the mode can be switched after binding.
 */
package com.almevel.mumu_view.view.exercise.classification;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类题的选项表 (只显示): 每个分类一列, 列头是分类名 (选项首字母相同的为一类), 下面是该类的选项.
 * 在作业里 (fromTask) 不显示分类下的正确归属, 只列出全部待分类的选项.
 */
public class ClassificationNormalView extends LinearLayout {

    /**
     * Cell listeners read this when a cell is tapped, so changing it also affects cells that were
     * already built.
     */
    private boolean gridViewClickable;
    private boolean fromTask;
    private ResQuestionListBean question;

    public ClassificationNormalView(Context context) {
        this(context, null);
    }

    public ClassificationNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setGridViewClickable(boolean clickable) {
        this.gridViewClickable = clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Either setter turns the detail dialog on or off.
        this.gridViewClickable = clickable;
    }

    public void setFromTask(boolean fromTask) {
        this.fromTask = fromTask;
        // Before any question is bound this only clears the views, because setDatas returns early
        // on null.
        setDatas(question);
    }

    public void setDatas(ResQuestionListBean question) {
        this.question = question;
        // Everything is removed before rebuilding, so binding again replaces the table rather than
        // adding to it.
        removeAllViews();
        if (question == null) {
            return;
        }
        List<ChoiceListBean> choices = question.getChoiceList();
        if (StringUtils.isEmpty(choices)) {
            return;
        }
        List<String> names = question.getClassifitionColumnName();
        List<String> columns = new ArrayList<>();
        for (ChoiceListBean bean : choices) {
            // Each option needs at least one character, or substring throws. Example: options A1,
            // A2, B1 give the keys A and B.
            String column = bean.getOption().substring(0, 1);
            if (!columns.contains(column)) {
                columns.add(column);
            }
        }
        // After sorting, column order is alphabetical whatever order the choices come in, and name
        // i belongs to the i-th sorted key.
        java.util.Collections.sort(columns);

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        for (int i = 0; i < columns.size(); i++) {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.parseColor("#02C7AF"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // If there are fewer names than keys, the rest fall back to the key. Example: two
            // names and keys A, B, C make the third title C.
            title.setText(i < StringUtils.getListSize(names) ? names.get(i) : columns.get(i));
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            header.addView(title, lp);
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (fromTask) {
            // 作业里只列出待分类的选项, 不透露归属
            LinearLayout row = null;
            // There is at least one key per non-empty choice list; max(1, …) keeps the modulo
            // below from dividing by zero.
            int perRow = Math.max(1, columns.size());
            for (int i = 0; i < choices.size(); i++) {
                if (i % perRow == 0) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(HORIZONTAL);
                    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // row is never null here, because i == 0 always creates the first row.
                row.addView(createCell(choices.get(i).getValue()), cellParams());
            }
            if (row != null) {
                // Pads the last row so its cells keep the column width. Example: 5 choices in rows
                // of 3 gives 5 % 3 = 2, so one spacer is added; a full last row gives 0 and adds
                // none.
                for (int i = choices.size() % perRow; i != 0 && i < perRow; i++) {
                    row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
                }
            }
            return;
        }

        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(HORIZONTAL);
        for (String column : columns) {
            LinearLayout columnLayout = new LinearLayout(getContext());
            columnLayout.setOrientation(VERTICAL);
            for (ChoiceListBean bean : choices) {
                // startsWith uses the same first-character rule as the grouping above, so every
                // choice falls under exactly one column.
                if (bean.getOption().startsWith(column)) {
                    columnLayout.addView(createCell(bean.getValue()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
            // Width 0 with weight 1 gives every column the same share of the row.
            body.addView(columnLayout, cellParams());
        }
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private LayoutParams cellParams() {
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(dp(4), dp(4), dp(4), dp(4));
        return lp;
    }

    /**
     * html is final so the click listener can show the same content in the dialog.
     */
    private View createCell(final String html) {
        final Context context = getContext();
        HtmlTextView cell = new HtmlTextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.parseColor("#333333"));
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = dp(6);
        cell.setPadding(padding, padding, padding, padding);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), Color.parseColor("#DDDDDD"));
        border.setCornerRadius(dp(4));
        cell.setBackgroundDrawable(border);
        cell.setHtmlFromString(html == null ? "" : html, false);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!gridViewClickable) {
                    return;
                }
                HtmlTextView content = new HtmlTextView(context);
                int p = dp(16);
                content.setPadding(p, p, p, p);
                content.setHtmlFromString(html == null ? "" : html, false);
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(content);
                new AlertDialog.Builder(context).setView(scrollView).setPositiveButton("关闭", null).show();
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, dp(4), 0, dp(4));
        cell.setLayoutParams(lp);
        return cell;
    }

    /**
     * Converts dp to pixels and drops the fraction, for example 4dp at a scale of 2.75 gives 11px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
