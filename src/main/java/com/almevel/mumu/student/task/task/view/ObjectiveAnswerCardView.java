/*
 * Renders one question's answer card: a header with number, type and full score, then either
 * tappable choice buttons and blank inputs or a read-only comparison of the correct answer against
 * the student's. setData must be called first, because it stores the question and task that every
 * other method reads, then picks a path. The path depends on QuestionUtils.isResultVisible: result
 * mode goes through setDoneView, and answering mode goes through buildOptionViews. Every edit is
 * written into the question's doing-answers object and reported to updateSelectedQuestions, which
 * keeps the static QuestionUtils.doneQuestions list in step and posts a QuestionCardDoneEvent
 * through EventBus.
 */
package com.almevel.mumu.student.task.task.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.student.task.event.QuestionCardDoneEvent;
import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.Num2ChineseUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.MyTagHandler2;
import com.almevel.mumuclass.lib_common.view.UrlImageGetter;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

public class ObjectiveAnswerCardView extends LinearLayout {

    private Context context;
    private ResQuestionListBean question;
    private TextView numText;
    private TextView typeText;
    private TextView scoreText;
    private TextView studentRightScoreText;
    /**
     * Number of blanks for an objective fill-in question. buildOptionViews sets it,
     * setupBlankInput may reset it, and the text watchers size the answer array against it.
     */
    private int blankCount = 0;
    private TextView studentLeftScoreText;
    private LinearLayout optionLayout;
    private StudentTaskDetailBean studentTask;

    private RelativeLayout answerLayout;
    private LinearLayout rightAnswerLayout;
    private LinearLayout mineAnswerLayout;

    private View rootView;

    public ObjectiveAnswerCardView(Context context) {
        this(context, null);
    }

