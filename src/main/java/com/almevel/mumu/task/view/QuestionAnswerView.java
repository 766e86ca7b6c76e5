/*
 * Shows one student's answer to one question on the teacher grading screen, with the question body
 * on top, then the score, the grading buttons and the answer rendered according to question type.
 * The constructor inflates the views, then bindScoreAndStatus sets the score text and chooses
 * which grading button shows. It then calls showAnswerByFilterType, which routes to text,
 * true/false, matching, classification, audio, photo or fill-in-blank rendering. Matching and
 * classification answers are comma-separated entries whose two-character chunks are option codes,
 * looked up in the question's choice list. Both grading buttons open TeacherCorrectActivity for
 * this student and question.
 */
package com.almevel.mumu.task.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almevel.mumu.task.R;
import com.almevel.mumu.task.TeacherCorrectActivity;
import com.almevel.mumu.task.TeacherTaskDetailActivity;
import com.almevel.mumu_view.view.ExserciseBodyView;
import com.almevel.mumu_view.view.XCFlowLayout;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.Mp3Player;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 批改-教师-题目+单个问题回答情况
 */
public class QuestionAnswerView extends FrameLayout implements View.OnClickListener {

    ResQuestionListBean question;
    Context context;
    /**
     * Passed to the correction screen when either grading button is tapped.
     */
    private String studentId;

    public QuestionAnswerView(Context context, ResQuestionListBean question, String studentId) {
        this(context, null, question, studentId);
    }

    public QuestionAnswerView(Context context, AttributeSet attrs, ResQuestionListBean question, String studentId) {
        super(context, attrs);
        this.studentId = studentId;
        this.context = context;
        this.question = question;
        // The view fields must be found before binding, because every bind step writes into them.
        initViews();

        if (!isInEditMode()) {
            bindScoreAndStatus();
            // 不显示错题数
            exerciseBody.setShowWrongCountTv(false);
            exerciseBody.setQuestionWithMode(question, true, true);
            exerciseBody.setShowAnaslysisDialog(true);
            // The student's answer is drawn by this view's own answer views, so the body's
            // built-in answer area is hidden.
            exerciseBody.answerLayout.setVisibility(GONE);

        }

    }

    /**
     * One list per comma-separated entry of the student answer, rebuilt on each
     * fillClassifyAnswers call; a list holding a single null marks an empty or unanswered entry.
     */
    private List<List<ChoiceListBean>> choiceGroups = new ArrayList<>();

