/*
 * Lays out a matching question's choices read-only in rows of getMatchingNum() equal-width cells,
 * in getChoiceList() order, and pads the last row with blank spacers. Each cell renders the choice
 * html; while gridViewClickable is true, tapping a cell opens the same html in a scrollable
 * dialog. Each setDatas call rebuilds the whole table.
 */
package com.almevel.mumu_view.view.exercise.matching;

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

import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;

import java.util.List;

/**
 * 匹配题的选项表 (只显示): 每行 matchingNum 个选项, 选项顺序取 getChoiceList() (已按行交错排好).
 * 可点击时点一个格子弹出它的完整内容.
 */
public class MatchingNormalView extends LinearLayout {

    /**
     * Read each time a cell is tapped, so it also applies to cells that were already built.
     */
    private boolean gridViewClickable;
    private ResQuestionListBean question;

    public MatchingNormalView(Context context) {
        this(context, null);
    }

    public MatchingNormalView(Context context, AttributeSet attrs) {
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

    public void setDatas(ResQuestionListBean question) {
        this.question = question;
        removeAllViews();
        if (question == null) {
            return;
        }
        List<ChoiceListBean> choices = question.getChoiceList();
        if (StringUtils.isEmpty(choices)) {
            return;
        }
        // A matchingNum of zero or less falls back to one cell per row, which also keeps the
        // modulo below from dividing by zero.
        int columns = Math.max(1, question.getMatchingNum());
        LinearLayout row = null;
        for (int i = 0; i < choices.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            int margin = dp(4);
            lp.setMargins(margin, margin, margin, margin);
            // row is set on the first pass, because i == 0 always starts a row.
            row.addView(createCell(getContext(), choices.get(i).getValue()), lp);
        }
        // 最后一行不满时补空位, 保持列宽一致
        if (row != null) {
            // Example: 7 choices in rows of 3 gives 7 % 3 = 1, so spacers are added at i = 1 and i
            // = 2; a full last row gives 0 and adds none.
            for (int i = choices.size() % columns; i != 0 && i < columns; i++) {
                // A 1px-high view with weight 1 takes a cell's width without showing anything.
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            }
        }
    }

    /**
     * html is final so the tap handler can build the dialog from it later.
     */
    private View createCell(final Context context, final String html) {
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
                // Each tap builds a new content view and dialog.
                HtmlTextView content = new HtmlTextView(context);
                int p = dp(16);
                content.setPadding(p, p, p, p);
                content.setHtmlFromString(html == null ? "" : html, false);
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(content);
                new AlertDialog.Builder(context).setView(scrollView).setPositiveButton("关闭", null).show();
            }
        });
        return cell;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
