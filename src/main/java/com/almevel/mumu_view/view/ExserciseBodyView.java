/*
 * Renders one exercise question read-only: a type header, the HTML stem in a WebView, audio
 * attachments, a choice or sub-question area, the correct answer and, optionally, the student's
 * own answer, the wrong-student count and an analysis block. Callers set the flag setters first
 * and then call setQuestion or setQuestionWithMode, which inflates the layout, adds it and runs
 * fillQuestion. fillQuestion dispatches on the filter type code three times: setupChoiceArea
 * builds the choice area, showAnswer the correct answer and showAnswerByType the student answer.
 * Matching and classification answers are comma-separated items made of two-character option
 * codes; these are mapped back to ChoiceListBean entries and drawn as chips, turning red when an
 * item is marked wrong. sortedChoiceMap, groupedChoices and columnNames are scratch state shared
 * by the classification helpers.
 */
package com.almevel.mumu_view.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu_view.R;
import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumu_view.view.exercise.HelpDialog;
import com.almevel.mumu_view.view.exercise.classification.ClassificationNormalView;
import com.almevel.mumu_view.view.exercise.complex.ComplexQuestionView;
import com.almevel.mumu_view.view.exercise.complex.ComplexRightAnswerView;
import com.almevel.mumu_view.view.exercise.matching.MatchingNormalView;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.Mp3Player;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.almevel.mumuclass.lib_common.view.PublicStudentDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener only for the wrong-count button. The constructors create no child
 * views: every view field stays null until setQuestion runs initViews, so view-touching methods
 * such as setShowAnaslysisDialog must come after setQuestion.
 */
public class ExserciseBodyView extends FrameLayout implements View.OnClickListener {

    public LinearLayout attachLayout; // 音频 作业
    public TextView exerciseTypeTv; //题型
    public WebView webView;    //题目详细内容
    public RelativeLayout answerLayout; //答案
    public HtmlTextView answerTv;
    public TextView errorCountBtn; //错误人数
    public ImageView answerImg;
    public LinearLayout analysisLayout; //点评、错误人数
    /**
     * Receives the from-wrong flag and the question in fillQuestion, and is hidden when
     * setShowAnaslysisDialog(true) is used.
     */
    private QuestionAnalysisLayout bottomLayout;//点评
    public LinearLayout rightAnswerLayout;
    public LinearLayout selectLayout; //选项区
    /**
     * Holds the student-answer rows for subjective, blank, matching and classification questions;
     * the choice and true/false paths hide it and show myAnswerTv instead.
     */
    private LinearLayout myAnswerContainer;
    private HtmlTextView myAnswerTv;
    private ImageView myAnswerImg;
    /**
     * Made visible only when showMyAnswer is set, both in initViews and again in fillQuestion.
     */
    private RelativeLayout myAnswerRow;
    private LinearLayout myAnswerContentLayout;

    /**
     * Every fill helper reads this bean, so setQuestion stores it before initViews and
     * fillQuestion run.
     */
    private ResQuestionListBean question;
    private View rootView;
    /**
     * When true and the question has a parent bean, the header and stem come from the parent, and
     * the question itself is drawn as a single ComplexQuestionView; the flag is also forwarded to
     * each ComplexQuestionView, where it hides the bottom button.
     */
    private boolean isSubView;

    private Context context;
    private View bottomView;
    /**
     * Read during initViews and fillQuestion, so setShowMyAnswer has to be called before
     * setQuestion to take effect.
     */
    private boolean showMyAnswer;
    /**
     * Forwarded to bottomLayout.setFromWrong and, as the needAnalysis flag, to every
     * ComplexQuestionView.
     */
    private boolean isFromWrong;
    private LinearLayout contentLayout;
    private TextView answerLeftTv;
    /**
     * Starts false, so the first tap on the show-all text expands the content.
     */
    private boolean isExpanded;//是否展开
    /**
     * Shared by the global-layout listener and the show-all click handler; expanding swaps in a
     * new MATCH_PARENT params object, and a later collapse sets the height on that new object.
     */
    private LinearLayout.LayoutParams contentLayoutParams;
    /**
     * 110 dp in pixels, assigned at the end of setQuestion after fillQuestion, so it is zero until
     * then; only the listeners set up in setShowAnaslysisDialog read it.
     */
    private int collapsedHeight;
    private TextView showAllTv;
    private LinearLayout answerContentLayout;
    private boolean showMark;
    /**
     * Set by setQuestionWithMode before setQuestion, because setComlexView passes it to each sub
     * view while the question is being filled.
     */
    private boolean showSplitLine;//显示底部分割线
    /**
     * Defaults to true; false makes the wrong-count button INVISIBLE, so its space in the layout
     * is kept.
     */
    private boolean showWrongCountTv = true;
    private TextView analysisTv;

    /**
     * Only the context is stored here; the view tree is built later by setQuestion.
     */
    public ExserciseBodyView(Context context) {
        super(context);
        this.context = context;

    }

    public ExserciseBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void initViews() {
        // Inflated with no parent; setQuestion attaches rootView to this FrameLayout itself with
        // addView.
        rootView = View.inflate(context, R.layout.layout_exercise_body_layout, null);
        exerciseTypeTv = (TextView) rootView.findViewById(R.id.exercise_type_tv);
        webView = (WebView) rootView.findViewById(R.id.exercise_content_webview);
        Utils.webViewRemoveApi(webView);
        selectLayout = (LinearLayout) rootView.findViewById(R.id.select_layout);
        attachLayout = (LinearLayout) rootView.findViewById(R.id.attach_layout);
        answerLayout = (RelativeLayout) rootView.findViewById(R.id.exercise_answer_layout);
        answerTv = (HtmlTextView) rootView.findViewById(R.id.exercise_answer_tv);
        errorCountBtn = (TextView) rootView.findViewById(R.id.exercise_error_count_btn);
        rightAnswerLayout = (LinearLayout) rootView.findViewById(R.id.rightAnswerLayout);
        answerImg = (ImageView) rootView.findViewById(R.id.answer_img);
        analysisTv = (TextView) rootView.findViewById(R.id.exercise_analysist_tv);
        showAllTv = (TextView) rootView.findViewById(R.id.show_all_tv);
        bottomView = rootView.findViewById(R.id.bottom_view);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        answerLeftTv = (TextView) rootView.findViewById(R.id.exercise_answer_left_tv);
        answerContentLayout = (LinearLayout) rootView.findViewById(R.id.exercise_answer_content_layout);
        analysisLayout = (LinearLayout) rootView.findViewById(R.id.exercise_anaslysis_layout);
        bottomLayout = (QuestionAnalysisLayout) rootView.findViewById(R.id.exercise_bottom_layout);
        myAnswerContentLayout = (LinearLayout) rootView.findViewById(R.id.my_anwser_cotent_layout);
        myAnswerRow = (RelativeLayout) rootView.findViewById(R.id.my_anwser_layout);
        myAnswerTv = (HtmlTextView) rootView.findViewById(R.id.my_answer_tv);
        myAnswerImg = (ImageView) rootView.findViewById(R.id.my_answer_img);
        myAnswerContainer = (LinearLayout) rootView.findViewById(R.id.myAnswerLayout);
        // fillQuestion later keeps or clears this listener depending on whether the question has
        // wrong students.
        errorCountBtn.setOnClickListener(this);
        // Depends on setShowMyAnswer having been called before setQuestion.
        if (showMyAnswer) {
            myAnswerRow.setVisibility(View.VISIBLE);
            bottomLayout.setShowMyAnswer(true);
        }

    }

