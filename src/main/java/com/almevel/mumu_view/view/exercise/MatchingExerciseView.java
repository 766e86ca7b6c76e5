/*
 * Shows a matching or classification question and, after answering, the student's groups beside
 * the correct ones. bindData inflates the layout, looks up the views and loads the question text
 * with a number and score header into a WebView. Answers are comma-separated groups of
 * two-character option ids; parseAnswerChoices turns them into an ordered map of choices per group
 * plus, for the student, per-group correctness, and fillAnswerLayout renders one numbered row per
 * group. setStudentAnserEnable must come before setAnserEnable, since its flag picks the matching
 * view.
 */
package com.almevel.mumu_view.view.exercise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu_view.view.XCFlowLayout;
import com.almevel.mumu_view.view.exercise.matching.MatchingGroupView;
import com.almevel.mumu_view.view.exercise.matching.MatchingNormalView;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.almevel.template.R;

/**
 * 学生练习连线和分类
 */

public class MatchingExerciseView extends BaseQuestionView {

    Context context6;

    /**
     * Renders the question HTML; long presses on it are consumed in bindData.
     */
    WebView contentWebView;

    /**
     * Shown when answerChecked is set; also the view drawn by getBitmap.
     */
    public MatchingGroupView groupMatchingView;

    /**
     * Shown when answerChecked is clear, with its grid always made clickable.
     */
    MatchingNormalView normalMatchingView;

    LinearLayout attachLayout;

    ImageView answerResultImage;

    TextView chooseScoreView;

    TextView subjectiveScoreView;

    /**
     * Result row, visible only alongside the normal matching view.
     */
    LinearLayout yesOrNoLayout;

    LinearLayout rightLayout;

    /**
     * Rows of the correct answer, or a not-published note while answers cannot be checked.
     */
    LinearLayout rightAnswerLayout;

    LinearLayout answerMyLayout;

    /**
     * Rows of the student's answer, or a single unanswered note.
     */
    LinearLayout myAnswerLayout;

    LinearLayout studentChooseLayout;

    Button helpButton;


    private ResQuestionListBean question;


    public MatchingExerciseView(Context context) {
        this(context, null);
    }