    /**
     * Renders one row per classification column name, and row i uses entry i of the student
     * answer; rows past the last entry show the no-answer text.
     */
    private void fillClassifyAnswers(LinearLayout parent) {

        List<String> rightNames = question.getClassifitionColumnName();
        choiceGroups.clear();
        // String.split drops trailing empty strings, so "A1B2,," yields a single entry.
        String[] answers = question.getStudentAnswer().split(",");
        List<String> rightKeys = Arrays.asList(question.getAnswer().split(","));
        Map<Integer, Boolean> isRightMap = new LinkedHashMap<>();
        for (int i = 0; i < answers.length; i++) {
            // The size check in the next statement short-circuits, so rightKeys.get(i) only runs
            // when i is within the key list.
            String answer = answers[i];
            // An entry counts as right only when the number of entries equals the number of answer
            // keys and the entry equals the key at the same position.
            isRightMap.put(i, StringUtils.getListSize(rightKeys) == answers.length && rightKeys.get(i).equals(answer));
            List<ChoiceListBean> choiceListBeans = new ArrayList<>();

            // An empty or unanswered entry is stored as a single null so the rendering loop can
            // tell it apart from a real choice list.
            if (TextUtils.isEmpty(answer) || "未作答".equals(answer)) {
                choiceListBeans.add(null);
            } else {
                // Each option code is two characters, and an odd trailing character is dropped:
                // for "A1B" the count is 1, giving only "A1". A code with no matching option adds
                // nothing, and the search stops at the first match.
                int count = answer.length() / 2;
                for (int j = 0; j < count; j++) {
                    String content = answer.substring(j * 2, (j + 1) * 2);
                    for (int k = 0; k < question.getChoiceList().size(); k++) {
                        if (question.getChoiceList().get(k).getOption().equals(content)) {
                            choiceListBeans.add(question.getChoiceList().get(k));
                            break;
                        }
                    }
                }
            }
            choiceGroups.add(choiceListBeans);
        }

        // Row numbers shown to the user are 1-based.
        for (int i = 0, len = rightNames.size(); i < len; i++) {
            View view = View.inflate(context, R.layout.classification_right_item_view, null);
            TextView rightNumTv = view.findViewById(R.id.right_view_num_tv);
            TextView noAnswerTv = view.findViewById(R.id.no_answer_tv);
            TextView rightNameTv = view.findViewById(R.id.right_view_name_tv);
            XCFlowLayout layout = view.findViewById(R.id.right_view_layout);
            rightNumTv.setText(String.format(Locale.getDefault(), "%d", i + 1));

            rightNameTv.setText(rightNames.get(i));

            boolean isRight = false;
            // A row with no matching entry stays marked wrong.
            if (i < isRightMap.size()) {
                isRight = isRightMap.get(i);
            }

            if (!StringUtils.isEmpty(choiceGroups) && i < choiceGroups.size()) {
                List<ChoiceListBean> choiceListBeans = choiceGroups.get(i);
                // A list holding only null is the unanswered marker set while parsing.
                if (choiceListBeans.size() == 1&&choiceListBeans.get(0)==null) {
                    noAnswerTv.setVisibility(VISIBLE);
                    layout.setVisibility(GONE);
                } else {
                    layout.removeAllViews();
                    // All chips in the row share these params; the margins are raw pixels, while
                    // the minimum sizes below are converted from dp.
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    params.leftMargin = 2;
                    params.rightMargin = 2;
                    params.topMargin = 2;
                    params.bottomMargin = 2;

                    int minTvWidth = DisplayUtil.dip2px(context, 30);
                    int minTvHeight = DisplayUtil.dip2px(context, 20);

                    for (int j = 0; j < StringUtils.getListSize(choiceListBeans); j++) {
                        HtmlTextView textView = new HtmlTextView(context, minTvWidth, minTvHeight);
                        textView.setMinHeight(minTvHeight);
                        textView.setMinWidth(minTvWidth);
                        textView.setImageClick();
                        textView.setHtmlFromString(choiceListBeans.get(j).getValue(), false);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        textView.setTextColor(context.getResources().getColor(R.color.maincolor));
                        textView.setBackgroundResource(R.drawable.classification_right_item_bg);
                        // Correctness is decided per entry, so every chip in a row gets the same
                        // right or wrong colours.
                        if (!isRight) {
                            textView.setTextColor(context.getResources().getColor(R.color.wrong_color));
                            textView.setBackgroundResource(R.drawable.classification_wrong_item_bg);
                        }
                        textView.setGravity(Gravity.CENTER);
                        textView.setPadding(2, 2, 2, 2);
                        layout.addView(textView, params);
                    }
                }
            } else {
                // More column names than entries, so this column has no answer.
                noAnswerTv.setVisibility(VISIBLE);
                layout.setVisibility(GONE);
            }
            parent.addView(view);

        }
    }