    /**
     * 添加附件
     */
    private void addAttachments(LinearLayout attachLayout, List<ResQuestionListBean.Attach> list) {
        // A null container means there is nowhere to put players, so nothing is done.
        if (attachLayout == null) {
            return;
        }


        // An empty list hides the layout. Each URL that is present gets its own Mp3Player (built
        // in mode 1), appended in list order, with the delete button hidden so attachments can
        // only be played.
        if (StringUtils.isEmpty(list)) {
            attachLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < StringUtils.getListSize(list); i++) {

            Mp3Player mPlayer = new Mp3Player(context, 1);
            mPlayer.init(list.get(i).getUrl());
            mPlayer.deleteAnswer.setVisibility(View.GONE);
            attachLayout.addView(mPlayer);
        }

    }

    /**
     * Maps a class name (sortName) to its choices in first-seen order; getClassifitionColumnName
     * fills it, and addClassificationColumns clears it first.
     */
    private LinkedHashMap<String, List<ChoiceListBean>> sortedChoiceMap = new LinkedHashMap<>();
    /**
     * One list per student classification item, filled by addClassificationAnswerRows and read by
     * index in addClassificationAnswers; a list holding a single null marks an unanswered item.
     */
    private List<List<ChoiceListBean>> groupedChoices = new ArrayList<>();
    /**
     * Column titles of the row currently being built; both classification row builders replace its
     * contents.
     */
    private List<String> columnNames = new ArrayList<>();


