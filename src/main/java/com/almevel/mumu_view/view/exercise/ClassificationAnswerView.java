/*
 * Shows a graded classification exercise: the question text in a WebView, the student's answer per
 * column, the correct answer grouped by sort name, and a right/half-right/wrong status with the
 * score. bindData inflates the layout and looks up every child view, so it must run before any
 * other method. setStudentAnserEnable stores answerChecked, which setAnserEnable (through
 * setClassificationView) and getBitmap read later to choose between the writable and the read-only
 * classification grid. setCanCheckAnswer rebuilds the correct-answer rows through
 * getClassifitionColumnName, and onAnswerReset parses the stored student answer into
 * studentAnswerGroups before drawing the student's rows.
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
import com.almevel.mumu_view.view.exercise.classification.ClassificationNormalView;
import com.almevel.mumu_view.view.exercise.classification.ClassificationView;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.MyScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.almevel.template.R;

public class ClassificationAnswerView extends BaseQuestionView {
    /**
     * Kept from the constructor and used for every inflation, resource lookup and programmatic
     * view created below.
     */
    Context context4;
    MyScrollView scrollView;
    WebView contentWebView;
    ClassificationNormalView normalGridView;
    ClassificationView writeGridView;
    LinearLayout attachLayout;
    LinearLayout yesOrNoLayout;
    LinearLayout rightLayout;
    Button helpButton;
    LinearLayout rightAnswerLayout;
    LinearLayout myAnswerLayout;
    LinearLayout studentChooseLayout;
    ImageView answerYesOrNoImage;
    TextView chooseScoreText;//正确/半对/错误
    TextView subjectiveScoreText;//实际得分
    /**
     * Maps each sort name to the choices that carry it, with keys in the order their first choice
     * appears in the choice list. getClassifitionColumnName rebuilds it on each call, and
     * renderRightAnswers reads it by column name.
     */
    private LinkedHashMap<String, List<ChoiceListBean>> choicesBySortName = new LinkedHashMap<>();
    /**
     * Holds one list per comma-separated group of the student answer, in answer order. A list
     * holding a single null marks a group the student left empty.
     */
    private List<List<ChoiceListBean>> studentAnswerGroups = new ArrayList<>();
    /**
     * Overwritten with the caller's column names at the start of each render, so it only reflects
     * the most recent render call.
     */
    private List<String> columnNames = new ArrayList<>();
    private ResQuestionListBean question;

    public ClassificationAnswerView(Context context) {
        this(context, null);
    }

    public ClassificationAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context4 = context;
    }

    /**
     * Adds one inflated row per column name to the given container. Row i pairs column i with
     * studentAnswerGroups entry i and with wrong-flag key i, so all three must share the same
     * positional order.
     */
    private void renderStudentAnswers(LinearLayout linearLayout, List<String> columnNames,
                                      Map<Integer, Boolean> answerChoicesWrongFlags) {
        this.columnNames.clear();
        this.columnNames.addAll(columnNames);

        for (int i = 0; i < this.columnNames.size(); i++) {
            View view = View.inflate(context4, R.layout.classification_right_item_view, null);
            TextView id = (TextView) view.findViewById(R.id.right_view_num_tv);
            TextView defaultTextView = (TextView) view.findViewById(R.id.no_answer_tv);
            TextView name = (TextView) view.findViewById(R.id.right_view_name_tv);
            XCFlowLayout flowLayout = (XCFlowLayout) view.findViewById(R.id.right_view_layout);
            id.setText(String.format(Locale.getDefault(), "%d", ((i + 1))));
            name.setText(this.columnNames.get(i));
            boolean wrong;
            // The flags map built in prepareStudentAnswers uses keys 0..n-1 with no gaps, so the
            // size check is enough to keep get(i) from returning null. When fewer flags than
            // columns exist, the remaining rows default to false.
            if (answerChoicesWrongFlags != null && i < answerChoicesWrongFlags.size()) {
                wrong = answerChoicesWrongFlags.get(i);
            } else {
                wrong = false;
            }
            // Columns beyond the number of parsed groups fall through to the no-answer branch. For
            // example, three columns but the answer "A1,B1" gives two groups, so row 3 shows the
            // no-answer text.
            if (!StringUtils.isEmpty(studentAnswerGroups) && i < studentAnswerGroups.size()) {
                List<ChoiceListBean> answerChoices = studentAnswerGroups.get(i);
                // This is the single-null placeholder that prepareStudentAnswers stores for an
                // empty or "not answered" group.
                if (answerChoices.size() == 1 && answerChoices.get(0) == null) {
                    defaultTextView.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.GONE);
                } else {
                    flowLayout.removeAllViews();
                    final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 2;
                    params.rightMargin = 2;
                    params.topMargin = 2;
                    params.bottomMargin = 2;
                    int defaultMinWidth = DisplayUtil.dip2px(context4, 30);
                    int defaultMinHeight = DisplayUtil.dip2px(context4, 20);
                    // Each tile renders a choice's HTML value, with a minimum size of 30dp by 20dp
                    // converted to pixels, so short values still get a visible chip.
                    for (int j = 0; j < StringUtils.getListSize(answerChoices); j++) {
                        HtmlTextView htmlTextView = new HtmlTextView(context4, defaultMinWidth, defaultMinHeight);
                        htmlTextView.setMinHeight(defaultMinHeight);
                        htmlTextView.setMinWidth(defaultMinWidth);
                        htmlTextView.setImageClick();
                        htmlTextView.setHtmlFromString(answerChoices.get(j).getValue(), false);
                        htmlTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        htmlTextView.setTextColor(context4.getResources().getColor(R.color.maincolor));
                        htmlTextView.setBackgroundResource(R.drawable.classification_right_item_bg);
                        // The wrong-answer colours apply only when a flags map was passed, this
                        // group's flag is false, and answers may be checked. Example: right answer
                        // "A1,B2" and student answer "A1,B3" give flags {0:true, 1:false}, so only
                        // row 2's tiles turn red.
                        if (answerChoicesWrongFlags != null && !wrong && canCheckAnswer) {
                            htmlTextView.setTextColor(context4.getResources().getColor(R.color.wrong_color));
                            htmlTextView.setBackgroundResource(R.drawable.classification_wrong_item_bg);
                        }
                        htmlTextView.setGravity(Gravity.CENTER);
                        htmlTextView.setPadding(2, 2, 2, 2);
                        flowLayout.addView(htmlTextView, params);
                    }
                }
            } else {
                // When there is no group for this column, the row shows its own no-answer text.
                defaultTextView.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.GONE);
            }
            linearLayout.addView(view);
        }
    }

    /**
     * Builds the correct-answer rows in the same row layout as the student rows, taking each
     * column's choices from choicesBySortName. The only shown caller passes null flags, so its
     * tiles keep the normal style.
     */
    private void renderRightAnswers(LinearLayout linearLayout, List<String> columnNames,
                                    Map<Integer, Boolean> answerChoicesWrongFlags) {
        this.columnNames.clear();
        this.columnNames.addAll(columnNames);

        for (int i = 0; i < this.columnNames.size(); i++) {
            View view = View.inflate(context4, R.layout.classification_right_item_view, null);
            TextView id = (TextView) view.findViewById(R.id.right_view_num_tv);
            TextView defaultTextView = (TextView) view.findViewById(R.id.no_answer_tv);
            TextView name = (TextView) view.findViewById(R.id.right_view_name_tv);
            XCFlowLayout flowLayout = (XCFlowLayout) view.findViewById(R.id.right_view_layout);
            id.setText(String.format(Locale.getDefault(), "%d", ((i + 1))));
            name.setText(this.columnNames.get(i));
            boolean wrong;
            if (answerChoicesWrongFlags != null && i < answerChoicesWrongFlags.size()) {
                wrong = answerChoicesWrongFlags.get(i);
            } else {
                wrong = false;
            }
            // The index is compared with the map size, but the lookup uses the column name. This
            // holds together when the names come from getClassifitionColumnName, which returns
            // exactly one name per map key.
            if (choicesBySortName.size() > 0 && i < choicesBySortName.size()) {
                List<ChoiceListBean> answerChoices = choicesBySortName.get(this.columnNames.get(i));
                // Sorting works in place on the list stored in the map, so the map keeps the
                // option-sorted order for later readers. Example: Fruit [B1, A2] becomes [A2, B1].
                Collections.sort(answerChoices, new Comparator<ChoiceListBean>() {
                    @Override
                    public int compare(ChoiceListBean left, ChoiceListBean right) {
                        //升序
                        return left.getOption().compareTo(right.getOption());
                    }
                });
                if (answerChoices.size() == 1 && answerChoices.get(0) == null) {
                    defaultTextView.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.GONE);
                } else {
                    flowLayout.removeAllViews();
                    final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 2;
                    params.rightMargin = 2;
                    params.topMargin = 2;
                    params.bottomMargin = 2;
                    int defaultMinWidth = DisplayUtil.dip2px(context4, 30);
                    int defaultMinHeight = DisplayUtil.dip2px(context4, 20);
                    for (int j = 0; j < StringUtils.getListSize(answerChoices); j++) {
                        HtmlTextView htmlTextView = new HtmlTextView(context4, defaultMinWidth, defaultMinHeight);
                        htmlTextView.setMinHeight(defaultMinHeight);
                        htmlTextView.setMinWidth(defaultMinWidth);
                        htmlTextView.setImageClick();
                        htmlTextView.setHtmlFromString(answerChoices.get(j).getValue(), false);
                        htmlTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        htmlTextView.setTextColor(context4.getResources().getColor(R.color.maincolor));
                        htmlTextView.setBackgroundResource(R.drawable.classification_right_item_bg);
                        if (answerChoicesWrongFlags != null && !wrong && canCheckAnswer) {
                            htmlTextView.setTextColor(context4.getResources().getColor(R.color.wrong_color));
                            htmlTextView.setBackgroundResource(R.drawable.classification_wrong_item_bg);
                        }
                        htmlTextView.setGravity(Gravity.CENTER);
                        htmlTextView.setPadding(2, 2, 2, 2);
                        flowLayout.addView(htmlTextView, params);
                    }
                }
            } else {
                // When the map has no entry for this index, a red "not answered" label goes
                // straight into the container just before the row itself is added.
                TextView noAnswerTv = new TextView(context4);
                noAnswerTv.setText("未作答");
                noAnswerTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                noAnswerTv.setTextColor(context4.getResources().getColor(R.color.wrong_color));
                linearLayout.addView(noAnswerTv);
            }
            linearLayout.addView(view);
        }
    }

    /**
     * Builds the HTML for the question stem. When a total score exists and the student-answer mode
     * is on, the prefix holds the number, the type name and "this question N points". Otherwise
     * the prefix holds only the number and type name, and it appears only if answerEnable is set.
     * A question number of -1 drops the "N、" prefix.
     */
    private void renderContent() {
        String content;
        content = "";
        if (question.getScoreTotal() != 0 && studentAnswerEnabled) {
            if (getQuestionNumber(question) == -1) {
                content += String.format("<font color='#02C7AF'>(%s,本题%s分) </font><br/>",
                        question.getQuestionTypeName(), question.getScoreTotalStr());
            } else {
                content += String.format("%s、<font color='#02C7AF'>(%s,本题%s分) </font><br/>",
                        getQuestionNumber(question), question.getQuestionTypeName(), question.getScoreTotalStr());
            }
        } else {
            if (answerEnable) {
                if (getQuestionNumber(question) == -1) {
                    content += String.format("<font color='#02C7AF'>(%s) </font><br/>",
                            question.getQuestionTypeName());
                } else {
                    content += String.format("%s、<font color='#02C7AF'>(%s) </font><br/>",
                            getQuestionNumber(question), question.getQuestionTypeName());
                }
            }

        }
        content += question.getContent();
        // break-all lets long unbroken strings in the stem wrap inside the WebView instead of
        // overflowing sideways.
        content = "<p style=\"word-break:break-all\">" + content + "</p>";
        // Only image styles written exactly as this single-quoted string get height:auto added,
        // which keeps their aspect ratio when the width is capped.
        content = content.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");
        contentWebView.setVisibility(View.VISIBLE);
        contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Returning true consumes the long press, so the WebView does not start its own long-press
        // handling such as text selection.
        contentWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * bindData inflates rootView just before calling this, and every lookup here depends on that
     * layout.
     */
    private void bindViews() {
        scrollView = (MyScrollView) findView(R.id.classification_root_view);
        contentWebView = (WebView) findView(R.id.classification_content_webview);
        Utils.webViewRemoveApi(contentWebView);
        normalGridView = (ClassificationNormalView) findView(R.id.content_gv);
        writeGridView = (ClassificationView) findView(R.id.content_write_gv);
        attachLayout = (LinearLayout) findView(R.id.attach_layout);
        yesOrNoLayout = (LinearLayout) findView(R.id.yesOrNo_Layout);
        rightLayout = (LinearLayout) findView(R.id.right_layout);
        helpButton = (Button) findView(R.id.help_b_s_btn);
        rightAnswerLayout = (LinearLayout) findView(R.id.rightAnswerLayout);
        studentChooseLayout = (LinearLayout) findView(R.id.studentChoose_layout);
        myAnswerLayout = (LinearLayout) findView(R.id.myAnswerLayout);
        answerYesOrNoImage = (ImageView) findView(R.id.answer_YesOrNo);
        chooseScoreText = (TextView) findView(R.id.choose_exercises_score_left);
        subjectiveScoreText = (TextView) findView(R.id.subjective_exercises_score);


        // The dialog reads question and answerEnabled when the button is clicked, not when the
        // listener is set.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDialog helpDialog = new HelpDialog(context4, question, answerEnabled);
                helpDialog.show();
            }
        });
    }

    /**
     * The student answer comes from studentAnswer, or from select_answer when studentAnswer is
     * empty. If both are empty, a single red "not answered" label is added and no column rows are
     * drawn.
     */
    private void prepareStudentAnswers() {
        String studentAnswer = TextUtils.isEmpty(question.getStudentAnswer()) ? question.getSelect_answer() :
                question.getStudentAnswer();
        if (TextUtils.isEmpty(studentAnswer)) {
            TextView noAnswerTv = new TextView(context4);
            noAnswerTv.setText("未作答");
            noAnswerTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            noAnswerTv.setTextColor(context4.getResources().getColor(R.color.wrong_color));
            myAnswerLayout.addView(noAnswerTv);
        } else {
            List<String> columnNames = question.getClassifitionColumnName();
            studentAnswerGroups.clear();
            // String.split drops trailing empty strings, so "A1,B1," yields two groups rather than
            // three. The missing last column then shows as unanswered in renderStudentAnswers.
            String[] answers = studentAnswer.split(",");
            List<String> rightAnswers = Arrays.asList(question.getAnswer().split(","));
            Map<Integer, Boolean> answerChoicesWrongFlags = new LinkedHashMap<>();
            for (int i = 0; i < answers.length; i++) {
                String answer = answers[i];
                // The flag is true only when the right-answer and student-answer group counts
                // match and this group's answer string equals the right answer at the same
                // position. Both render methods draw tiles in the wrong-answer style only when the
                // flag is false.
                boolean wrong = StringUtils.getListSize(rightAnswers) == answers.length &&
                        rightAnswers.get(i).equals(answer);
                answerChoicesWrongFlags.put(i, wrong);
                List<ChoiceListBean> selectedValues = new ArrayList<>();
                // Both an empty group and the literal "not answered" text become the single-null
                // placeholder that the renderers check for.
                if (TextUtils.isEmpty(answer) || "未作答".equals(answer)) {
                    selectedValues.add(null);
                } else {
                    // 每两个字符对应一个选项
                    int count = answer.length() / 2;
                    // Each two-character code is matched against the choice options, taking the
                    // first match. Codes with no matching choice are skipped, and an odd last
                    // character is ignored. Example: "A1B2C" gives a count of 2 and looks up "A1"
                    // and "B2" only.
                    for (int j = 0; j < count; j++) {
                        String value = answer.substring(j * 2, (j + 1) * 2);
                        for (int k = 0; k < question.getChoiceList().size(); k++) {
                            if (question.getChoiceList().get(k).getOption().equals(value)) {
                                selectedValues.add(question.getChoiceList().get(k));
                                break;
                            }
                        }
                    }
                }
                studentAnswerGroups.add(selectedValues);
            }
            renderStudentAnswers(myAnswerLayout, columnNames, answerChoicesWrongFlags);
        }
    }

    /**
     * The container is cleared first, so repeated calls to setCanCheckAnswer do not stack copies.
     * When answers can't be checked, the area shows only "not published".
     */
    private void showRightAnswer() {
        rightAnswerLayout.removeAllViews();
        if (canCheckAnswer) {
            List<String> columnNames = getClassifitionColumnName();
            renderRightAnswers(rightAnswerLayout, columnNames, null);
        } else {
            TextView rightAnswerText = new TextView(context4);
            rightAnswerText.setTextColor(context4.getResources().getColor(R.color.maincolor));
            rightAnswerText.setText("未公布");
            rightAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rightAnswerLayout.addView(rightAnswerText);
        }
    }

    /**
     * 设置分类的视图
     */
    private void setClassificationView(boolean findTaskInfo) {
        // In answer-checked mode the writable grid takes the question and detailBean, and the
        // scroll view is hidden and disabled. Otherwise the stem is rendered and the read-only
        // grid is filled and made clickable, with scrolling enabled.
        if (answerChecked) {
            //使用书写的分类gridview
            scrollView.setVisibility(View.GONE);
            writeGridView.setVisibility(View.VISIBLE);
            writeGridView.bindQuestion(question, detailBean);
            scrollView.setEnable(false);
        } else {
            //查看信息
            scrollView.setVisibility(View.VISIBLE);
            renderContent();
            writeGridView.setVisibility(View.GONE);
            normalGridView.setGridViewClickable(true);
            normalGridView.setDatas(question);
            normalGridView.setFromTask(true);
            scrollView.setEnable(true);
        }
    }

    @Override
    public void onAnswerReset() {
        // Does nothing until bindData has stored a question.
        if (question == null)
            return;
        prepareStudentAnswers();
        subjectiveScoreText.setText(String.format("得分%s", StringUtils.formatFloat(question.getStudentScore())));
        try {
            //做对/半对/做错
            if (question.getScoreTotal() != 0 && question.getStudentScore() == question.getScoreTotal()) {
                //做对了
                chooseScoreText.setText("正确");
                chooseScoreText.setTextColor(context4.getResources().getColor(R.color.maincolor));
                answerYesOrNoImage.setImageResource(
                        R.drawable.modul_class_task_answer_rigth);
            } else if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {
                //做半对了
                answerYesOrNoImage.setImageResource(
                        R.drawable.modul_class_task_answer_rigth_error);
                chooseScoreText.setText("半对");
                chooseScoreText.setTextColor(context4.getResources().getColor(
                        R.color.modul_main_yellow));
            } else {
                //做错了
                answerYesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_error);
                chooseScoreText.setText("错误");
                chooseScoreText.setTextColor(context4.getResources().getColor(R.color.wrong_color));
            }
        } catch (Exception e) {
            // On an exception, the labels keep whatever was set before the failing call.
            e.printStackTrace();
        }
        // When answers can't be checked, all three status views are hidden. Otherwise only the
        // image is made visible again, and the two texts keep their current visibility.
        if (!canCheckAnswer) {
            chooseScoreText.setVisibility(View.GONE);
            subjectiveScoreText.setVisibility(View.GONE);
            answerYesOrNoImage.setVisibility(View.GONE);
        } else {
            answerYesOrNoImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData(ResQuestionListBean question) {
        // The question must be stored before bindViews, because the help listener and all later
        // renders read this field.
        this.question = question;
        rootView = View.inflate(context4, R.layout.layout_modul_student_task_exercise_classificaiton_view,
                null);
        //初始化各个view
        bindViews();
        // Attachments are added to attachLayout before rootView is attached to this view.
        addAudioPlayers(attachLayout, question.getAttachments());
        addView(rootView);
    }

    @Override
    public void setAnswerVisible(boolean isVisible) {
        // Enables or disables the help button rather than changing its visibility.
        helpButton.setEnabled(isVisible);
    }

    @Override
    public void onIndexChanged(int visibility) {
        // Each of these three callbacks forwards a visibility value to a different section: this
        // one to the right-answer area, the next to the student-answer area, and the last to the
        // status row.
        rightLayout.setVisibility(visibility);
    }

    @Override
    public void onItemChanged(int visibility) {
        studentChooseLayout.setVisibility(visibility);
    }

    @Override
    public void onItemSelected(int visibility) {
        yesOrNoLayout.setVisibility(visibility);
    }

    /**
     * Captures the writable grid as an RGB_565 bitmap, which has no alpha channel. Returns null
     * when not in answer-checked mode or before the grid has been laid out, because createBitmap
     * needs a non-zero width and height.
     */
    @Override
    public Bitmap getBitmap() {
        Bitmap bitmapOrg = null;
        if (answerChecked) {
            View view = writeGridView;
            if (view.getWidth() != 0 && view.getHeight() != 0) {
                bitmapOrg = Bitmap.createBitmap(view.getWidth(),
                        view.getHeight(), Bitmap.Config.RGB_565);
                view.draw(new Canvas(bitmapOrg));
            }
        }
        return bitmapOrg;
    }

    /**
     * Rebuilds choicesBySortName and returns one column name per distinct sort name, ordered by
     * the option of the first choice seen for that name. Example: choices (B1, Fruit), (A1,
     * Animal), (A2, Fruit) map to Fruit:[B1, A2] and Animal:[A1]. The first-seen choices [B1, A1]
     * sort to [A1, B1], giving [Animal, Fruit].
     */
    public List<String> getClassifitionColumnName() {
        int contentSize = StringUtils.getListSize(question.getChoiceList());
        choicesBySortName.clear();
        List<ChoiceListBean> dragtitlelist = new ArrayList<>();
        for (int i = 0; i < contentSize; i++) {
            ChoiceListBean classifiedInfo = question.getChoiceList().get(i);
            String key = classifiedInfo.getSortName();
            if (!choicesBySortName.containsKey(key)) {
                List<ChoiceListBean> values = new ArrayList<>();
                values.add(classifiedInfo);
                dragtitlelist.add(classifiedInfo);
                choicesBySortName.put(key, values);
            } else {
                choicesBySortName.get(key).add(classifiedInfo);
            }
        }
        Collections.sort(dragtitlelist, new Comparator<ChoiceListBean>() {
            @Override
            public int compare(ChoiceListBean i1, ChoiceListBean i2) {
                //升序
                return i1.getOption().compareTo(i2.getOption());
            }
        });
        List<String> answersList = new ArrayList<>();
        for (ChoiceListBean item : dragtitlelist) {
            answersList.add(item.getSortName());
        }
        return answersList;
    }

    @Override
    public void setAnserEnable(boolean enable) {
        // Whether the writable grid is used depends on answerChecked, so setStudentAnserEnable
        // must be called before this for the mode to take effect.
        setClassificationView(enable);
    }

    @Override
    public void setCanCheckAnswer(boolean canCheckAnswer) {
        // The base call runs first, and then the right-answer area is rebuilt for the new value.
        super.setCanCheckAnswer(canCheckAnswer);
        showRightAnswer();
    }

    @Override
    public void setStudentAnserEnable(boolean enable) {
        // Only stores the flag. Nothing is redrawn until setAnserEnable or getBitmap reads it.
        this.answerChecked = enable;
    }


}