    /**
     * 根据不同的题型, 显示答案
     *
     * @param filterType
     */
    private void showAnswerByFilterType(String filterType) {
        // QT001 and QT002 show the answer as plain text.
        if ("QT001".equals(filterType) || "QT002".equals(filterType)) {
            showTextAnswer();
            answerBlank.setVisibility(GONE);
            answerImg.setVisibility(GONE);
            return;
        }

        // QT004 maps "0" and "1" to wrong/right labels.
        if ("QT004".equals(filterType)) {
            // 0为错，1为正确
            showJudgeAnswer();
            answerBlank.setVisibility(GONE);
            answerImg.setVisibility(GONE);
            return;
        }

        // Matching answers are drawn as rows inside answerBlank.
        if ("QT009".equals(filterType)) {
            //连线题
            answerTv.setVisibility(GONE);
            answerBlank.setVisibility(VISIBLE);
            answerImg.setVisibility(GONE);
            fillMatchingAnswers(answerBlank);
            return;

        }
        // Classification answers are drawn as one row per column inside answerBlank.
        if ("QT010".equals(filterType)) {
            //分类题
            answerTv.setVisibility(GONE);
            answerBlank.setVisibility(VISIBLE);
            answerImg.setVisibility(GONE);
            fillClassifyAnswers(answerBlank);
            return;

        }
        // Every other type except QT003: an answer ending in ".mp3" in any letter case plays as
        // audio, the unanswered marker shows red text, and anything else is loaded as an image.
        if (!"QT003".equals(filterType)) {

            if (question.getStudentAnswer().toLowerCase().endsWith(".mp3")) {
                answerBlank.setVisibility(GONE);
                answerImg.setVisibility(GONE);
                answerTv.setVisibility(GONE);
                Mp3Player mp3Player = new Mp3Player(context);
                mp3Player.init(question.getStudentAnswer());
                mp3Player.deleteAnswer.setVisibility(GONE);
                // The player is added beside the other answer views, with its delete control
                // hidden, because a teacher only listens here.
                answerParent.addView(mp3Player);

                return;
            }

            //未作答
            if ("未作答".equals(question.getStudentAnswer())) {
                answerTv.setVisibility(VISIBLE);
                answerTv.setText("未作答");
                answerTv.setTextColor(context.getResources().getColor(com.almevel.mumu_view.R.color.wrong_color));
                answerBlank.setVisibility(GONE);
                answerImg.setVisibility(GONE);
            } else {
                showPhotoAnswer();
            }
        } else {

            answerImg.setVisibility(GONE);
            //填空题
            answerTv.setVisibility(GONE);
            answerBlank.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(question.getStudentAnswer())) {
                if (question.getStudentAnswer().contains("http://") && (question.getStudentAnswer().contains("jpg") || question.getStudentAnswer().contains("png"))) {
                    showPhotoAnswer();
                } else {
                    showBlankAnswers();
                }
            } else {
                showBlankAnswers();
            }

        }
    }


    /**
     * 解析学生答案
     *
     * @param hashMap   key是一组学生答案，value是对应选项集合
     * @param answer    学生回答答案，以逗号分隔
     * @param isRightes 每个答案是否正确
     */
    private void parseMatchingAnswers(Map<String, List<ChoiceListBean>> hashMap, String answer, Map<Integer, Boolean> isRightes) {
        // An empty answer leaves both maps empty, so the caller draws no rows.
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        // Trailing empty entries are dropped by split, so they produce neither a row nor a
        // correctness flag.
        String[] studentAnswers = answer.split(",");
        List<String> rightKeys = Arrays.asList(question.getAnswer().split(","));
        for (int i = 0; i < studentAnswers.length; i++) {
            String studentAnswer = studentAnswers[i];
            if (isRightes != null) {
                // The entry count must equal the key count, and order is ignored. The map may be null when correctness is not needed.
                isRightes.put(i, StringUtils.getListSize(rightKeys) == studentAnswers.length && rightKeys.contains(studentAnswer));
            }
            // The index suffix keeps several unanswered entries as separate keys, and the null
            // value tells the renderer to show the no-answer text.
            if (TextUtils.isEmpty(studentAnswer) || "未作答".equals(studentAnswer)) {
                hashMap.put("未作答" + i, null);
                continue;
            }
            //每两个字符为一个选项
            List<String> strings = new ArrayList<>();
            // An odd trailing character is ignored: "A1B2C" gives "A1" and "B2".
            for (int i1 = 0, len = studentAnswer.length() / 2; i1 < len; i1++) {
                strings.add(studentAnswer.substring(i1 * 2, (i1 + 1) * 2));
            }
            List<ChoiceListBean> choices = new ArrayList<>();
            for (String key : strings) {
                // Only the first choice whose option equals the code is taken, and unknown codes
                // are skipped.
                for (ChoiceListBean bean : question.getChoiceList()) {
                    if (key.equals(bean.getOption())) {
                        choices.add(bean);
                        break;
                    }
                }
            }
            // The index plus the raw entry string is the key, so equal entries stay separate rows.
            // Insertion order in the LinkedHashMap gives the row order.
            hashMap.put(i + ":" + studentAnswer, choices);
        }
    }

    /**
     * Draws one row per parsed entry in insertion order, colouring each row's chips by that
     * entry's correctness flag.
     */
    private void fillMatchingAnswers(LinearLayout parent) {
        // <答案,对应选项>
        Map<String, List<ChoiceListBean>> hashMap = new LinkedHashMap<>();
        Map<Integer, Boolean> isRightes = new LinkedHashMap<>();
        // Both maps get exactly one entry per index in the same loop, so the index lookups below
        // stay in range.
        parseMatchingAnswers(hashMap, question.getStudentAnswer(), isRightes);

        int i = 0;
        for (List<ChoiceListBean> choiceListBeans : hashMap.values()) {
            // Post-increment leaves i one ahead, so the number set below is 1-based: the first row
            // shows "1".
            boolean isRight = isRightes.get(i++);
            View view = View.inflate(context, R.layout.matching_right_view, null);
            TextView rightNumTv = view.findViewById(R.id.right_view_num_tv);
            TextView noAnswerTv = view.findViewById(R.id.no_answer_tv);
            XCFlowLayout layout = view.findViewById(R.id.right_view_layout);
            rightNumTv.setText(String.format(Locale.getDefault(), "%d", i));

            // Covers both an unanswered entry (null) and an entry whose codes matched no option
            // (empty list).
            if (StringUtils.isEmpty(choiceListBeans)) {
                noAnswerTv.setVisibility(VISIBLE);
                layout.setVisibility(GONE);
            } else {
                layout.removeAllViews();
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // Margins here are 3 raw pixels, one more than in classification rows.
                params.leftMargin = 3;
                params.rightMargin = 3;
                params.topMargin = 3;
                params.bottomMargin = 3;

                int minTvWidth = DisplayUtil.dip2px(context, 30);
                int minTvHeight = DisplayUtil.dip2px(context, 20);

                for (int j = 0; j < StringUtils.getListSize(choiceListBeans); j++) {
                    HtmlTextView textView = new HtmlTextView(context, minTvWidth, minTvHeight);
                    textView.setMinHeight(minTvHeight);
                    textView.setMinWidth(minTvWidth);
                    textView.setImageClick();
                    textView.setHtmlFromString(choiceListBeans.get(j).getValue(), false);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(context.getResources().getColor(R.color.maincolor));
                    textView.setBackgroundResource(R.drawable.classification_right_item_bg);
                    if (!isRight) {
                        textView.setTextColor(context.getResources().getColor(R.color.wrong_color));
                        textView.setBackgroundResource(R.drawable.classification_wrong_item_bg);
                    }
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(2, 2, 2, 2);
                    layout.addView(textView, params);
                }
            }
            parent.addView(view);
        }
    }


    private TextView scoreTv, changeTv, pigaiTv;
    private TextView answerTv;
    private ImageView answerImg;
    private LinearLayout answerBlank;
    private RelativeLayout answerParent;
    private ExserciseBodyView exerciseBody;

    /**
     * Outside edit mode only; in the layout editor these fields stay null and the constructor
     * skips binding as well.
     */
    private void initViews() {
        View rootView = View.inflate(context, R.layout.teacher_task_exerciseview, this);
        if (!isInEditMode()) {
            // Found from this view, which works because the layout was inflated into this view.
            exerciseBody = findViewById(R.id.exserciseBodyView);
            answerParent = rootView.findViewById(R.id.answer_parent);
            scoreTv = rootView.findViewById(R.id.exercise_student_score_tv);
            changeTv = rootView.findViewById(R.id.exercise_change_tv);
            pigaiTv = rootView.findViewById(R.id.exercise_pigai_tv);
            answerTv = rootView.findViewById(R.id.answer_tv);
            answerImg = rootView.findViewById(R.id.answer_img);
            answerBlank = rootView.findViewById(R.id.answer_blank);
            pigaiTv.setOnClickListener(this);
            changeTv.setOnClickListener(this);
        }

    }

    /**
     * Sets the score label, chooses which grading button shows, and then renders the answer; it
     * must run after initViews.
     */
    private void bindScoreAndStatus() {

        // 设置分数
        if (!TextUtils.isEmpty(question.getStudentScoreName())) {
            scoreTv.setText(question.getStudentScoreName());
        } else {
            scoreTv.setText(String.format("得分 %s", question.getStudentScore()));
        }


        // 设置批改和修改按钮显示与否
        if ("002".equals(question.getStatus())) {
            pigaiTv.setVisibility(VISIBLE);
            changeTv.setVisibility(GONE);
        } else if (question.isNeedPictureAnswer() && !"未作答".equals(question.getStudentAnswer()) && "001".equals(question.getStatus())) {
            pigaiTv.setVisibility(GONE);
            if (!"005".equals(TeacherTaskDetailActivity.currentTask.getStatus())) {
                changeTv.setVisibility(VISIBLE);
            } else {
                changeTv.setVisibility(GONE);
            }
        } else {
            pigaiTv.setVisibility(GONE);
            changeTv.setVisibility(GONE);
        }
        // 设置题目答案
        showAnswerByFilterType(question.getFilterType());
    }

    /**
     * The answer string itself is the image address; tapping the image opens it full screen at
     * index 0.
     */
    private void showPhotoAnswer() {
        answerImg.setVisibility(VISIBLE);
        Glide.with(context).load(question.getStudentAnswer()).dontAnimate().into(answerImg);
        answerBlank.setVisibility(GONE);
        answerTv.setVisibility(GONE);
        answerImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotosDialog(context, question.getStudentAnswer()).showPhotos(0);
            }
        });
    }


    /**
     * Adds one row per blank answer to answerBlank, hiding the number when there is only one
     * blank.
     */
    private void showBlankAnswers() {
        int length = StringUtils.getListSize(question.getStudentBlankAnswerVOs());
        for (int i = 0; i < length; i++) {
            View view = View.inflate(context, com.almevel.mumu_view.R.layout.layout_modul_task_class_blank_answer, null);
            HtmlTextView answerMyTv = view.findViewById(com.almevel.mumu_view.R.id.answer_my);
            TextView number = view.findViewById(com.almevel.mumu_view.R.id.number);
            number.setText(String.format(Locale.getDefault(), "%d", i + 1));
            if (length == 1) {
                number.setVisibility(GONE);
            } else {
                number.setVisibility(VISIBLE);
            }
            answerMyTv.setHtmlFromString(question.getStudentBlankAnswerVOs().get(i).getSingleAnswer(), false);
            if ("未作答".equals(question.getStudentBlankAnswerVOs().get(i).getSingleAnswer())) {
                answerMyTv.setTextColor(getResources().getColor(com.almevel.mumu_view.R.color.wrong_color));
            }

            // A blank whose status is "0" gets the main colour, and any other status gets the
            // wrong colour.
            if ("0".equals(question.getStudentBlankAnswerVOs().get(i).getSingleStatus())) {
                answerMyTv.setTextColor(context.getResources().getColor(com.almevel.mumu_view.R.color.maincolor));
            } else {
                answerMyTv.setTextColor(getResources().getColor(com.almevel.mumu_view.R.color.wrong_color));
            }

            answerBlank.addView(view);
        }
    }


    /**
     * 简答题设置答案
     */
    public void showTextAnswer() {
        // Shows the student's text, falling back to the selected answer when it is empty, then
        // colours it by score.
        if (question == null) {
            return;
        }

        String ansStr = question.getStudentAnswer();
        if (TextUtils.isEmpty(question.getStudentAnswer())) {
            ansStr = question.getSelect_answer();
        }

        // With neither value present the text reads "未作答".
        if (TextUtils.isEmpty(ansStr)) {
            answerTv.setText("未作答");
            answerTv.setTextColor(context.getResources().getColor(com.almevel.mumu_view.R.color.wrong_color));
        } else {
            answerTv.setText(ansStr);
        }

        try {
            // Colour comes from the score: a full score with a nonzero total uses the main colour,
            // a score between zero and the total uses yellow, and anything else uses red. With
            // total 5 and score 3 the text is yellow; with total 0 it is always red.
            if (question.getScoreTotal() != 0 && question.getStudentScore() == question.getScoreTotal()) {
                //全对
                answerTv.setTextColor(context.getResources().getColor(com.almevel.mumu_view.R.color.maincolor));
            } else if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {
                //部分对
                answerTv.setTextColor(context.getResources().getColor(com.almevel.mumu_view.R.color.modul_main_yellow));
            } else {
                //全错
                answerTv.setTextColor(context.getResources().getColor(com.almevel.mumu_view.R.color.wrong_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断题设置答案
     */
    public void showJudgeAnswer() {
        // "0" shows "错误", "1" shows "正确", and any other value shows "未作答"; the colour then follows
        // the score.
        if (question == null) {
            return;
        }

        String studentAnswer = "";
        if ("0".equals(question.getStudentAnswer())) {
            studentAnswer = "错误";
        } else if ("1".equals(question.getStudentAnswer())) {
            studentAnswer = "正确";
        }
        if (TextUtils.isEmpty(studentAnswer)) {
            answerTv.setText(TextUtils.isEmpty(studentAnswer) ? "未作答" : studentAnswer);
            answerTv.setTextColor(context.getResources().getColor(com.almevel.mumu_view.R.color.wrong_color));
        } else {
            answerTv.setText(TextUtils.isEmpty(studentAnswer) ? "未作答" : studentAnswer);
        }
        answerTv.setText(TextUtils.isEmpty(studentAnswer) ? "未作答" : studentAnswer);
        // Score-based colouring runs last, so it overrides the red set above whenever the score is
        // full or partial.
        try {
            if (question.getScoreTotal() != 0 && question.getStudentScore() == question.getScoreTotal()) {
                //全对
                answerTv.setTextColor(context.getResources().getColor(com.almevel.mumu_view.R.color.maincolor));
            } else if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {
                //部分对
                answerTv.setTextColor(context.getResources().getColor(com.almevel.mumu_view.R.color.modul_main_yellow));
            } else {
                //全错
                answerTv.setTextColor(context.getResources().getColor(com.almevel.mumu_view.R.color.wrong_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both the grade and the change button open the correction screen for this student and
     * question, using the task and package ids of the current task.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exercise_pigai_tv || v.getId() == R.id.exercise_change_tv) {
            // 批改
            TeacherCorrectActivity.start(context, TeacherTaskDetailActivity.currentTask.getTaskId(),
                    TeacherTaskDetailActivity.currentTask.getPackageId(), studentId, question.getQuestionId(), 1, false);
        }
    }

}