    public ObjectiveAnswerCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the child views exist before any caller can reach setData.
     */
    public ObjectiveAnswerCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews();

    }

    private void initViews() {

        // Inflating with this view as the attach root adds the layout as children and returns this
        // view, so findView searches this card's own subtree.
        rootView = View.inflate(context, R.layout.layout_student_task_qustion_answer_card_objective, this);

        numText = findView(R.id.card_objective_choice_item_num_tv);
        typeText = findView(R.id.card_objective_choice_item_type_tv);
        scoreText = findView(R.id.card_objective_choice_item_score_tv);
        studentRightScoreText = findView(R.id.card_objective_choice_item_student_score_right_tv);
        studentLeftScoreText = findView(R.id.card_objective_choice_item_student_score_left_tv);
        optionLayout = findView(R.id.card_objective_item_option_layout);
        answerLayout = findView(R.id.card_objective_item_answer_layout);
        rightAnswerLayout = findView(R.id.card_objective_item_answer_right_layout);
        mineAnswerLayout = findView(R.id.card_objective_item_answer_mine_layout);

    }

    /**
     * Appends one numbered blank (shown 1-based) to the given column. The answer text is
     * HTML-rendered and colored by whether that blank counts as correct. The status is read from
     * the same list the text came from, so the correct-answer column is colored by its own
     * entries' statuses.
     */
    private void addBlankAnswerItem(int index, String answer, List<ResQuestionListBean.BlankAnswer> blankAnswers, LinearLayout answerLayout) {

        RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_student_task_qustion_answer_card_list_blank_done_item, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Fifteen raw pixels, not converted from dp, so the gap varies with screen density.
        params.leftMargin = 15;
        itemLayout.setLayoutParams(params);

        HtmlTextView answerTxt = (HtmlTextView) itemLayout.findViewById(R.id.card_objective_blanks_done_item_content_tv);
        TextView indexTxt = (TextView) itemLayout.findViewById(R.id.card_objective_blanks_done_item_num_tv);

        indexTxt.setText(String.format(Locale.getDefault(), "%d", index + 1));
        answerTxt.setHtmlFromString(answer, false);
        // Red when the blank was left unanswered or its single status is anything other than "0".
        // Only "0" gets the main color.
        if ("未作答".equals(answer) || !"0".equals(blankAnswers.get(index).getSingleStatus())) {
            //答错了
            answerTxt.setTextColor(context.getResources().getColor(R.color.wrong_color));
        } else {
            answerTxt.setTextColor(context.getResources().getColor(R.color.maincolor));
        }

        answerLayout.addView(itemLayout);

    }

    /**
     * Sets the verdict and score labels from the student's score and tints the passed view to
     * match. The doubles are compared exactly, so for example 2 out of 5 falls to the last branch
     * and shows 半对 with 得分 formatted from 2.
     */
    private void updateScoreView(ResQuestionListBean question, TextView res) {

        double score = question.getStudentScore();

        double scoreTotal = question.getScoreTotal();

        if (score == 0) {
            studentRightScoreText.setText(String.format("得分%s", Utils.getScoreString((float) score)));
            studentLeftScoreText.setText("错误");
            studentLeftScoreText.setTextColor(context.getResources().getColor(R.color.wrong_color));
            res.setTextColor(context.getResources().getColor(R.color.wrong_color));
        } else if (score == scoreTotal) {
            studentLeftScoreText.setText("正确");
            studentLeftScoreText.setTextColor(context.getResources().getColor(R.color.maincolor));
            // In the full-marks branch the total is shown, which equals the score here.
            studentRightScoreText.setText(String.format("得分%s", Utils.getScoreString((float) scoreTotal)));
            res.setTextColor(context.getResources().getColor(R.color.maincolor));
        } else {
            studentLeftScoreText.setText("半对");
            studentLeftScoreText.setTextColor(context.getResources().getColor(R.color.modul_main_yellow));
            studentRightScoreText.setText(String.format(Locale.getDefault(), "得分%s", Utils.getScoreString((float) score)));
            res.setTextColor(context.getResources().getColor(R.color.modul_main_yellow));
        }

    }

    /**
     * Keeps the shared done list in step with this question. When isDone is false, the first entry
     * with the same question id is removed and the loop stops at once. When isDone is true, the
     * question is handed to QuestionUtils.addDoneQuestion. The event is posted in both cases,
     * carrying the list itself.
     */
    private void updateSelectedQuestions(boolean isDone, ResQuestionListBean question) {

        if (!isDone) {
            Iterator<ResQuestionListBean> it = QuestionUtils.doneQuestions.iterator();
            while (it.hasNext()) {
                ResQuestionListBean top = it.next();
                if (top.getQuestionId().equals(question.getQuestionId())) {
                    QuestionUtils.doneQuestions.remove(top);
                    break;
                }
            }
        } else {
            QuestionUtils.addDoneQuestion(question);
        }
        EventBus.getDefault().post(new QuestionCardDoneEvent(QuestionUtils.doneQuestions));

    }

    /**
     * Fills the result columns for choice and true/false questions. The correct answer goes into a
     * new main-colored view, and the student's answer goes into the supplied wrapper. Both are
     * appended, not replaced, to rightAnswerLayout and mineAnswerLayout.
     */
    private void addAnswerPair(ResQuestionListBean question, @NonNull TextView wrapper) {

        TextView correctView = new TextView(context);
        correctView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        correctView.setTextColor(context.getResources().getColor(R.color.maincolor));

        String mineAnswer;
        // For true/false, "0" and "1" are mapped to 错误 and 正确. A correct answer holding any other
        // value leaves correctView without text.
        if ("QT004".equals(question.getFilterType())) {

            String studentAnswer = question.getAnswer();

            if ("0".equals(studentAnswer)) {
                studentAnswer = "错误";
                correctView.setText(studentAnswer);
            } else if ("1".equals(studentAnswer)) {
                studentAnswer = "正确";
                correctView.setText(studentAnswer);
            }

            if ("0".equals(question.getStudentAnswer())) {
                mineAnswer = "错误";
            } else if ("1".equals(question.getStudentAnswer())) {
                mineAnswer = "正确";
            } else {
                // A student answer that is neither "0" nor "1" is shown as stored, and an empty
                // one becomes 未作答.
                if (!TextUtils.isEmpty(question.getStudentAnswer())) {
                    mineAnswer = question.getStudentAnswer();
                } else {
                    mineAnswer = "未作答";
                }
            }

        } else {
            correctView.setText(question.getAnswer());

            if (!TextUtils.isEmpty(question.getStudentAnswer())) {
                mineAnswer = question.getStudentAnswer();
            } else {
                mineAnswer = "未作答";
            }
        }


        wrapper.setText(mineAnswer);
        wrapper.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        rightAnswerLayout.addView(correctView);
        mineAnswerLayout.addView(wrapper);
    }

    /**
     * Status "003" is the only value that makes this true. The click handlers and the blank
     * watcher accept edits only when it returns true, and buildOptionViews gives editable inputs
     * only in that case.
     */
    private boolean isSubmitted() {
        return "003".equals(studentTask.getStudentStatus());
    }

    /**
     * 选项布局构建.
     */
    private void buildOptionViews() {
        // Rebuilds the answering area from scratch each time, and the click handlers call it again
        // after every change to redraw selection colors. The item count comes from the question's
        // option size. Non-numeric or missing values become 0 and are then replaced by
        // type-specific defaults.
        String type = question.getFilterType();

        String optionSize = question.getOptionSize();

        //选项或空格数量
        int size = 0;

        try {
            size = Integer.parseInt(optionSize);
        } catch (NumberFormatException ignored) {

        }

        // Clearing first lets repeated calls redraw without stacking duplicate buttons.
        optionLayout.removeAllViews();


        if ("QT004".equals(type)) {
            //判断题
            if (size == 0) {
                // A true/false question with no option count still gets its two buttons.
                size = 2;
            }
        } else if ("QT003".equals(type)) {
            //如果是填空题 若是客观题 得看有多少个空格
            if ("001".equals(question.getObjective())) {

                if (size == 0) {
                    // For an objective fill-in question the blank count falls back to the size of
                    // the answer list. That count is stored in blankCount for setupBlankInput and
                    // its watcher.
                    size = StringUtils.getListSize(question.getAnswerList());
                }
                blankCount = size;

            }
        }

        // Declared outside the loop and only assigned for recognised types. A fill-in question
        // that is not objective, or any other type, leaves it null and nothing is added.
        View optionItem = null;

        for (int i = 0; i < size; i++) {

            if ("QT001".equals(type) || "QT002".equals(type) || "QT004".equals(type)) {
                //单选/多选/判断题

                optionItem = LayoutInflater.from(context).inflate(R.layout.layout_student_task_qustion_answer_card_list_item, null);
                Button item = optionItem.findViewById(R.id.card_objective_item_option_tv);
                if ("QT004".equals(type)) {
                    // Index 0 becomes the 正确 button and every later index becomes 错误.
                    setupTrueFalseButton(item, i);
                } else {
                    setupLetterButton(item, i, size);
                }

                optionLayout.setOrientation(LinearLayout.HORIZONTAL);

            } else if ("QT003".equals(type)) {
                //填空题
                optionLayout.setOrientation(LinearLayout.VERTICAL);

                if ("001".equals(question.getObjective())) {
                    //客观题
                    optionItem = LayoutInflater.from(context).inflate(R.layout.layout_student_task_qustion_answer_card_list_blanks_item, null);

                    TextView indexTxt = (TextView) optionItem.findViewById(R.id.card_objective_blanks_item_num_tv);

                    EditText itemEt = optionItem.findViewById(R.id.card_objective_blanks_item_et);
                    indexTxt.setText(String.format(Locale.getDefault(), "%d、", i + 1));

                    // When isSubmitted() is true the blank gets a live input. Otherwise the
                    // student's stored blank answer is shown in a disabled field, which needs the
                    // student blank list to hold at least size entries.
                    if (isSubmitted()) {
                        setupBlankInput(itemEt, i);
                    } else {
                        //已提交
                        itemEt.setText(question.getStudentBlankAnswers().get(i).getSingleAnswer());
                        itemEt.setEnabled(false);
                    }

                }
            }
            if (optionItem != null) {
                optionLayout.addView(optionItem);
            }

        }

    }

    /**
     * Result mode. Choice-type questions get a single answer pair. All other types list correct
     * blanks in one column and the student's blanks in the other, numbered from 1. The verdict
     * labels are then set from the score.
     */
    private void setDoneView(ResQuestionListBean question) {

        String type = question.getFilterType();

        TextView correctView = new TextView(context);

        if ("QT001".equals(type) || "QT002".equals(type) || "QT004".equals(type)) {
            //多选 单选 判断
            addAnswerPair(question, correctView);

        } else {
            //填空题 客观题 主观题
            {
                List<ResQuestionListBean.BlankAnswer> rightBlanks = question.getBlankAnswers();

                for (int i = 0; i < StringUtils.getListSize(rightBlanks); i++) {
                    addBlankAnswerItem(i, rightBlanks.get(i).getSingleAnswer(), rightBlanks, rightAnswerLayout);
                }

                List<ResQuestionListBean.BlankAnswer> myBlanks = question.getStudentBlankAnswers();

                for (int i = 0; i < StringUtils.getListSize(myBlanks); i++) {
                    addBlankAnswerItem(i, myBlanks.get(i).getSingleAnswer(), myBlanks, mineAnswerLayout);
                }

            }

        }

        // correctView here is a fresh view that is not added to the layout, so only the verdict
        // labels visibly change.
        updateScoreView(question, correctView);

    }

    /**
     * Valid only after initViews has set rootView.
     */
    protected <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    /**
     * Entry point. It must run before any click or text change, because the handlers dereference
     * the stored question and task. In result mode the answer columns are appended to, so a second
     * call in that mode adds rows next to the first set.
     */
    public void setData(ResQuestionListBean question, StudentTaskDetailBean studentTask) {

        this.studentTask = studentTask;
        this.question = question;
        numText.setText(String.format("%s、", question.getQuestionNum()));

        typeText.setText(question.getQuestionFilterTypeName());

        // The full score is formatted with %s, so it shows however the getter's value converts to
        // a string.
        scoreText.setText(String.format("（本题%s分）", question.getScoreTotal()));

        if (QuestionUtils.isResultVisible(studentTask)) {
            //显示结果

            optionLayout.setVisibility(GONE);

            studentRightScoreText.setVisibility(VISIBLE);
            studentLeftScoreText.setVisibility(VISIBLE);

            rightAnswerLayout.setVisibility(VISIBLE);
            mineAnswerLayout.setVisibility(VISIBLE);
            answerLayout.setVisibility(VISIBLE);
            setDoneView(question);

        } else {
            //显示选项
            buildOptionViews();
            studentRightScoreText.setVisibility(GONE);
            studentLeftScoreText.setVisibility(GONE);

        }

    }

    /**
     * Sorts the characters by code, so selections made in any order are stored in the same
     * canonical form, for example "CA" becomes "AC".
     */
    public String sortString(String inputString) {
        char[] tempArray = inputString.toCharArray();
        Arrays.sort(tempArray);
        //Chars 转为 String 对象
        return new String(tempArray);
    }

    /**
     * 判断题的按钮
     */
    public void setupTrueFalseButton(final Button button, final int index) {

        // The cast works because the list-item layout puts the button in a RelativeLayout. The
        // button is fixed at 64x36 dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        layoutParams.height = DisplayUtil.dip2px(context, 36);
        layoutParams.width = DisplayUtil.dip2px(context, 64);

        button.setLayoutParams(layoutParams);

        String text = "正确";
        if (index != 0) {
            text = "错误";
        }
        button.setText(text);

        boolean isSubmitted = isSubmitted();

        //判题 0:错误 1：正确
        int bgId = R.drawable.student_task_gray_shape;
        // In editable mode the highlight follows the last tapped position. Otherwise it follows
        // the stored student answer: "1" lights 正确 and "0" lights 错误.
        if (isSubmitted) {
            if (index == question.getPosition()) {
                bgId = R.drawable.student_task_blue_shape;
            }
        } else {
            if ((question.getStudentAnswer().contains("1") && button.getText().equals("正确"))
                    || (question.getStudentAnswer().contains("0") && button.getText().equals("错误"))) {
                bgId = R.drawable.student_task_blue_shape;
            }
        }
        button.setBackgroundResource(bgId);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isSubmitted()) {
                    ToastUtils.showShortToast("任务已提交，不能再更改答案");
                    return;
                }

                // A fresh answer object replaces the old one on each tap, but the old choice is
                // read first so a repeat tap can be detected.
                QustionsAnswers result = new QustionsAnswers();

                result.setFilterType(question.getFilterType());
                result.setQuestionId(question.getQuestionId());

                question.setPosition(index);

                String oldAnswer = "";
                if (question.getDoingAnswers() != null) {
                    oldAnswer = question.getDoingAnswers().getChoiceAnswer();
                }

                question.setDoingAnswers(result);

                String currentAnswer = "0";
                if (button.getText().toString().equals("正确")) {
                    currentAnswer = "1";
                }

                // Tapping the button already chosen clears the choice, setting position to -1 and
                // the answer to "". Tapping the other button stores "1" for 正确 or "0" for 错误. For
                // example, old "1" plus a tap on 正确 clears the choice, and the question is then
                // removed from the done list.
                if (currentAnswer.equals(oldAnswer)) {
                    question.setPosition(-1);
                    if (question.getDoingAnswers() != null) {
                        question.getDoingAnswers().setChoiceAnswer("");
                    }
                } else {
                    question.getDoingAnswers().setChoiceAnswer(currentAnswer);
                    question.setPosition(index);
                }

                updateSelectedQuestions(!TextUtils.isEmpty(question.getDoingAnswers().getChoiceAnswer()), question);

                buildOptionViews();
            }
        });

    }

    /**
     * Sizes one option button and labels it with num2char of index+1. The width is the screen
     * width in dp divided by the option count, minus 20, capped at 36. For example, 360 dp and 4
     * options give 70, which is capped to a 36x36 square. 10 options give 16, so the button is
     * 16x16.
     */
    public void setupLetterButton(final Button button, final int index, int size) {

        int screenWidth = DisplayUtil.getScreenWidthDp(Utils.getActivity(button));
        int buttonWidth = screenWidth / size - 20;

        int buttonHeight = 36;
        if (buttonWidth > 36) {
            buttonWidth = buttonHeight;
        } else {
            buttonHeight = buttonWidth;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        layoutParams.height = DisplayUtil.dip2px(context, buttonHeight);
        layoutParams.width = DisplayUtil.dip2px(context, buttonWidth);
        button.setLayoutParams(layoutParams);

        //点击监听
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isSubmitted()) {
                    ToastUtils.showShortToast("任务已提交，不能再更改答案");
                    return;
                }

                //每次点击都直接生成一个对象 不要在生命周期中缓存数据
                QustionsAnswers result = new QustionsAnswers();

                result.setFilterType(question.getFilterType());
                result.setQuestionId(question.getQuestionId());

                //记录最近一次点击记录
                question.setPosition(index);

                String oldAnswer = "";
                if (question.getDoingAnswers() != null) {
                    oldAnswer = question.getDoingAnswers().getChooseAnswer();
                }
                // Membership is tested with contains on the label text, so selecting an option
                // toggles it.
                boolean isChanged = !oldAnswer.contains(button.getText().toString());

                String newAnswer = oldAnswer;

                if (isChanged) {
                    // Multi-select (QT002) adds the new label to the existing set. Any other type
                    // replaces the selection, so a tap always leaves one choice. For example, old
                    // "AC" plus a tap on a "B" button gives "BAC", which is stored sorted as
                    // "ABC". Tapping "A" again removes it, leaving "C".
                    if (question.getFilterType().equals("QT002")) {
                        newAnswer = button.getText().toString() + oldAnswer;
                    } else {
                        newAnswer = button.getText().toString();
                    }
                } else {
                    newAnswer = oldAnswer.replace(button.getText().toString(), "");
                }


                // The new object is attached before the sorted answer is written into it, because
                // the write goes through the question's getter.
                question.setDoingAnswers(result);
                //填充对应字段 刷新界面
                question.getDoingAnswers().setChooseAnswer(sortString(newAnswer));

                //更新记录
                updateSelectedQuestions(!TextUtils.isEmpty(newAnswer), question);

                buildOptionViews();
            }
        });

        String str = Num2ChineseUtils.num2char(index + 1);

        button.setText(str);

        int bgId = R.drawable.student_task_gray_shape;

        // In editable mode the highlight comes from the in-progress answer. Otherwise it comes
        // from the stored student answer, which must not be null.
        if (isSubmitted()) {
            if ((question.getDoingAnswers() != null && !TextUtils.isEmpty(question.getDoingAnswers().getChooseAnswer()))) {
                if (question.getDoingAnswers().getChooseAnswer().contains(str)) {
                    bgId = R.drawable.student_task_blue_shape;
                }
            }
        } else {
            if (question.getStudentAnswer().contains(button.getText())) {
                bgId = R.drawable.student_task_blue_shape;
            }
        }

        button.setBackgroundResource(bgId);

    }

    /**
     * Binds one blank's input to slot index of the question's blank-answer array. If the question
     * has a non-empty answer, blankCount is re-derived from the answer list first.
     */
    public void setupBlankInput(final EditText lineEt, final int index) {
        //填空
        if (!TextUtils.isEmpty(question.getAnswer())) {
            blankCount = question.getAnswerList().size();
        }

        // A missing array, or one whose length differs from blankCount, is replaced by a new array
        // of empty strings. The index lookup below depends on the sizes matching.
        if (question.getDoingAnswers() == null
                || question.getDoingAnswers().getBlankAnswers() == null
                || question.getDoingAnswers().getBlankAnswers().length != blankCount) {

            String[] blankStrs = new String[blankCount];
            Arrays.fill(blankStrs, "");

            QustionsAnswers result = new QustionsAnswers();
            result.setFilterType(question.getFilterType());
            result.setQuestionId(question.getQuestionId());
            result.setBlankAnswers(blankStrs);
            question.setDoingAnswers(result);
        }

        String[] blankAnswers = question.getDoingAnswers().getBlankAnswers();
        if (question.getDoingAnswers().getBlankAnswers() != null && question.getDoingAnswers().getBlankAnswers().length > 0) {
            // The text is set before the watcher is attached, so restoring a saved answer does not
            // count as an edit or touch the done list.
            lineEt.setText(Html.fromHtml(blankAnswers[index], new UrlImageGetter(lineEt, getContext()), new MyTagHandler2(getContext())));
        }

        lineEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (!isSubmitted()) {
                    ToastUtils.showShortToast("任务已提交，不能再更改答案");
                    return;
                }
                // i1 is the number of characters replaced. A first character typed into an empty,
                // focused field triggers a reminder when it is uppercase, because answers are
                // case-sensitive.
                if (i1 == 0 && lineEt.isFocused() && charSequence.length() == 1) {
                    //首字母大写提示
                    if (Character.isUpperCase(charSequence.charAt(0))) {
                        Toast.makeText(context, "答案区分大小写,您首字母选择了大写哦", Toast.LENGTH_LONG).show();
                    }
                }

                if ((question.getDoingAnswers() == null
                        || question.getDoingAnswers().getBlankAnswers() == null
                        || question.getDoingAnswers().getBlankAnswers().length != blankCount)) {

                    // This rebuild does not pre-fill empty strings, so other slots start as null.
                    // TextUtils.isEmpty in afterTextChanged treats null as empty.
                    String[] blankStrs = new String[blankCount];

                    QustionsAnswers result = new QustionsAnswers();
                    result.setFilterType(question.getFilterType());
                    result.setQuestionId(question.getQuestionId());

                    result.setBlankAnswers(blankStrs);
                    question.setDoingAnswers(result);
                }

                question.getDoingAnswers().getBlankAnswers()[index] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //只要填了其中一个空就变为做完题的状态
                boolean isDone = false;
                // The question is done as soon as any one blank holds text, and becomes not done
                // again when every blank is empty.
                for (String blank : question.getDoingAnswers().getBlankAnswers()) {
                    if (!TextUtils.isEmpty(blank)) {
                        isDone = true;
                        break;
                    }
                }
                updateSelectedQuestions(isDone, question);
            }
        });
    }

}
