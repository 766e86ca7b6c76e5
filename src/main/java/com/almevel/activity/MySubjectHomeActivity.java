/*
 * Shows one subject card at a time from the list passed in the list extra, with a row of text tabs
 * to switch between subjects. buildTabs creates one tab per subject in list order. showSubject
 * swaps the card, sets the title and recolors the tabs. Tab i always stands for subjects.get(i),
 * because both come from the same list and the tabs are rebuilt from scratch.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.template.R;
import com.almevel.views.SubjectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学科主页: 顶部可切换任教学科, 下面是当前学科的卡片 (SubjectView: 教材、当前章节,
 * 以及资源、选题、备课、任务入口)
 */
public class MySubjectHomeActivity extends BaseViewActivity {

    private List<GiveLessonsSubjectBean> subjects = new ArrayList<>();
    private int position;
    private LinearLayout tabLayout;
    private FrameLayout cardLayout;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subject_home);
        setBack(true);
        List<GiveLessonsSubjectBean> list = (List<GiveLessonsSubjectBean>) getIntent().getSerializableExtra("list");
        if (list != null) {
            subjects.addAll(list);
        }
        position = getIntent().getIntExtra("position", 0);
        // An out-of-range start position, e.g. 5 with 3 subjects, falls back to the first subject.
        if (position < 0 || position >= subjects.size()) {
            position = 0;
        }
        tabLayout = (LinearLayout) findViewById(R.id.subject_home_tab_layout);
        cardLayout = (FrameLayout) findViewById(R.id.subject_home_card);
        buildTabs();
        showSubject(position);
    }

    private void buildTabs() {
        tabLayout.removeAllViews();
        // 12 dp in pixels, e.g. density 2.0 gives 24 px, truncated to an int.
        int pad = (int) (getResources().getDisplayMetrics().density * 12);
        for (int i = 0; i < subjects.size(); i++) {
            // Copied to a final local so each listener keeps its own index.
            final int index = i;
            TextView tab = new TextView(this);
            tab.setPadding(pad, pad, pad, pad);
            tab.setText(subjects.get(i).getSubjectName());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSubject(index);
                }
            });
            tabLayout.addView(tab);
        }
    }

    private void showSubject(int index) {
        position = index;
        cardLayout.removeAllViews();
        // With no subjects there are no tabs and no card, only the generic title.
        if (subjects.isEmpty()) {
            setTitle("我的学科");
            return;
        }
        GiveLessonsSubjectBean subject = subjects.get(index);
        // A null phase name is left out, so the title is then just the subject name.
        setTitle((subject.getStudyPhaseName() == null ? "" : subject.getStudyPhaseName()) + subject.getSubjectName());
        cardLayout.addView(new SubjectView(this, subject));
        // Highlights only the tab at index and resets the rest, which clears the previous
        // selection.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(getResources().getColor(i == index ? R.color.maincolor : R.color.gray_66));
        }
    }
}
