/*
 * Builds a vertical list of one student's answered questions. Each question gets a tappable score
 * heading, a question body showing the student's answer, and a thin divider. The constructor
 * builds everything at once, so getContentView only returns the finished layout. Tapping a heading
 * or body opens the per-question activity at that question's index, passing the page info and the
 * student's name and id.
 */
package com.almevel.mumu.task.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu.task.TeacherTaskDetailByStudentSingleStudentExercisesActivity;
import com.almevel.mumu_view.view.ExserciseBodyView;
import com.almevel.mumuclass.lib_common.entity.ExercisesPageInfo;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.TeacherTaskDetailByStudent;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.util.List;

/**
 * 单个学生的整份作答: 按题目顺序列出每道题 (题干, 学生答案, 得分). 题目取学生的作答列表,
 * 没有时取页面信息里的题目.
 */
public class SingleStudentExerciseView {

    private final Context context;
    private final LinearLayout contentView;

    public SingleStudentExerciseView(final Context context, final TeacherTaskDetailByStudent student, final ExercisesPageInfo pageInfo) {
        this.context = context;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // The student's own list comes first. The page info's list is used only when the student
        // is null or has no questions per StringUtils.isEmpty. When both lack questions, a single
        // grey placeholder is shown instead.
        List<ResQuestionListBean> questions = student == null ? null : student.getResQuestionListBeans();
        if (StringUtils.isEmpty(questions) && pageInfo != null) {
            questions = pageInfo.getResQuestionList();
        }
        if (StringUtils.isEmpty(questions)) {
            TextView empty = text("暂无作答", "#999999");
            contentView.addView(empty);
            return;
        }
        for (int i = 0; i < questions.size(); i++) {
            ResQuestionListBean question = questions.get(i);
            // The heading number is one-based while position stays zero-based, so the third
            // question reads 第3题 and opens with position 2.
            TextView title = text(String.format("第%d题  得分 %s / %s", i + 1,
                    StringUtils.formatFloat(question.getStudentScore()), question.getScoreTotalStr()), "#02C7AF");
            contentView.addView(title);
            ExserciseBodyView bodyView = new ExserciseBodyView(context);
            bodyView.setShowMyAnswer(true);
            bodyView.setQuestion(question, false);
            contentView.addView(bodyView);
            // Copied into a final local because the anonymous listener can only capture final
            // variables; each listener keeps its own index.
            final int position = i;
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点一道题: 进入该学生逐题查看/批改
                    Intent intent = new Intent(context, TeacherTaskDetailByStudentSingleStudentExercisesActivity.class);
                    intent.putExtra("bean", pageInfo);
                    intent.putExtra("position", position);
                    // A null student sends empty strings for name and id rather than leaving the
                    // extras out.
                    intent.putExtra("name", student == null ? "" : student.getStudentName());
                    intent.putExtra("studentId", student == null ? "" : student.getStudentId());
                    context.startActivity(intent);
                }
            };
            title.setOnClickListener(open);
            bodyView.setOnClickListener(open);
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // The divider height is 2 raw pixels, not dp.
            contentView.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        }
    }

    /**
     * Shared style for the headings and the placeholder: 15sp text and 12dp padding, with half of
     * it at the bottom. At density 2 that is 24px on the sides and top and 12px at the bottom.
     */
    private TextView text(String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding / 2);
        return view;
    }

    public View getContentView() {
        return contentView;
    }
}
