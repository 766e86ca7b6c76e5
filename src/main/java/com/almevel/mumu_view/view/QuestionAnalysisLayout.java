/*
 * Vertical list of titled rows rendered as HTML under a question. It always shows the correct
 * answer, adds the student's answer when showMyAnswer or fromWrong is set, adds the analysis
 * unless turned off, and adds knowledge points when present. Every setter rebuilds all rows from
 * the current flags and question, so setters can be called in any order. Filter type shapes the
 * answer text: QT003 values become numbered blanks, QT004 codes "1"/"0" become words, and answers
 * starting with "http" are shown through FileViewFactory.
 */
package com.almevel.mumu_view.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu.task.view.FileViewFactory;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;

import java.util.Arrays;
import java.util.List;

/**
 * 题目下方的答案解析: 正确答案, 我的答案 (可选), 解析 (可选), 知识点
 */
public class QuestionAnalysisLayout extends LinearLayout {

    private boolean showMyAnswer;
    private boolean fromWrong;
    /**
     * Starts true, so the analysis row shows unless turned off.
     */
    private boolean needAnalysis = true;
    private ResQuestionListBean question;

    public QuestionAnalysisLayout(Context context) {
        this(context, null);
    }

    public QuestionAnalysisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    public void setShowMyAnswer(boolean showMyAnswer) {
        this.showMyAnswer = showMyAnswer;
        refresh();
    }

    public void setFromWrong(boolean fromWrong) {
        this.fromWrong = fromWrong;
        refresh();
    }

    public void setNeedAnalysis(boolean needAnalysis) {
        this.needAnalysis = needAnalysis;
        refresh();
    }

    public void setData(ResQuestionListBean question) {
        this.question = question;
        refresh();
    }

    private void refresh() {
        // Clearing first means repeated setter calls never stack duplicate rows; with no question
        // the layout stays empty.
        removeAllViews();
        if (question == null) {
            return;
        }
        addRow("【答案】", answerOf(question));
        if (showMyAnswer || fromWrong) {
            String mine = question.getStudentAnswer();
            // An answer starting with "http" is treated as a file: the row text is empty and the
            // file view below shows it.
            boolean file = !TextUtils.isEmpty(mine) && mine.startsWith("http");
            // Splitting with limit -1 keeps trailing empty blanks. Example:
            // "a/separator/separator" gives three blanks, shown as 1、a, 2、未作答 and 3、未作答 on
            // separate lines.
            addRow(fromWrong ? "【错误答案】" : "【我的答案】", TextUtils.isEmpty(mine) ? "未作答" : file ? ""
                    : "QT003".equals(question.getFilterType()) ? blanks(Arrays.asList(mine.split("/separator", -1)), "未作答") : judgeWord(question, mine));
            // The file view gets a fixed height of 200 dp under the row.
            if (file) {
                // 图片/录音作答按批改页的样子显示
                addView(FileViewFactory.create(getContext(), mine).getView(), new LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));
            }
        }
        if (needAnalysis) {
            addRow("【解析】", question.getAnalysis());
        }
        List<String> points = question.getPointNames();
        if (!StringUtils.isEmpty(points)) {
            // Points are joined with "、" into one line.
            addRow("【知识点】", TextUtils.join("、", points));
        }
    }

    /**
     * 复合题的答案按小题依次列出
     */
    private static String answerOf(ResQuestionListBean question) {
        List<ResQuestionListBean> subs = question.getSubQuestions();
        // Without sub-questions, an empty answer reads "无". QT003 lists the answerList blanks,
        // with empty ones left blank, and other types go through judgeWord.
        if (StringUtils.isEmpty(subs)) {
            return TextUtils.isEmpty(question.getAnswer()) ? "无"
                    : "QT003".equals(question.getFilterType()) ? blanks(question.getAnswerList(), "") : judgeWord(question, question.getAnswer());
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < subs.size(); i++) {
            if (i > 0) {
                // Lines are joined with <br/> because the row renders HTML. Each sub-answer is
                // numbered from 1 and passed through judgeWord with its own sub-question's type.
                // Example: sub-answers "1" (QT004) and "B" give 1、正确<br/>2、B.
                sb.append("<br/>");
            }
            sb.append(i + 1).append("、").append(judgeWord(subs.get(i), subs.get(i).getAnswer()));
        }
        return sb.toString();
    }

    /**
     * 填空题的各空：几个空时按空编号列出 (1、… 2、…)，如题目上方那样，空着的空写作 empty；一空时原样
     */
    private static String blanks(List<String> blanks, String empty) {
        // A single blank is returned untrimmed and unnumbered, even when empty.
        if (blanks.size() == 1) {
            return blanks.get(0);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < blanks.size(); i++) {
            // Each blank is trimmed, and a blank that is empty after trimming is replaced by the
            // empty text.
            sb.append(i > 0 ? "<br/>" : "").append(i + 1).append("、").append(blanks.get(i).trim().isEmpty() ? empty : blanks.get(i).trim());
        }
        return sb.toString();
    }

    /**
     * 判断题的答案是码 "1" / "0"，按题目上方的样子读作 正确 / 错误
     */
    private static String judgeWord(ResQuestionListBean question, String answer) {
        // Any other filter type returns the answer unchanged; for QT004, a value other than "0" or
        // "1" also passes through.
        if (!"QT004".equals(question.getFilterType())) {
            return answer;
        }
        return "0".equals(answer) ? "错误" : "1".equals(answer) ? "正确" : answer;
    }

    private void addRow(String title, String html) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#02C7AF"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setPadding(0, dp(6), 0, dp(2));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        HtmlTextView contentView = new HtmlTextView(getContext());
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A null text shows as an empty row under its title rather than skipping the row.
        contentView.setHtmlFromString(html == null ? "" : html, false);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
