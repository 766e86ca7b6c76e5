/*
 * Builds four option grids for the wrong-question download settings and writes the choices back to
 * the shared WrongFilterState singleton only when 确定 is tapped. onCreate seeds the two
 * multi-select lists from the saved state or from defaults. It always recreates the two
 * single-select lists, then marks one entry in each by its saved code. addSection renders each
 * list as a three-column grid whose clicks edit the beans in place. The confirm handler checks
 * that some content item is chosen, then stores copies of the lists and the single picks.
 */
package com.almevel.mumu.wrong.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.wrong.WrongFilterState;
import com.almevel.mumu.wrong.adapter.QuestionFilterAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题下载设置: 题目内容 (多选), 标签 (多选), 作答记录 (单选), 纸张大小 (单选).
 * 选择存在 WrongFilterState, 返回下载预览页时按新设置重新生成.
 */
public class StudentWrongDownloadSettingActivity extends BaseViewActivity {

    /**
     * Working copies edited by the grids; nothing reaches WrongFilterState until confirm.
     */
    private final List<QuestionFilterBean> contents = new ArrayList<>();
    private final List<QuestionFilterBean> labels = new ArrayList<>();
    private final List<QuestionFilterBean> answers = new ArrayList<>();
    private final List<QuestionFilterBean> papers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("下载设置");
        WrongFilterState state = WrongFilterState.getInstance();

        // Saved entries are rebuilt as new beans with the same name, code and selection. Toggling
        // here therefore leaves the saved beans unchanged if the user leaves without confirming.
        if (!StringUtils.isEmpty(state.getFirstFilterList())) {
            for (QuestionFilterBean bean : state.getFirstFilterList()) {
                contents.add(option(bean.getName(), bean.getCode(), bean.isSelected()));
            }
        } else {
            // Defaults when nothing is saved: stem and analysis on, answer off.
            contents.add(option("题干", "content", true));
            contents.add(option("答案", "answer", false));
            contents.add(option("解析", "analysis", true));
        }
        if (!StringUtils.isEmpty(state.getSecondFilterList())) {
            for (QuestionFilterBean bean : state.getSecondFilterList()) {
                labels.add(option(bean.getName(), bean.getCode(), bean.isSelected()));
            }
        } else {
            labels.add(option("错题来源", "questionSource", true));
            labels.add(option("订正状态", "status", true));
            labels.add(option("错题备注", "remark", false));
        }
        // The single-select lists are recreated each time with nothing selected. markSingle then
        // turns on the entry whose code was saved, defaulting to last and A4. A saved code that
        // matches no entry leaves that section with no selection.
        answers.add(option("最近一次作答", "last", false));
        answers.add(option("全部作答", "all", false));
        answers.add(option("不含作答", "none", false));
        markSingle(answers, state.getSelectedFilter() == null ? "last" : state.getSelectedFilter().getCode());
        papers.add(option("A4", "A4", false));
        papers.add(option("A3", "A3", false));
        papers.add(option("B5", "B5", false));
        markSingle(papers, state.getSelectedSubFilter() == null ? "A4" : state.getSelectedSubFilter().getCode());

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        addSection(content, "题目内容", contents, true);
        addSection(content, "标签", labels, true);
        addSection(content, "作答记录", answers, false);
        addSection(content, "纸张大小", papers, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        // The scroll area takes all leftover height, keeping the confirm button pinned at the
        // bottom.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView sure = new TextView(this);
        sure.setText("确定");
        sure.setGravity(Gravity.CENTER);
        sure.setTextColor(Color.WHITE);
        sure.setBackgroundColor(Color.parseColor("#02C7AF"));
        sure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(12);
        sure.setPadding(padding, padding, padding, padding);
        root.addView(sure);
        setContentViewWithTitleBar(root);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels may be left empty, but at least one content item is required; the screen
                // stays open when none is chosen.
                if (selected(contents).isEmpty()) {
                    Toast.makeText(StudentWrongDownloadSettingActivity.this, "请至少选择一项题目内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                WrongFilterState state = WrongFilterState.getInstance();
                // Stored as new ArrayLists holding the same bean objects.
                state.setFirstFilterList(new ArrayList<>(contents));
                state.setSecondFilterList(new ArrayList<>(labels));
                // Each single-select section stores its first selected bean, or null when none is
                // selected.
                state.setSelectedFilter(selected(answers).isEmpty() ? null : selected(answers).get(0));
                state.setSelectedSubFilter(selected(papers).isEmpty() ? null : selected(papers).get(0));
                finish();
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static QuestionFilterBean option(String name, String code, boolean selected) {
        QuestionFilterBean bean = new QuestionFilterBean(name, code);
        bean.setSelected(selected);
        return bean;
    }

    /**
     * Selects exactly the entries whose code equals the given one and clears the rest; every
     * bean's code must be non-null.
     */
    private static void markSingle(List<QuestionFilterBean> list, String code) {
        for (QuestionFilterBean bean : list) {
            bean.setSelected(bean.getCode().equals(code));
        }
    }

    /**
     * Returns a new list of the selected beans in list order; an empty input gives an empty list.
     */
    private static List<QuestionFilterBean> selected(List<QuestionFilterBean> list) {
        List<QuestionFilterBean> result = new ArrayList<>();
        for (QuestionFilterBean bean : list) {
            if (bean.isSelected()) {
                result.add(bean);
            }
        }
        return result;
    }

    private void addSection(LinearLayout parent, String title, final List<QuestionFilterBean> items, final boolean multi) {
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setPadding(dp(12), dp(12), dp(12), dp(6));
        parent.addView(titleView);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(dp(8));
        gridView.setHorizontalSpacing(dp(8));
        gridView.setPadding(dp(12), 0, dp(12), 0);
        final QuestionFilterAdapter adapter = new QuestionFilterAdapter(this, items);
        gridView.setAdapter(adapter);
        // Integer ceiling of size/3: three items need 1 row, four need 2.
        int rows = (items.size() + 2) / 3;
        // The grid gets a fixed height of 48dp per row because a GridView inside a ScrollView does
        // not measure its full content height on its own.
        parent.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rows * dp(48)));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                QuestionFilterBean bean = items.get(position);
                // Multi-select sections toggle the tapped bean; single-select sections select it
                // by code and clear the others.
                if (multi) {
                    bean.setSelected(!bean.isSelected());
                } else {
                    markSingle(items, bean.getCode());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