    public MatchingExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context6 = context;
    }


    private void initView() {
        contentWebView = (WebView) findView(R.id.content_webview);
        Utils.webViewRemoveApi(contentWebView);
        normalMatchingView = (MatchingNormalView) findView(R.id.content_gv);
        groupMatchingView = (MatchingGroupView) findView(R.id.content_write_gv);
        attachLayout = (LinearLayout) findView(R.id.attach_layout);
        yesOrNoLayout = (LinearLayout) findView(R.id.yesOrNo_Layout);
        rightLayout = (LinearLayout) findView(R.id.right_layout);
        helpButton = (Button) findView(R.id.help_b_s_btn);
        rightAnswerLayout = (LinearLayout) findView(R.id.rightAnswerLayout);
        studentChooseLayout = (LinearLayout) findView(R.id.studentChoose_layout);
        answerMyLayout = (LinearLayout) findView(R.id.answer_my);
        myAnswerLayout = (LinearLayout) findView(R.id.myAnswerLayout);
        answerResultImage = (ImageView) findView(R.id.answer_YesOrNo);
        chooseScoreView = (TextView) findView(R.id.choose_exercises_score_left);
        subjectiveScoreView = (TextView) findView(R.id.subjective_exercises_score);

        // The help dialog gets the question and the answerEnabled value at the moment of the
        // press.
        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog helpDialog = new HelpDialog(context6, question, answerEnabled);
                helpDialog.show();
            }
        });

    }

    /**
     * Adds one inflated row per map entry in insertion order. positionIndex is read before it is
     * incremented, so the shown label is one more than the correctness key, e.g. the first row
     * shows "1" and uses isRightMap entry 0. A row whose list StringUtils counts as empty shows
     * the no-answer text instead of chips. Chips turn to the wrong colour only when a correctness
     * map is given, the row is wrong and answers may be checked, so correct-answer rows, which
     * pass null, keep the main colour.
     */
    private void fillAnswerLayout(LinearLayout layout, Map<String, List<ChoiceListBean>> map, Map<Integer, Boolean> isRightMap) {
        int positionIndex = 0;

        for (List<ChoiceListBean> list : map.values()) {
            boolean isRight = false;

            if (isRightMap != null) {
                isRight = isRightMap.get(positionIndex);
            }
            positionIndex++;

            View viewRoot = View.inflate(context6, R.layout.matching_right_view, null);
            TextView text1 = (TextView) viewRoot.findViewById(R.id.right_view_num_tv);
            TextView text2 = (TextView) viewRoot.findViewById(R.id.no_answer_tv);
            XCFlowLayout rightLayout = (XCFlowLayout) viewRoot.findViewById(R.id.right_view_layout);


            text1.setText(String.format(Locale.getDefault(), "%d", positionIndex));
            if (StringUtils.isEmpty(list)) {
                text2.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
            } else {
                rightLayout.removeAllViews();
                // Margins and padding are raw pixels, while the minimum chip size is converted
                // from 30 by 20 dp.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 3;
                params.rightMargin = 3;
                params.topMargin = 3;
                params.bottomMargin = 3;

                int minWidth = DisplayUtil.dip2px(context6, 30);
                int minHeight = DisplayUtil.dip2px(context6, 20);


                for (int i = 0; i < StringUtils.getListSize(list); i++) {

                    HtmlTextView textView = new HtmlTextView(context6, minWidth, minHeight);
                    textView.setMinHeight(minHeight);
                    textView.setMinWidth(minWidth);
                    textView.setImageClick();

                    textView.setHtmlFromString(list.get(i).getValue(), false);

                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(context6.getResources().getColor(R.color.maincolor));
                    textView.setBackgroundResource(R.drawable.classification_right_item_bg);

                    if (isRightMap != null && !isRight && canCheckAnswer) {
                        textView.setTextColor(context6.getResources().getColor(R.color.wrong_color));
                        textView.setBackgroundResource(R.drawable.classification_wrong_item_bg);
                    }


                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(2, 2, 2, 2);
                    rightLayout.addView(textView, params);
                }
            }
            layout.addView(viewRoot);
        }
    }


    /**
     * Splits answer on commas and stores each group's choices under the group text; empty and
     * "未作答" groups go under "未作答" plus the index with a null list, so each keeps its own row. Two
     * groups with the same text share one key: the later put replaces the list and the key keeps
     * its first position. With isRightMap, index i can be correct only when the answer has as many
     * groups as question.getAnswer() and group i is not empty. An empty answer adds nothing to
     * either map.
     */
    private void parseAnswerChoices(Map<String, List<ChoiceListBean>> map, String answer, Map<Integer, Boolean> isRightMap) {
        if (!TextUtils.isEmpty(answer)) {
            String[] tempArray = answer.split(",");
            String[] tempRightArray = question.getAnswer().split(",");
            List rightList = Arrays.asList(tempRightArray);

            for (int i = 0; i < tempArray.length; i++) {
                String temp = tempArray[i];

                if (isRightMap != null) {
                    boolean isRight = StringUtils.getListSize(rightList) == tempArray.length && !TextUtils.isEmpty(temp);

                    if (isRight) {
                        // The group must hold exactly the ids of the correct group at the same
                        // index. Order inside a group does not matter.
                        List<String> rightIds = new ArrayList<>();
                        // Example: correct group "0103" gives ["01","03"]; student group "0301"
                        // removes both and leaves nothing, so it is right, while "01" leaves "03"
                        // and "010302" fails to remove "02", so both are wrong. A trailing odd
                        // character is ignored on both sides.
                        for (int k = 0; k + 2 <= tempRightArray[i].length(); k += 2) {
                            rightIds.add(tempRightArray[i].substring(k, k + 2));
                        }
                        int identifier1 = temp.length() / 2;
                        for (int j = 0; j < identifier1; j++) {
                            String identifier = temp.substring(j * 2, (j + 1) * 2);
                            if (!rightIds.remove(identifier))
                                isRight = false;
                        }
                        if (!rightIds.isEmpty())
                            isRight = false;
                    }
                    isRightMap.put(i, isRight);
                }


                if (!TextUtils.isEmpty(temp) && !"未作答".equals(temp)) {
                    List<String> identifierList = new ArrayList<>();

                    // Ids are read two characters at a time; each is matched against the
                    // question's choice list, the first choice with that option is taken and ids
                    // with no match are left out of the row.
                    int identifier1 = temp.length() / 2;
                    for (int j = 0; j < identifier1; j++) {
                        String identifier = temp.substring(j * 2, (j + 1) * 2);
                        identifierList.add(identifier);
                    }


                    List<ChoiceListBean> choiceListBeanList = new ArrayList<>();

                    for (String identifier : identifierList) {
                        for (ChoiceListBean choiceListBean : question.getChoiceList()) {
                            if (identifier.equals(choiceListBean.getOption())) {
                                choiceListBeanList.add(choiceListBean);
                                break;
                            }
                        }
                    }

                    map.put(temp, choiceListBeanList);
                } else
                    map.put("未作答" + i, null);

            }
        }
    }


    private void showStudentAnswer() {
        //显示学生答案
        String studentAnswer = TextUtils.isEmpty(question.getStudentAnswer()) ? question.getSelect_answer() : question.getStudentAnswer();
        if (TextUtils.isEmpty(studentAnswer)) {
            TextView textView = new TextView(context6);
            textView.setText("未作答");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(context6.getResources().getColor(R.color.wrong_color));
            myAnswerLayout.addView(textView);
        } else {
            Map<String, List<ChoiceListBean>> studentChoiceMap = new LinkedHashMap<>();
            Map<Integer, Boolean> isRightMap = new LinkedHashMap<>();

            parseAnswerChoices(studentChoiceMap, studentAnswer, isRightMap);
            fillAnswerLayout(myAnswerLayout, studentChoiceMap, isRightMap);
        }
    }

    private void showRightAnswer() {
        // Cleared on every call, then filled with either the not-published note or the correct
        // groups without correctness marks.
        rightAnswerLayout.removeAllViews();

        if (!canCheckAnswer) {
            TextView textView = new TextView(context6);
            textView.setTextColor(context6.getResources().getColor(R.color.maincolor));
            textView.setText("未公布");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rightAnswerLayout.addView(textView);
        } else {
            Map<String, List<ChoiceListBean>> rightChoiceMap = new LinkedHashMap<>();

            parseAnswerChoices(rightChoiceMap, question.getAnswer(), null);
            fillAnswerLayout(rightAnswerLayout, rightChoiceMap, null);

        }
    }


    private void setMacthingView(boolean canClick) {
        // answerChecked picks the view: the group view takes canClick as its match permission and
        // hides the result row, while the normal view is always made clickable and shows it.
        if (answerChecked) {
            normalMatchingView.setVisibility(View.GONE);
            groupMatchingView.setVisibility(View.VISIBLE);
            groupMatchingView.setDatas(question);
            groupMatchingView.setCanMatch(canClick);
            yesOrNoLayout.setVisibility(View.GONE);
        } else {

            normalMatchingView.setVisibility(View.VISIBLE);
            groupMatchingView.setVisibility(View.GONE);
            normalMatchingView.setGridViewClickable(true);
            normalMatchingView.setDatas(question);
            yesOrNoLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAnswerReset() {
        // Needs bindData to have run; without a question it does nothing.
        if (question == null)
            return;
        showStudentAnswer();
        subjectiveScoreView.setText(String.format("得分%s", StringUtils.formatFloat(question.getStudentScore())));
        try {
            // Full marks need a non-zero total equal to the student score; a score strictly
            // between 0 and the total is half right, e.g. 4 of 10; anything else, including 0 of 0
            // or 0 of 10, is wrong.
            if (question.getScoreTotal() != 0 && question.getStudentScore() == question.getScoreTotal()) {
                chooseScoreView.setText("正确");
                chooseScoreView.setTextColor(context6.getResources().getColor(R.color.maincolor));
                answerResultImage.setImageResource(R.drawable.modul_class_task_answer_rigth);

            } else if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {
                answerResultImage.setImageResource(R.drawable.modul_class_task_answer_rigth_error);
                chooseScoreView.setText("半对");
                chooseScoreView.setTextColor(context6.getResources().getColor(R.color.modul_main_yellow));
            } else {
                answerResultImage.setImageResource(R.drawable.modul_class_task_answer_error);
                chooseScoreView.setText("错误");
                chooseScoreView.setTextColor(context6.getResources().getColor(R.color.wrong_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When answers cannot be checked the score texts and result image are hidden; otherwise
        // only the image is made visible and the score texts keep their current visibility.
        if (!canCheckAnswer) {
            chooseScoreView.setVisibility(View.GONE);
            subjectiveScoreView.setVisibility(View.GONE);
            answerResultImage.setVisibility(View.GONE);
        } else
            answerResultImage.setVisibility(View.VISIBLE);

    }

    @Override
    public void bindData(ResQuestionListBean question) {
        this.question = question;

        rootView = View.inflate(context6, R.layout.layout_modul_student_task_exercise_matching_view, null);
        initView();

        String questionNumebr = "";
        // The score appears only when the total is non-zero and studentAnswerEnabled is set;
        // failing that, answerEnable gives a header with the type alone; otherwise the header is
        // empty. Both forms start with the question number unless getQuestionNumber returns -1.
        if (question.getScoreTotal() != 0 && studentAnswerEnabled ) {
            if (getQuestionNumber(question) != -1) {
                questionNumebr = String.format("%s、<font color='#02C7AF'>(%s,本题%s分) </font><br/>", getQuestionNumber(question), question.getQuestionTypeName(), question.getScoreTotalStr());
            }
            else
                questionNumebr = String.format("<font color='#02C7AF'>(%s,本题%s分) </font><br/>" , question.getQuestionTypeName(), question.getScoreTotalStr());
        } else if (answerEnable) {
            if (getQuestionNumber(question) != -1)
                questionNumebr = String.format("%s、<font color='#02C7AF'>(%s) </font><br/>", getQuestionNumber(question) , question.getQuestionTypeName());
            else
                questionNumebr = String.format("<font color='#02C7AF'>(%s) </font><br/>" , question.getQuestionTypeName());
        }
        String content = "<p style=\"word-break:break-all\">" + questionNumebr + question.getContent() + "</p>";
        // Adds height:auto to images that already carry the max-width style so they scale down
        // keeping their aspect ratio.
        content = content.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");
        contentWebView.setVisibility(View.VISIBLE);
        contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Returning true consumes long presses, so the WebView's default long-press handling such
        // as text selection does not start.
        contentWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        addAudioPlayers(attachLayout, question.getAttachments());

        addView(rootView);
    }


    @Override
    public void setAnswerVisible(boolean visible) {
        // Only enables or disables the help button; the answer rows are left as they are.
        helpButton.setEnabled(visible);


    }

    @Override
    public void onIndexChanged(int i) {
        // The int goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or GONE;
        // the same holds for the next two methods.
        rightLayout.setVisibility(i);
    }

    @Override
    public void onItemChanged(int i) {
        studentChooseLayout.setVisibility(i);
    }

    @Override
    public void onItemSelected(int i) {
        answerResultImage.setVisibility(i);
    }

    @Override
    public Bitmap getBitmap() {
        // Draws the group matching view into an RGB_565 bitmap, which has no alpha; returns null
        // while that view has zero width or height, such as before layout.
        View view = rootView.findViewById(R.id.content_write_gv);
        if (view.getWidth()!=0 && view.getHeight() != 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }
        else
            return null;
    }

    @Override
    public void setAnserEnable(boolean enable) {
       setMacthingView(enable);
    }

    @Override
    public void setCanCheckAnswer(boolean enable) {
        // Runs the base setter first, then rebuilds the correct answer so showRightAnswer reads
        // canCheckAnswer after the base class has handled the new value.
        super.setCanCheckAnswer(enable);
        showRightAnswer();
    }


    @Override
    public void setStudentAnserEnable(boolean enable) {
        // Only stores the flag; it takes effect at the next setAnserEnable, which reads it to
        // choose the matching view.
        this.answerChecked = enable;
    }


}