    /**
     * 分类题：添加正确答案/学生端查看作业
     */
    private void addClassificationAnswers(LinearLayout container, List<String> columnTitles, Map<Integer, Boolean> correctMap) {
        // Row i pairs title i with student item groupedChoices[i] and correctness key i. The
        // titles come from the bean's own getClassifitionColumnName, not from this class's method
        // of the same name.
        columnNames.clear();
        columnNames.addAll(columnTitles);
        for (int i = 0; i < columnNames.size(); i++) {
            View view = View.inflate(context, R.layout.classification_right_item_view, null);
            TextView numTv = (TextView) view.findViewById(R.id.right_view_num_tv);
            TextView noAnswerTv = (TextView) view.findViewById(R.id.no_answer_tv);
            TextView nameTv = (TextView) view.findViewById(R.id.right_view_name_tv);
            XCFlowLayout flowLayout = (XCFlowLayout) view.findViewById(R.id.right_view_layout);
            numTv.setText(String.format(Locale.getDefault(), "%d", i + 1));
            String value = columnNames.get(i);
            nameTv.setText(value);
            boolean correct = false;
            // addClassificationAnswerRows inserts keys 0..n-1 for n student items, so i < size
            // guarantees key i exists. For example, 3 items give keys 0, 1 and 2; with 4 columns,
            // column 3 keeps correct = false.
            if (correctMap != null && i < correctMap.size()) {
                correct = correctMap.get(i);
            }
            if (!StringUtils.isEmpty(groupedChoices) && i < groupedChoices.size()) {
                List<ChoiceListBean> rightAnswers = groupedChoices.get(i);

                // This is the single-null marker added for an empty or "未作答" item. If an item's
                // codes matched no option, its list is empty instead: that row shows neither chips
                // nor the label.
                if (rightAnswers.size() == 1 && rightAnswers.get(0) == null) {
                    noAnswerTv.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.GONE);
                } else {
                    flowLayout.removeAllViews();

                    // One params object with 2 px margins (raw pixels, not dp) is reused for every
                    // chip in this row.
                    ViewGroup.MarginLayoutParams linearLayoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    linearLayoutParams.leftMargin = 2;
                    linearLayoutParams.rightMargin = 2;
                    linearLayoutParams.topMargin = 2;
                    linearLayoutParams.bottomMargin = 2;

                    // Passed to the HtmlTextView constructor and used as minimum sizes, so each
                    // chip is at least 30 dp wide and 20 dp tall.
                    int dp_30 = DisplayUtil.dip2px(context, 30);
                    int dp_20 = DisplayUtil.dip2px(context, 20);
                    for (int j = 0; j < StringUtils.getListSize(rightAnswers); j++) {
                        HtmlTextView hv = new HtmlTextView(context, dp_30, dp_20);
                        hv.setMinHeight(dp_20);
                        hv.setMinWidth(dp_30);
                        hv.setImageClick();
                        hv.setHtmlFromString(rightAnswers.get(j).getValue(), false);
                        hv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        hv.setTextColor(context.getResources().getColor(R.color.maincolor));
                        hv.setBackgroundResource(R.drawable.classification_right_item_bg);
                        // Correctness applies to the whole row: when a map is given and item i is
                        // wrong, every chip in the row turns red; with no map, all chips keep the
                        // main color.
                        if (correctMap != null) {
                            if (!correct) {
                                hv.setTextColor(context.getResources().getColor(R.color.wrong_color));
                                hv.setBackgroundResource(R.drawable.classification_wrong_item_bg);
                            }
                        }
                        hv.setGravity(Gravity.CENTER);
                        hv.setPadding(2, 2, 2, 2);
                        flowLayout.addView(hv, linearLayoutParams);
                    }
                }
            } else {
                // Reached when the student gave fewer items than there are columns: the row shows
                // its own "未作答" label.
                noAnswerTv.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.GONE);
            }
            container.addView(view);
        }


    }

    /**
     * 匹配：添加正确答案/学生作答
     */
    private void addMatchingAnswers(LinearLayout container, Map<String, List<ChoiceListBean>> groupedChoices, Map<Integer, Boolean> correctMap) {
        // One numbered row per map entry, in insertion order. Correctness for row n is read from
        // key n-1 of correctMap, so the two maps must be filled in step, as parseMatchingAnswers
        // does. Every entry has its own key, so identical answer strings give separate rows.
        int index = 0;
        // Iterates in the LinkedHashMap's insertion order, which is the student's item order set
        // by parseMatchingAnswers.
        for (List<ChoiceListBean> rightAnswers : groupedChoices.values()) {
            boolean correct = false;
            // The lookup uses index before it is incremented, so the zero-based key matches the
            // loop index i used in parseMatchingAnswers. The displayed number uses the incremented
            // value, starting at 1.
            if (correctMap != null) {
                correct = correctMap.get(index);
            }
            index++;
            View view = View.inflate(context, R.layout.matching_right_view, null);
            TextView numTv = ((TextView) view.findViewById(R.id.right_view_num_tv));
            TextView noAnswerTv = (TextView) view.findViewById(R.id.no_answer_tv);
            XCFlowLayout flowLayout = (XCFlowLayout) view.findViewById(R.id.right_view_layout);
            numTv.setText(String.format(Locale.getDefault(), "%d", index));
            // An empty list gets the "no answer" label instead of chips.
            if (!StringUtils.isEmpty(rightAnswers)) {
                flowLayout.removeAllViews();
                // Matching chips use 3 px margins and 14 sp text, against 2 px and 13 sp for
                // classification chips.
                ViewGroup.MarginLayoutParams linearLayoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                linearLayoutParams.leftMargin = 3;
                linearLayoutParams.rightMargin = 3;
                linearLayoutParams.topMargin = 3;
                linearLayoutParams.bottomMargin = 3;
                int dp_30 = DisplayUtil.dip2px(context, 30);
                int dp_20 = DisplayUtil.dip2px(context, 20);
                for (int j = 0; j < StringUtils.getListSize(rightAnswers); j++) {
                    HtmlTextView hv = new HtmlTextView(context, dp_30, dp_20);
                    hv.setMinHeight(dp_20);
                    hv.setMinWidth(dp_30);
                    hv.setImageClick();
                    hv.setHtmlFromString(rightAnswers.get(j).getValue(), false);
                    hv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    hv.setTextColor(context.getResources().getColor(R.color.maincolor));
                    hv.setBackgroundResource(R.drawable.classification_right_item_bg);
                    if (correctMap != null) {
                        if (!correct) {
                            hv.setTextColor(context.getResources().getColor(R.color.wrong_color));
                            hv.setBackgroundResource(R.drawable.classification_wrong_item_bg);
                        }
                    }
                    hv.setGravity(Gravity.CENTER);
                    hv.setPadding(2, 2, 2, 2);
                    flowLayout.addView(hv, linearLayoutParams);
                }
            } else {
                noAnswerTv.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.GONE);
            }
            container.addView(view);
        }
    }

    /**
     * 添加复合题小题
     */
    private void addComplexSubQuestions(ResQuestionListBean question) {
        // Each sub question gets a ComplexRightAnswerView, numbered from 1 in list order and
        // appended to rightAnswerLayout.
        for (int i = 0; i < StringUtils.getListSize(question.getSubQuestions()); i++) {
            ComplexRightAnswerView view = new ComplexRightAnswerView(context);
            ResQuestionListBean subQuestion = question.getSubQuestions().get(i);
            view.bind(subQuestion, i + 1);
            rightAnswerLayout.addView(view);
        }

    }

    /**
     * Builds the correct-answer rows for a classification question, one row per class, and hides
     * the plain answer text. sortedChoiceMap is cleared first because getClassifitionColumnName
     * only adds to it; a stale map would drop class names from the result and add duplicate chips.
     */
    private void addClassificationColumns(HtmlTextView textView) {

        textView.setVisibility(View.GONE);
        sortedChoiceMap.clear();
        columnNames.clear();
        // Column order follows the option of the first choice seen in each class; see
        // getClassifitionColumnName.
        columnNames.addAll(getClassifitionColumnName());
        for (int i = 0; i < columnNames.size(); i++) {
            View view = View.inflate(context, R.layout.classification_right_item_view, null);
            TextView numTv = (TextView) view.findViewById(R.id.right_view_num_tv);
            TextView nameTv = (TextView) view.findViewById(R.id.right_view_name_tv);
            XCFlowLayout flowLayout = (XCFlowLayout) view.findViewById(R.id.right_view_layout);
            numTv.setText(String.format(Locale.getDefault(), "%d", i + 1));
            String value = columnNames.get(i);
            nameTv.setText(value);

            if (sortedChoiceMap.size() > 0) {
                List<ChoiceListBean> rightAnswers = sortedChoiceMap.get(columnNames.get(i));
                // Chips inside a class are sorted by option with String.compareTo, which is
                // lexicographic. For example, B1, A2, A1 become A1, A2, B1, and "A10" sorts before
                // "A2".
                Collections.sort(rightAnswers, new Comparator<ChoiceListBean>() {
                    @Override
                    public int compare(ChoiceListBean choice1, ChoiceListBean choice2) {
                        String prefix1 = choice1.getOption();
                        String prefix2 = choice2.getOption();

                        // 按选项进行比较
                        return prefix1.compareTo(prefix2);
                    }
                });
                flowLayout.removeAllViews();
                ViewGroup.MarginLayoutParams linearLayoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                linearLayoutParams.leftMargin = 2;
                linearLayoutParams.rightMargin = 2;
                linearLayoutParams.topMargin = 2;
                linearLayoutParams.bottomMargin = 2;
                int dp_30 = DisplayUtil.dip2px(context, 30);
                int dp_20 = DisplayUtil.dip2px(context, 20);
                for (int j = 0; j < StringUtils.getListSize(rightAnswers); j++) {
                    HtmlTextView hv = new HtmlTextView(context, dp_30, dp_20);
                    hv.setMinHeight(dp_20);
                    hv.setMinWidth(dp_30);
                    hv.setImageClick();
                    hv.setHtmlFromString(rightAnswers.get(j).getValue(), false);
                    hv.setTextColor(context.getResources().getColor(R.color.maincolor));
                    hv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    hv.setBackgroundResource(R.drawable.classification_right_item_bg);
                    hv.setGravity(Gravity.CENTER);
                    hv.setPadding(2, 2, 2, 2);
                    flowLayout.addView(hv, linearLayoutParams);
                }
            }
            rightAnswerLayout.addView(view);
        }

    }

    /**
     * 判断题：学生答案
     */
    private void setSingleAnswerText(HtmlTextView htmlTextView, ResQuestionListBean question, String text) {
        // A true/false student answer is text only, so the image and the multi-row container are
        // hidden.
        htmlTextView.setVisibility(VISIBLE);
        myAnswerImg.setVisibility(GONE);
        myAnswerContainer.setVisibility(GONE);

        // A student answer of "0" shows 错误 and "1" shows 正确; any other value keeps the passed
        // text, and showAnswerByType passes "", so the result is 未作答.
        if ("0".equals(question.getStudentAnswer())) {
            text = "错误";
        } else if ("1".equals(question.getStudentAnswer())) {
            text = "正确";
        }
        if (TextUtils.isEmpty(text)) {
            htmlTextView.setText("未作答");
            htmlTextView.setTextColor(context.getResources().getColor(R.color.wrong_color));
        } else {
            htmlTextView
                    .setText(text);
        }

        // The final color depends on the status. A singleStatus of "0" gives the main color.
        // Otherwise, partial credit (0 < studentScore < scoreTotal) gives yellow, and anything
        // else gives red. For example, with a total of 5, a score of 2 is yellow while a score of
        // 0 or 5 is red.
        try {
            if ("0".equals(question.getSingleStatus())) {
                htmlTextView
                        .setTextColor(context.getResources().getColor(R.color.maincolor));
            } else {
                if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {
                    htmlTextView
                            .setTextColor(context.getResources().getColor(R.color.modul_main_yellow));
                } else {
                    htmlTextView
                            .setTextColor(context.getResources().getColor(R.color.wrong_color));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the options of a single- or multiple-choice question as checkbox rows labelled like
     * "A:". A box is checked when the choice's own isChecked flag is set, or when its index equals
     * question.getPosition().
     */
    private void addChoiceOptions(List<ChoiceListBean> list) {
        for (int i = 0; i < StringUtils.getListSize(list); i++) {
            View view = View.inflate(context, R.layout.item_exercises_choose_view, null);
            AppCompatCheckBox optionCheckBox = (AppCompatCheckBox) view.findViewById(R.id.select_checkbox);
            HtmlTextView optionContent = (HtmlTextView) view.findViewById(R.id.answer_content);
            ChoiceListBean choiceBean = list.get(i);
            optionContent.setHtmlFromString(choiceBean.getValue(), false);
            optionCheckBox.setText(String.format("%s:", choiceBean.getOption()));
            optionCheckBox.setChecked(choiceBean.getIsChecked());
            if (question.getPosition() == i) {
                optionCheckBox.setChecked(true);
            }
            selectLayout.addView(view);
        }

    }

    /**
     * 添加一个填空题答案
     */
    private void addBlankAnswer(List<String> list, int index) {
        // Adds one correct-answer row for blank index. The 1-based number is hidden when the list
        // has at most one entry, and the tick/cross image is made INVISIBLE so its space is kept.
        View blankAnswerView = View.inflate(context, R.layout.layout_blank_answer, null);
        HtmlTextView answerMyTv = (HtmlTextView) blankAnswerView.findViewById(R.id.answer_my);
        ImageView yesOrNo = (ImageView) blankAnswerView.findViewById(R.id.answer_YesOrNo);
        TextView blankTxt = (TextView) blankAnswerView.findViewById(R.id.number);
        blankTxt.setText(String.format(Locale.getDefault(), "%d", index + 1));
        // The count is taken from the whole answer list, image entries included, so row numbers
        // keep their list positions.
        if (list.size() <= 1) {
            blankTxt.setVisibility(View.GONE);
        }
        yesOrNo.setVisibility(INVISIBLE);
        answerMyTv.setTextColor(this.getResources().getColor(R.color.maincolor));
        answerMyTv.setHtmlFromString(list.get(index), false);
        rightAnswerLayout.addView(blankAnswerView);
    }

    /**
     * 将学生的匹配题答案解析为直观形式用于展示
     */
    private void parseMatchingAnswers(
            Map<String, List<ChoiceListBean>> groupedChoiceList,
            String allAnswers,
            Map<Integer, Boolean> correctnessMap) {
        // With no answer text, both maps stay empty.
        if (TextUtils.isEmpty(allAnswers)) {
            return;
        }
        // Student items are aligned by index with the right-answer items. String.split drops
        // trailing empty strings, so "A1,," yields one item; if the right answer has three items,
        // that count mismatch makes every item wrong.
        String[] studentAnswers = allAnswers.split(",");
        String[] rightAnswers = question.getAnswer().split(",");
        List<String> list = Arrays.asList(rightAnswers);
        for (int i = 0; i < studentAnswers.length; i++) {
            String studentAnswer = studentAnswers[i];
            boolean isCorrect;
            if (correctnessMap != null) {
                // 答案数量一致时，逐项比较学生答案与正确答案
                isCorrect = StringUtils.getListSize(list) == studentAnswers.length &&
                        !TextUtils.isEmpty(studentAnswer);
                // The item must have as many pieces as right item i, and each piece only has to
                // occur somewhere in it, so order within an item does not matter: "B2A1" passes
                // against "A1B2".
                if (isCorrect) {
                    // The piece count uses integer division, so a trailing odd character is
                    // ignored: "A1B" counts as one piece, "A1".
                    isCorrect = studentAnswer.length() / 2 == rightAnswers[i].length() / 2;
                    for (int j = 0; j < studentAnswer.length() / 2; j++) {
                        // 每一个答案项由2个字符组成
                        String studentChoice = studentAnswer.substring(j * 2, (j + 1) * 2);
                        if (!rightAnswers[i].contains(studentChoice)) {
                            isCorrect = false;
                        }
                    }
                }
                // A key is written for every item index, including unanswered ones, which keeps
                // keys 0..n-1 in step with the counter in addMatchingAnswers.
                correctnessMap.put(i, isCorrect);
            }

            if (!TextUtils.isEmpty(studentAnswer) && !"未作答".equals(studentAnswer)) {
                // 将每两个字符解析为一个单独的项目
                List<String> parsedAnswers = new ArrayList<>();
                for (int k = 0; k < studentAnswer.length() / 2; k++) {
                    String parsedAnswer = studentAnswer.substring(k * 2, (k + 1) * 2);
                    parsedAnswers.add(parsedAnswer);
                }

                // 将解析的答案项映射到题目选项列表中的对应项
                List<ChoiceListBean> mappedChoices = new ArrayList<>();
                // Each code is looked up among the question's options, and the first match is
                // taken. Codes that match no option are dropped, and chip order follows the
                // student's string: "B2A1" gives the B2 choice, then the A1 choice.
                for (String parsedAnswer : parsedAnswers) {
                    for (ChoiceListBean choice : question.getChoiceList()) {
                        if (parsedAnswer.equals(choice.getOption())) {
                            mappedChoices.add(choice);
                            break;
                        }
                    }
                }

                // 将映射的结果添加到 groupedChoiceList
                groupedChoiceList.put(i + ":" + studentAnswer, mappedChoices);
            } else {
                // 如果学生答案为空或"未作答"，处理这种情况
                groupedChoiceList.put("未作答" + i, null);
            }
        }
    }


    // 填充题目数据
    private void fillQuestion() {


        // For a sub view with a parent bean, the header shows only the parent's type name after
        // two spaces, and the stem is the parent's content.
        if (question.getpBean() != null && isSubView) {
            exerciseTypeTv.setText(String.format("  %s", question.getpBean().getFilterTypeName()));

            // The stem is wrapped in a paragraph that breaks long words. The replacement adds
            // height:auto to images whose inline style is exactly style='max-width:100%', so they
            // scale with the width; other style spellings are left as they are.
            String str = "<p style=\"word-break:break-all;color:#333333\">" + question.getpBean().getContent() + "</p>";

            str = str.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");
            // A null base URL loads the HTML string directly; the single-column layout then fits
            // the content to the WebView width.
            webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        } else {
            // Produces a header such as "3、<type name> （本题5分）" from the number, type name and
            // score text.
            exerciseTypeTv.setText(String.format("%s、%s （本题%s分）", question.getQuestionNum(), question.getFilterTypeName(), question.getScoreTotalStr()));

            String str = "<p style=\"word-break:break-all;color:#333333\">" + question.getContent() + "</p>";
            str = str.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");
            webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        }
        // Returning true consumes long presses, so the WebView gets no default long-press
        // handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        addAttachments(attachLayout, question.getAttachments()); //作业：音频文件，添加至attachLayout中
        setupChoiceArea();

        // Complex questions, as judged by ExercisesGroupingUtils, hide the whole answer and
        // analysis section; their sub questions were already added by setupChoiceArea.
        if (ExercisesGroupingUtils.getInstence().isComplex(question)) {
            analysisLayout.setVisibility(View.GONE);
        } else {
            analysisLayout.setVisibility(View.VISIBLE);
            showAnswer(answerTv, answerImg, question);

            if (showMyAnswer) {
                myAnswerRow.setVisibility(View.VISIBLE);
                showAnswerByType(myAnswerTv, question);
            }
            setExerciseErrorCountBtn(question);

            // With no wrong students, the listener is removed, so tapping "错误人数0" opens no dialog.
            if (StringUtils.getListSize(question.getWrongStudents()) != 0) {
                errorCountBtn.setOnClickListener(this);
            } else {
                errorCountBtn.setOnClickListener(null);
            }
            if (!showWrongCountTv) {
                errorCountBtn.setVisibility(INVISIBLE);
            }
            bottomLayout.setFromWrong(isFromWrong);
            bottomLayout.setData(question);

        }
    }

    /**
     * Builds the correct-answer rows for a matching question: one numbered row per group returned
     * by QuestionUtils.groupChoicesByPrefix, in map order, with chips sorted by option. The plain
     * answer text is hidden.
     */
    private void addMatchingColumns(HtmlTextView htmlTextView) {
        htmlTextView.setVisibility(View.GONE);
        Map<String, List<ChoiceListBean>> groupedChoices = QuestionUtils.groupChoicesByPrefix(question);
        int index = 0;
        for (List<ChoiceListBean> rightAnswers : groupedChoices.values()) {
            Collections.sort(rightAnswers, new Comparator<ChoiceListBean>() {
                @Override
                public int compare(ChoiceListBean choice1, ChoiceListBean choice2) {
                    String prefix1 = choice1.getOption();
                    String prefix2 = choice2.getOption();

                    // 按选项进行比较
                    return prefix1.compareTo(prefix2);
                }
            });
            View view = View.inflate(context, R.layout.matching_right_view, null);
            TextView numTv = (TextView) view.findViewById(R.id.right_view_num_tv);
            XCFlowLayout flowLayout = (XCFlowLayout) view.findViewById(R.id.right_view_layout);
            numTv.setText(String.format(Locale.getDefault(), "%d", ++index));
            flowLayout.removeAllViews();
            ViewGroup.MarginLayoutParams linearLayoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearLayoutParams.leftMargin = 3;
            linearLayoutParams.rightMargin = 3;
            linearLayoutParams.topMargin = 3;
            linearLayoutParams.bottomMargin = 3;
            int dp_30 = DisplayUtil.dip2px(context, 30);
            int dp_20 = DisplayUtil.dip2px(context, 20);
            for (int j = 0; j < StringUtils.getListSize(rightAnswers); j++) {
                HtmlTextView hv = new HtmlTextView(context, dp_30, dp_20);
                hv.setMinHeight(dp_20);
                hv.setMinWidth(dp_30);
                hv.setImageClick();
                hv.setHtmlFromString(rightAnswers.get(j).getValue(), false);
                hv.setTextColor(context.getResources().getColor(R.color.maincolor));
                hv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                hv.setBackgroundResource(R.drawable.classification_right_item_bg);
                hv.setGravity(Gravity.CENTER);
                hv.setPadding(2, 2, 2, 2);
                flowLayout.addView(hv, linearLayoutParams);
            }
            rightAnswerLayout.addView(view);
        }
    }

    /**
     * 简答题：学生作答
     */
    private void setSubjectiveAnswer(HtmlTextView htmlTextView, ResQuestionListBean question) {
        // The student's subjective answer is a ";"-separated list of URLs. .jpg and .png entries
        // (compared case-insensitively) become thumbnails, .mp3 and .wav entries become players,
        // and entries with other endings are skipped.
        htmlTextView.setVisibility(GONE);
        myAnswerImg.setVisibility(GONE);
        myAnswerContainer.setVisibility(VISIBLE);
        String url = question.getUrl();
        // An empty URL, or one containing "未作答", shows the red 未作答 text and hides the container.
        if (TextUtils.isEmpty(url) || url.contains("未作答")) {
            htmlTextView.setVisibility(VISIBLE);
            htmlTextView.setText("未作答");
            htmlTextView.setTextColor(context.getResources().getColor(R.color.wrong_color));
            myAnswerContainer.setVisibility(GONE);
        } else {
            String[] answerUrlArray = url.split(";");
            for (final String anAnswer : answerUrlArray) {
                if (anAnswer.toLowerCase().endsWith(".jpg") || anAnswer.toLowerCase().endsWith(".png")) {
                    View itemView = View.inflate(context, R.layout.item_modul_student_task_subjective_answer, null);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // Adds a 10 px right margin between neighbouring thumbnails in the row.
                    linearLayoutParams.setMargins(0, 0, 10, 0);
                    itemView.setLayoutParams(linearLayoutParams);

                    myAnswerContainer.addView(itemView);
                    final ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView_answer);
                    final ImageView delete = (ImageView) itemView.findViewById(R.id.delete_answer);
                    delete.setVisibility(GONE);
                    ImageLoader.load(context, imageView, anAnswer);
                    // A tap opens a PhotosDialog holding only this one image, starting at index 0.
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<ImageData> imgs = new ArrayList<>();
                            ImageData img = new ImageData();
                            img.setUrl(anAnswer);
                            imgs.add(img);
                            PhotosDialog photosDialog = new PhotosDialog(context, imgs, 1);
                            photosDialog.showPhotos(0);
                        }
                    });
                } else if (anAnswer.toLowerCase().endsWith(".mp3") || anAnswer.toLowerCase().endsWith(".wav")) {
                    Mp3Player mPlayer = new Mp3Player(context) {
                        @Override
                        public void delete() {
                            super.delete();
                        }
                    };
                    mPlayer.init(anAnswer, false);
                    mPlayer.deleteAnswer.setVisibility(GONE);
                    myAnswerContainer.addView(mPlayer);

                }
            }
        }
    }


    /**
     * 设置区域： 选择题后边的选项区域等
     */
    private void setupChoiceArea() {
        // The 16 dp side padding is applied only on the plain choice-list path.
        int dp_16 = DisplayUtil.dip2px(context, 16);

        // A sub view is wrapped in a one-element list, so it renders as a single
        // ComplexQuestionView.
        if (question.getpBean() != null && isSubView) {
            selectLayout.setVisibility(View.VISIBLE);
            List<ResQuestionListBean> list = new ArrayList<>();
            list.add(question);
            setComlexView(list);
        } else {
            String filterType = question.getFilterType();
            // QT006 and QT008 render each of their sub questions through setComlexView.
            if ("QT006".equals(filterType) || "QT008".equals(filterType)) {
                selectLayout.setVisibility(View.VISIBLE);
                setComlexView(question.getSubQuestions());
            } else {
                List<ChoiceListBean> list = question.getChoiceList();
                // Types other than QT009, QT010, QT001 and QT002 that do have choices leave the
                // area visible and padded, but nothing is added to it.
                if (StringUtils.isEmpty(list)) {
                    selectLayout.setVisibility(View.GONE);
                } else {
                    selectLayout.setVisibility(View.VISIBLE);
                    selectLayout.setPadding(dp_16, 0, dp_16, 0);
                    if ("QT009".equals(filterType)) {
                        addMatchingView(); //加入匹配题的内容（正确答案）
                    } else if ("QT010".equals(filterType)) { //加入分类题的内容（正确答案）
                        addClassificationView();
                    } else if ("QT001".equals(filterType) || "QT002".equals(filterType)) {
                        addChoiceOptions(list);
                    }
                }
            }
        }
    }

    /**
     * 选择：学生答案
     */
    private void setChoiceAnswerText(HtmlTextView htmlTextView, ResQuestionListBean question) {
        // Shows the student's choice letters as stored, falling back to select_answer when
        // studentAnswer is empty, and 未作答 when both are empty.
        htmlTextView.setVisibility(View.VISIBLE);
        myAnswerImg.setVisibility(GONE);
        myAnswerContainer.setVisibility(GONE);

        String studentAnswer = question.getStudentAnswer(); //学生答案
        if (TextUtils.isEmpty(studentAnswer)) {
            studentAnswer = question.getSelect_answer();
        }
        if (TextUtils.isEmpty(studentAnswer)) {
            htmlTextView.setText("未作答");
        } else {
            htmlTextView.setText(studentAnswer);
        }
        // The color follows the same status and partial-credit rule as true/false answers, so 未作答
        // takes whatever color the status gives.
        try {
            if ("0".equals(question.getSingleStatus())) {
                htmlTextView
                        .setTextColor(context.getResources().getColor(R.color.maincolor));
            } else {
                if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {
                    htmlTextView
                            .setTextColor(context.getResources().getColor(R.color.modul_main_yellow));
                } else {
                    htmlTextView
                            .setTextColor(context.getResources().getColor(R.color.wrong_color));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 加入 匹配题的内容
     */
    private void addMatchingView() {
        MatchingNormalView mnv = new MatchingNormalView(context);
        mnv.setGridViewClickable(true);
        mnv.setDatas(question);
        selectLayout.addView(mnv);
    }

    /**
     * 加入 分类题的内容
     */
    private void addClassificationView() {
        ClassificationNormalView cnv = new ClassificationNormalView(context);
        cnv.setGridViewClickable(true);
        cnv.setBackgroundResource(R.color.white);
        cnv.setDatas(question);
        selectLayout.addView(cnv);
    }

    /**
     * 加卷子，文字
     */
    private void addCardAnswer() {
        // Reached for QT003 and QT007 from showAnswer. Only a card question of type QT007 takes
        // this branch; QT003, and QT007 that is not a card, list answerList items one by one.
        if (question.isCard() && "QT007".equals(question.getFilterType())) {
            if (!TextUtils.isEmpty(question.getAnswer())) {

                // The answer is treated as images only when it contains "http:" together with
                // "jpg" or "png"; an "https:" link fails this test and is rendered as HTML text.
                // In the image case, each answerList entry becomes a thumbnail.
                if (question.getAnswer().contains("http:") && (question.getAnswer().contains("jpg") || question.getAnswer().contains("png"))) {
                    answerTv.setVisibility(View.GONE);
                    answerImg.setVisibility(View.GONE);
                    rightAnswerLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < question.getAnswerList().size(); i++) {
                        setImgView(i);
                    }
                } else {
                    answerTv.setVisibility(View.VISIBLE);
                    answerImg.setVisibility(View.GONE);
                    answerTv.setHtmlFromString(question.getAnswer(), false);
                }

            } else {
                // An empty answer shows 暂无.
                answerTv.setVisibility(View.VISIBLE);
                answerTv.setText("暂无");
            }
        } else {
            answerTv.setVisibility(GONE);
            List<String> list = question.getAnswerList();
            // Each entry becomes a thumbnail when Utils.isImgUrl accepts it, and a blank row
            // otherwise. Numbers use the position in the full list: for ["x", image, "y"], the
            // text rows are numbered 1 and 3.
            for (int i = 0; i < StringUtils.getListSize(list); i++) {
                if (Utils.isImgUrl(list.get(i))) {
                    setImgView(i);
                } else {
                    addBlankAnswer(list, i);
                }
            }
        }

    }


    /**
     * 添加 填空题的学生答案，
     */
    private void addBlankAnswers() {

        // One row per student blank answer, numbered from 1; the number is hidden when there is
        // exactly one blank.
        int size = StringUtils.getListSize(question.getStudentBlankAnswerVOs());
        for (int i = 0; i < size; i++) {
            View view = View.inflate(context, R.layout.layout_modul_task_class_blank_answer, null);
            HtmlTextView answerMy = (HtmlTextView) view.findViewById(R.id.answer_my);
            ImageView answerImg = (ImageView) view.findViewById(R.id.answer_YesOrNo);
            TextView tvNum = (TextView) view.findViewById(R.id.number);
            tvNum.setText(String.format(Locale.getDefault(), "%d", i + 1));
            answerImg.setVisibility(GONE);
            if (size == 1) {
                tvNum.setVisibility(GONE);
            } else {
                tvNum.setVisibility(VISIBLE);
            }
            answerImg.setVisibility(VISIBLE);
            if ("未作答".equals(question.getStudentBlankAnswerVOs().get(i)
                    .getSingleAnswer())) {
                answerMy.setTextColor(this.getResources().getColor(R.color.wrong_color));
            }
            // The final color comes from singleStatus: "0" gives the main color, and any other
            // value, null included, gives red.
            if ("0".equals(question.getStudentBlankAnswerVOs().get(i)
                    .getSingleStatus())) {
                answerMy.setTextColor(context.getResources().getColor(R.color.maincolor));
            } else {
                answerMy.setTextColor(this.getResources().getColor(R.color.wrong_color));
            }

            // The answer string is rendered as HTML, so a stored "未作答" appears literally.
            answerMy.setHtmlFromString(question.getStudentBlankAnswerVOs().get(i)
                    .getSingleAnswer(), false);

            myAnswerContainer.addView(view);
        }
    }

    /**
     * 匹配：学生答案
     */

    private void addMatchingAnswerRows() {
        // Falls back to select_answer when studentAnswer is empty. If both are empty, a 16 sp red
        // 未作答 line is added instead of rows.
        String studentAnswer = question.getStudentAnswer(); //学生答案
        if (TextUtils.isEmpty(studentAnswer)) {
            studentAnswer = question.getSelect_answer();
        }
        if (TextUtils.isEmpty(studentAnswer)) {
            TextView textView = new TextView(context);
            textView.setText("未作答");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(context.getResources().getColor(R.color.wrong_color));
            myAnswerContainer.addView(textView);
        } else {
            Map<String, List<ChoiceListBean>> groupedChoiceList = new LinkedHashMap<>();
            Map<Integer, Boolean> correctnessMap = new LinkedHashMap<>();
            // Parsing must run before drawing, because it fills both the row map and the
            // correctness map that addMatchingAnswers reads.
            parseMatchingAnswers(groupedChoiceList, studentAnswer, correctnessMap);
            addMatchingAnswers(myAnswerContainer, groupedChoiceList, correctnessMap);
        }
    }


    /**
     * 分类：解析学生的答案，构建 groupedChoices，然后调用 addClassificationAnswers 方法将答案显示在答案列表中。
     */

    private void addClassificationAnswerRows() {
        String studentAnswer = question.getStudentAnswer();
        if (TextUtils.isEmpty(studentAnswer)) {
            studentAnswer = question.getSelect_answer();
        }
        if (TextUtils.isEmpty(studentAnswer)) {
            TextView textView = new TextView(context);
            textView.setText("未作答");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(context.getResources().getColor(R.color.wrong_color));
            myAnswerContainer.addView(textView);
        } else {
            // groupedChoices is cleared so that rows from an earlier call do not pile up.
            List<String> columnTitles = question.getClassifitionColumnName();
            groupedChoices.clear();
            String[] studentAnswers = studentAnswer.split(",");
            String[] rightAnswers = question.getAnswer().split(",");
            List<String> rightAnswerList = Arrays.asList(rightAnswers);
            Map<Integer, Boolean> correctnessMap = new LinkedHashMap<>();

            // 循环遍历答案
            for (int i = 0; i < studentAnswers.length; i++) {
                String itemAnswer = studentAnswers[i];
                // An item is correct when the counts match and it equals the right answer at the
                // same position. With right "A1A2,B1", the student answer "B1,A1A2" marks both
                // items wrong, and "A2A1" is not equal to "A1A2" either.
                boolean isCorrect = StringUtils.getListSize(rightAnswerList) == studentAnswers.length &&
                        rightAnswerList.get(i).equals(itemAnswer);
                correctnessMap.put(i, isCorrect);

                List<ChoiceListBean> chosenChoices = new ArrayList<>();

                if (!TextUtils.isEmpty(itemAnswer) && !"未作答".equals(itemAnswer)) {
                    // Every two characters form one option code, and a trailing odd character is
                    // ignored. Codes that match no option are dropped, so the item's list can end
                    // up empty.
                    for (int j = 0; j < itemAnswer.length() / 2; j++) {
                        String choice = itemAnswer.substring(j * 2, (j + 1) * 2);
                        for (int k = 0; k < question.getChoiceList().size(); k++) {
                            if (question.getChoiceList().get(k).getOption().equals(choice)) {
                                chosenChoices.add(question.getChoiceList().get(k));
                                break;
                            }
                        }
                    }
                } else {
                    chosenChoices.add(null);
                }

                groupedChoices.add(chosenChoices);
            }

            addClassificationAnswers(myAnswerContainer, columnTitles, correctnessMap);
        }
    }

    /**
     * Adds one ComplexQuestionView per entry, forwarding this view's answer, analysis and mark
     * flags.
     */
    private void setComlexView(List<ResQuestionListBean> list) {
        for (int i = 0; i < StringUtils.getListSize(list); i++) {
            ResQuestionListBean info = list.get(i);
            ComplexQuestionView view = new ComplexQuestionView(context);
            int questionNum;
            // The number comes from the bean's question number; a value that does not parse
            // (Integer.parseInt also rejects null), or a value of 0, falls back to the position
            // plus one. For example, "3" gives 3 and "" at index 1 gives 2.
            try {
                questionNum = Integer.parseInt(info.getQuestionNum());
            } catch (NumberFormatException e) {
                questionNum = i + 1;
            }
            if (questionNum == 0) {
                questionNum = i + 1;
            }
            view.setShowMyAnswer(showMyAnswer);
            view.setNeedAnalysis(isFromWrong);
            view.setShowMark(showMark);
            view.setData(info, questionNum, isSubView);
            // The bottom button is shown only when this view is not itself a sub view;
            // showSplitLine is passed along with it.
            view.setBottomButtonVisible(!isSubView, showSplitLine);
            selectLayout.addView(view);
        }
    }


    /**
     * Adds a thumbnail for answerList[i] and switches rightAnswerLayout to horizontal so
     * thumbnails line up in a row. A tap opens a PhotosDialog with just that image.
     */
    private void setImgView(int i) {
        View itemView = View.inflate(context, R.layout.layout_card_subjective_answer, null);
        ImageView imgOfAnswer = (ImageView) itemView.findViewById(R.id.imageView_answer);
        ImageView delImgOfAnswer = (ImageView) itemView.findViewById(R.id.delete_answer);
        final String imageUrl = question.getAnswerList().get(i);
        ImageLoader.load(context, imgOfAnswer, imageUrl);
        rightAnswerLayout.addView(itemView);
        rightAnswerLayout.setOrientation(LinearLayout.HORIZONTAL);
        delImgOfAnswer.setVisibility(GONE);

        imgOfAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<ImageData> imgs = new ArrayList<>();
                ImageData img = new ImageData();
                img.setUrl(imageUrl);
                imgs.add(img);
                PhotosDialog photosDialog = new PhotosDialog(context, false, false, imgs);
                photosDialog.showPhotos(0);
            }
        });
    }


    /**
     * Call this once, after the flag setters. It builds and attaches the view tree, fills it from
     * the bean, and only then computes the collapsed content height used by
     * setShowAnaslysisDialog.
     */
    public void setQuestion(ResQuestionListBean question, boolean isSubView) {
        this.question = question;
        this.isSubView = isSubView;
        initViews();  //初始化
        addView(rootView);
        fillQuestion();  //填充数据
        collapsedHeight = DisplayUtil.dip2px(context, 110); // 收起时内容区的高度


    }

    /**
     * showSplitLine is stored before setQuestion because the fill step passes it to the
     * sub-question views.
     */
    public void setQuestionWithMode(ResQuestionListBean question, boolean isSubView, boolean showSplitLine) {
        this.showSplitLine = showSplitLine;
        setQuestion(question, isSubView);
    }

    /*
     显示答案区
     */
    public void showAnswer(final HtmlTextView answerTv, ImageView answerImg, ResQuestionListBean question) {
        // Fills the correct-answer area according to the filter type. Unlisted type codes leave
        // the area exactly as it was inflated.
        answerTv.setImageClick();
        switch (question.getFilterType()) {
            case "QT001": // 单选
            case "QT002": // 多选
                answerTv.setHtmlFromString(question.getAnswer(), false);
                break;
            case "QT005": //卷子
                // For a card question, an empty answer shows 暂无. Answers containing "http:" plus
                // "jpg" or "png" become a horizontal row of thumbnails built from answerList, each
                // opening a one-image PhotosDialog; any other answer is shown as HTML.
                if (question.isCard()) {
                    if (TextUtils.isEmpty(question.getAnswer())) {
                        answerTv.setVisibility(View.VISIBLE);
                        answerTv.setText("暂无");
                    } else {
                        if (question.getAnswer().contains("http:") && (question.getAnswer().contains("jpg") || question.getAnswer().contains("png"))) {
                            answerTv.setVisibility(View.GONE);
                            answerImg.setVisibility(View.GONE);
                            rightAnswerLayout.setVisibility(View.VISIBLE);
                            rightAnswerLayout.setOrientation(LinearLayout.HORIZONTAL);
                            for (int i = 0; i < question.getAnswerList().size(); i++) {
                                View itemView = View.inflate(context, R.layout.layout_card_subjective_answer_s, null);
                                ImageView imgOfAnswer = (ImageView) itemView.findViewById(R.id.imageView_answer);
                                ImageView delImgOfAnswer = (ImageView) itemView.findViewById(R.id.delete_answer);
                                final String imageUrl = question.getAnswerList().get(i);
                                ImageLoader.load(context, imgOfAnswer, imageUrl);
                                rightAnswerLayout.addView(itemView);
                                delImgOfAnswer.setVisibility(GONE);

                                imgOfAnswer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ArrayList<ImageData> imgs = new ArrayList<>();
                                        ImageData img = new ImageData();
                                        img.setUrl(imageUrl);
                                        imgs.add(img);
                                        PhotosDialog photosDialog = new PhotosDialog(context, false, false, imgs);
                                        photosDialog.showPhotos(0);
                                    }
                                });
                            }
                        } else {
                            answerTv.setVisibility(View.VISIBLE);
                            answerImg.setVisibility(View.GONE);
                            answerTv.setHtmlFromString(question.getAnswer(), false);
                        }
                    }
                } else {
                    answerTv.setHtmlFromString(question.getAnswer(), false);
                }
                break;
            case "QT003": //填空
            case "QT007": // 卷子,文字
                addCardAnswer();
                break;
            case "QT004": //判断
                String answerStr = null;
                // Only an answer of exactly "0" shows 错误; any other value, null included, shows
                // 正确.
                if ("0".equals(question.getAnswer())) {
                    answerStr = "错误";
                } else {
                    answerStr = "正确";
                }
                answerTv.setText(answerStr);
                break;
            case "QT010": //分类
            case "QT009": //匹配
                // QT009 and QT010 share a case, so the type is checked again to choose matching or
                // classification columns.
                if ("QT009".equals(question.getFilterType())) {
                    addMatchingColumns(answerTv);
                } else {
                    addClassificationColumns(answerTv);
                }
                break;
            case "QT006": //复合题
            case "QT008": //文综题
                answerTv.setVisibility(View.GONE);
                addComplexSubQuestions(question);
                break;
        }
    }

    /**
     * Fills the student-answer area by type. QT005 and QT007 share the subjective renderer; the
     * container-based types hide the text view and show myAnswerContainer. Unlisted codes leave
     * the area unchanged.
     */
    public void showAnswerByType(final HtmlTextView htmlTextView, ResQuestionListBean question) {
        htmlTextView.setImageClick();
        switch (question.getFilterType()) {
            case "QT001": //单选
            case "QT002": //多选
                setChoiceAnswerText(htmlTextView, question);
                break;
            case "QT005": //简答
            case "QT007": //卷子
                setSubjectiveAnswer(htmlTextView, question);
                break;
            case "QT004": //判断
                setSingleAnswerText(htmlTextView, question, "");
                break;
            case "QT003": //填空
                htmlTextView.setVisibility(View.GONE);
                myAnswerImg.setVisibility(GONE);
                myAnswerContainer.setVisibility(View.VISIBLE);
                addBlankAnswers();
                break;
            case "QT009": //匹配
            case "QT010": //分类
                htmlTextView.setVisibility(View.GONE);
                myAnswerImg.setVisibility(GONE);
                myAnswerContainer.setVisibility(View.VISIBLE);
                if ("QT009".equals(question.getFilterType())) {
                    addMatchingAnswerRows();
                } else {
                    addClassificationAnswerRows();
                }
                break;
        }
    }


    /**
     * Groups choices by sortName into sortedChoiceMap, appending to lists already there. It
     * records the first choice seen for each new name, sorts those choices by option, and returns
     * their names. For example, A2 (fruit), B1 (veg), A1 (fruit) give ["fruit", "veg"], ordered by
     * A2 and B1, not by A1. The map must be cleared beforehand, or names already present are
     * missing from the result.
     */
    public List<String> getClassifitionColumnName() {
        int size = StringUtils.getListSize(question.getChoiceList());
        List<ChoiceListBean> sortedChoices = new ArrayList<>();
        List<String> columnNames = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            ChoiceListBean choiceListBean = question.getChoiceList().get(i);
            String sortName = choiceListBean.getSortName();
            if (!sortedChoiceMap.containsKey(sortName)) {
                List<ChoiceListBean> classifitionRightAnswers = new ArrayList<>();
                classifitionRightAnswers.add(choiceListBean);
                sortedChoices.add(choiceListBean);
                sortedChoiceMap.put(sortName, classifitionRightAnswers);
            } else {
                sortedChoiceMap.get(sortName).add(choiceListBean);
            }
        }

        // 对sortedChoices进行排序  需要根据排序后的ChoiceListBean对象获取column
        Collections.sort(sortedChoices, new Comparator<ChoiceListBean>() {
            @Override
            public int compare(ChoiceListBean choice1, ChoiceListBean choice2) {
                // 按选项进行比较
                return choice1.getOption().compareTo(choice2.getOption());
            }
        });
        for (ChoiceListBean sortedChoice : sortedChoices) {
            columnNames.add(sortedChoice.getSortName()); // 根据排序后的ChoiceListBean获取分类名
        }
        return columnNames;
    }

    @Override
    public void onClick(View view) {
        // Only the wrong-count button is routed here; it opens a dialog listing the wrong
        // students, titled with their count.
        int id = view.getId();
        if (id == R.id.exercise_error_count_btn) {
            PublicStudentDialog dialog = new PublicStudentDialog(context, question.getWrongStudents(), "错误人数 "
                    + StringUtils.getListSize(question.getWrongStudents()));
            dialog.show();
        }
    }

    /**
     * 错误人数按钮
     */
    public void setExerciseErrorCountBtn(ResQuestionListBean question) {
        // Shows the wrong-student count, for example "错误人数3".
        errorCountBtn.setText(String.format(Locale.getDefault(), "错误人数%d", StringUtils.getListSize(question.getWrongStudents())));
    }

    public void setIsfromWrong(boolean isfromWrong) {
        this.isFromWrong = isfromWrong;
    }

    /**
     * Must run after setQuestion, because it uses the views created by initViews. true hides the
     * bottom analysis layout, shows an analysis link that opens a HelpDialog, collapses long
     * content behind a show-all toggle, and moves the answer content below its left label. false
     * places the answer content to the right of that label.
     */
    public void setShowAnaslysisDialog(boolean showAnaslysis) {
        RelativeLayout.LayoutParams linearLayoutParams;

        if (showAnaslysis) {
            bottomView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

            analysisTv.setVisibility(View.VISIBLE);
            analysisLayout.setBackgroundResource(R.color.white);
            analysisTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpDialog helpDialog = new HelpDialog(context, question);
                    helpDialog.show();
                }
            });
            showAllTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap flips the state. Expanding uses fresh MATCH_PARENT params;
                    // collapsing sets collapsedHeight on those params, so the content keeps
                    // MATCH_PARENT width with a 110 dp height.
                    isExpanded = !isExpanded;
                    if (isExpanded) {
                        contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        showAllTv.setText("收起全部");
                    } else {
                        contentLayoutParams.height = collapsedHeight;
                        showAllTv.setText("查看全部");
                    }
                    contentLayout.setLayoutParams(contentLayoutParams);
                }
            });
            // 在布局加载完成后进行高度计算
            contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            // Runs on each layout pass until the content has a non-zero height, then removes
            // itself. If the measured height exceeds collapsedHeight, the content is clamped and
            // the show-all text is made visible; this is the only place that shows it. For
            // example, 300 px of content against 330 px (110 dp at 3x density) stays unclamped.
            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int contentHeight = contentLayout.getHeight();
                    if (contentHeight > collapsedHeight) {
                        contentLayoutParams.height = collapsedHeight;
                        contentLayout.setLayoutParams(contentLayoutParams);
                        showAllTv.setVisibility(View.VISIBLE);
                    }
                    if (contentHeight != 0) { // 内容高度不为零，表示布局已加载完成
                        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

            linearLayoutParams = (RelativeLayout.LayoutParams) answerContentLayout.getLayoutParams();


            // Aligns the answer content under the left label, flush with its left edge, and adds a
            // 5 dp top margin.
            linearLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.exercise_answer_left_tv);
            linearLayoutParams.addRule(RelativeLayout.BELOW, R.id.exercise_answer_left_tv);
            linearLayoutParams.setMargins(0, DisplayUtil.dip2px(context, 5), 0, 0);
        } else {
            linearLayoutParams = (RelativeLayout.LayoutParams) answerContentLayout.getLayoutParams();
            // In the non-dialog layout, the answer content sits beside the left label instead.
            linearLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.exercise_answer_left_tv);
        }

        answerContentLayout.setLayoutParams(linearLayoutParams);

    }

    public void setShowMark(boolean showMark) {
        // Forwarded to every ComplexQuestionView, so it must be set before setQuestion.
        this.showMark = showMark;
    }

    public void setShowMyAnswer(boolean showMyAnswer) {
        // Must be set before setQuestion; both initViews and fillQuestion read it.
        this.showMyAnswer = showMyAnswer;
    }

    public void setShowWrongCountTv(boolean showWrongCountTv) {
        // Read only in fillQuestion, so it must be set before setQuestion.
        this.showWrongCountTv = showWrongCountTv;
    }
}
