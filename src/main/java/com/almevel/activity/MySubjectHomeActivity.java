package com.almevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.template.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学科主页: 顶部可切换任教学科, 显示当前学科的教材, 下面是该学科的常用入口
 * (资源、任务、题库、备课)
 */
public class MySubjectHomeActivity extends BaseViewActivity implements View.OnClickListener {

    private List<GiveLessonsSubjectBean> subjects = new ArrayList<>();
    private int position;
    private LinearLayout tabLayout;
    private TextView bookTv;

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
        if (position < 0 || position >= subjects.size()) {
            position = 0;
        }
        tabLayout = (LinearLayout) findViewById(R.id.subject_home_tab_layout);
        bookTv = (TextView) findViewById(R.id.subject_home_book_tv);
        findViewById(R.id.subject_home_res_tv).setOnClickListener(this);
        findViewById(R.id.subject_home_task_tv).setOnClickListener(this);
        findViewById(R.id.subject_home_question_tv).setOnClickListener(this);
        findViewById(R.id.subject_home_prepare_tv).setOnClickListener(this);
        buildTabs();
        showSubject(position);
    }

    private void buildTabs() {
        tabLayout.removeAllViews();
        int pad = (int) (getResources().getDisplayMetrics().density * 12);
        for (int i = 0; i < subjects.size(); i++) {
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
        if (subjects.isEmpty()) {
            setTitle("我的学科");
            bookTv.setText("暂无任教学科");
            return;
        }
        GiveLessonsSubjectBean subject = subjects.get(index);
        setTitle((subject.getStudyPhaseName() == null ? "" : subject.getStudyPhaseName()) + subject.getSubjectName());
        bookTv.setText(subject.getBookName() == null ? "未设置教材" : "教材: " + subject.getBookName());
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(getResources().getColor(i == index ? R.color.maincolor : R.color.gray_66));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subject_home_res_tv:
                ARouter.getInstance().build("/res/reslist").navigation();
                break;
            case R.id.subject_home_task_tv:
                ARouter.getInstance().build("/task/teacher/list").navigation();
                break;
            case R.id.subject_home_question_tv:
                ARouter.getInstance().build("/question/exr").withInt("type", 259).navigation();
                break;
            case R.id.subject_home_prepare_tv:
                ARouter.getInstance().build("/task/prepareLessons").navigation();
                break;
        }
    }
}
