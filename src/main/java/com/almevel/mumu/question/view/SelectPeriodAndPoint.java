package com.almevel.mumu.question.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu.question.activity.QuestionSelectedPeriodActivity;
import com.almevel.mumu.question.activity.QuestionSelectedPointActivity;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;

/**
 * 按知识点选题页顶部: 当前学段学科和知识点, 点学段学科去换, 点知识点去选知识点
 */
public class SelectPeriodAndPoint extends LinearLayout {

    private final TextView periodView;
    private final TextView pointView;

    public SelectPeriodAndPoint(Context context) {
        this(context, null);
    }

    public SelectPeriodAndPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        periodView = line(context);
        pointView = line(context);
        addView(periodView);
        addView(pointView);
        periodView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TeaGiveLessons lessons = QuestionFilterManager.getInstance().getPointSubject();
                Intent intent = new Intent(getContext(), QuestionSelectedPeriodActivity.class);
                intent.putExtra("phaseCode", lessons.getStudyPhase());
                intent.putExtra("phaseName", lessons.getStudyPhaseName());
                intent.putExtra("subject", lessons.getSubjectName());
                getContext().startActivity(intent);
            }
        });
        pointView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), QuestionSelectedPointActivity.class);
                intent.putExtra("lessons", QuestionFilterManager.getInstance().getPointSubject());
                getContext().startActivity(intent);
            }
        });
        refresh();
    }

    private TextView line(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#333333"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        return view;
    }

    /**
     * 从选题筛选里读当前学段学科和知识点
     */
    public void refresh() {
        TeaGiveLessons lessons = QuestionFilterManager.getInstance().getGiveLessons();
        DirOrPointBean node = QuestionFilterManager.getInstance().getCurrentNode();
        String period = lessons == null ? "未设置" : (lessons.getStudyPhaseName() == null ? "" : lessons.getStudyPhaseName())
                + (lessons.getSubjectName() == null ? "" : lessons.getSubjectName());
        periodView.setText("学段学科：" + period + " ›");
        pointView.setText("知识点：" + (node == null || node.getNodeName() == null ? "全部" : node.getNodeName()) + " ›");
    }
}
