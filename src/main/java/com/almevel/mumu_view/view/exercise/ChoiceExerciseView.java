/*
 * Shows one choice question inside a question view. bindData stores the question bean, inflates
 * the layout and binds its child views. It then loads the question text as HTML into a WebView,
 * shows any parent material above a draggable divider, adds audio attachments and adds one
 * checkbox row per option. setStudentAnserEnable sets the flag that setAnserEnable checks before
 * it wires click handlers. On a click, the handler keeps only the tapped box checked, records the
 * pick on the bean and posts a ClassDoneQuetionEvent. onAnswerReset and setCanCheckAnswer fill the
 * result area with the student's answer, the score, a right, half-right or wrong verdict and the
 * correct answer, and they hide the verdict or show a placeholder when answers cannot be checked
 * yet.
 */
package com.almevel.mumu_view.view.exercise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.event.ClassDoneQuetionEvent;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

/**
 * Flags such as canCheckAnswer, studentAnswerEnabled, answerEnable, answerChecked and imageClick
 * are not declared in this class, so they come from BaseQuestionView. Every view field below stays
 * null until bindData has run.
 */
public class ChoiceExerciseView extends BaseQuestionView {

    LinearLayout answerLayout;
    TextView rightAnswerText;
    TextView myAnswerText;
    ImageView yesOrNoImage;
    LinearLayout yesOrNoLayout;
    /**
     * The bean passed to bindData. Click handlers write the chosen position and answer back into
     * it, and the help dialog and result methods read from it.
     */
    ResQuestionListBean question;
    RelativeLayout rightLayout, studentChooseLayout;
    TextView scoreText, scoreLeftText;
    WebView contentWebView;
    LinearLayout attachLayout, pAttachLayout;
    /**
     * Holds one inflated row per option, in list order. setAnserEnable uses it to find every
     * checkbox again when it clears or sets the checked state.
     */
    private List<View> optionViews = new ArrayList<>();
    Button helpButton;
    /**
     * The constructor context, used for inflating layouts, reading resources and opening the help
     * dialog.
     */
    Context context3;
    /**
     * The inflated root of this view. It is replaced on every bindData call, and the lookups in
     * the other methods search inside it.
     */
    View contentView;

    public ChoiceExerciseView(final Context context) {
        // Delegates with no attributes, so both creation paths end in the same super call and
        // context capture.
        this(context, null);
    }

    public ChoiceExerciseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context3 = context;
    }

    /**
     * Builds the stem HTML, with a coloured heading in front of the bean's content, and loads it
     * into the given WebView. isWrapper is false for the parent material, and that drops the
     * question number from the heading.
     */
    private void loadQuestionContent(ResQuestionListBean questionBean, WebView questionContentWebView, boolean isWrapper) {
        String questionHead = "";
        // When the question has no score, or student answers are off, the heading carries only the
        // number and type name, and only if answerEnable is set. Otherwise the heading stays
        // empty. For example, number 3 with type X gives "3、(X)".
        if (questionBean.getScoreTotal() == 0 || !studentAnswerEnabled) {
            if (answerEnable) {
                if (getQuestionNumber(questionBean) != -1 && isWrapper) {
                    questionHead = String.format("%s、<font color='#02C7AF'>(%s) </font><br/>",
                            getQuestionNumber(questionBean), questionBean.getQuestionTypeName());
                } else {
                    questionHead = String.format("<font color='#02C7AF'>(%s) </font><br/>", questionBean.getQuestionTypeName());
                }
            }
        } else {

            // A number of -1 means the question has none, and then the heading starts directly
            // with the bracket.
            if (getQuestionNumber(questionBean) != -1 && isWrapper) {
                // Only for a sub-question of a material with a positive old index, and only when
                // the wrong-title option is on, does the heading also name the material blank. For
                // example, number 3, type X, index 2 and score 5 give "3、(X,材料空2,本题5分)".
                if (questionBean.getpBean() != null && questionBean.getOldQuestionIndex() > 0 && getShowWrongTitleNum()) {

                    questionHead = String.format(Locale.getDefault(), "%s、<font color='#02C7AF'>(%s,材料空%d,本题%s分) </font><br/>",
                            getQuestionNumber(questionBean),
                            questionBean.getQuestionTypeName(),
                            questionBean.getOldQuestionIndex(),
                            questionBean.getScoreTotalStr());
                } else {
                    questionHead = String.format("%s、<font color='#02C7AF'>(%s,本题%s分) </font><br/>",
                            getQuestionNumber(questionBean),
                            questionBean.getQuestionTypeName(),
                            questionBean.getScoreTotalStr());
                }
            } else {
                questionHead = String.format("<font color='#02C7AF'>(%s,本题%s分) </font><br/>",
                        questionBean.getQuestionTypeName(),
                        questionBean.getScoreTotalStr());
            }
        }

        String contentPre = "<p style=\"word-break:break-all\">";
        String contentSuf = "</p>";
        // The replace on the next line matches only the exact single-quoted style text. It adds
        // height:auto so images scale down proportionally instead of being stretched vertically.
        String htmlString = contentPre + questionHead + questionBean.getContent() + contentSuf;

        //解决webview 图片不自适应
        htmlString = htmlString.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");
        questionContentWebView.setVisibility(View.VISIBLE);
        // A null base URL means relative links in the content have no base to resolve against.
        // Only absolute image URLs or inline data will load.
        questionContentWebView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
        WebSettings settings = questionContentWebView.getSettings();
        // SINGLE_COLUMN layout asks the WebView to fit the content to the view width, which avoids
        // horizontal scrolling.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        questionContentWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default text selection
                // and context menu do not appear.
                return true;
            }
        });
    }

    /**
     * Binds every child view of contentView. This must run before the other setup steps, because
     * they all use these fields.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void bindViews() {
        answerLayout = (LinearLayout) contentView.findViewById(R.id.answer_layout);
        rightAnswerText = (TextView) contentView.findViewById(R.id.answer_right);
        myAnswerText = (TextView) contentView.findViewById(R.id.answer_my);
        yesOrNoImage = (ImageView) contentView.findViewById(R.id.answer_YesOrNo);
        yesOrNoLayout = (LinearLayout) contentView.findViewById(R.id.yesOrNo_Layout);
        rightLayout = (RelativeLayout) contentView.findViewById(R.id.right_layout);
        studentChooseLayout = (RelativeLayout) contentView.findViewById(R.id.studentChoose_layout);
        scoreText = (TextView) contentView.findViewById(R.id.choose_exercises_score);
        contentWebView = (WebView) contentView.findViewById(R.id.content_webview);
        Utils.webViewRemoveApi(contentWebView);
        // JavaScript is enabled after Utils.webViewRemoveApi has been applied to the same WebView.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        attachLayout = (LinearLayout) contentView.findViewById(R.id.attach_layout);
        pAttachLayout = (LinearLayout) contentView.findViewById(R.id.p_attach_layout);
        scoreLeftText = (TextView) contentView.findViewById(R.id.choose_exercises_score_left);
        helpButton = (Button) contentView.findViewById(R.id.help_b_s_btn);
        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built at click time, so it sees the current question and
                // answerEnabled values rather than those at binding.
                HelpDialog helpDialog = new HelpDialog(context3, question, answerEnabled);
                helpDialog.show();
            }
        });

    }

    /**
     * Adds one row per option to answerLayout and remembers each row in optionViews. It works on
     * the list returned by assignOptionLetters, not on the bean's list directly.
     */
    private void addChoiceOptions() {
        List<ChoiceListBean> choiceList = assignOptionLetters(question.getChoiceList());

        // The loop bound comes from StringUtils.getListSize instead of calling size() on the list.
        for (int j = 0; j < StringUtils.getListSize(choiceList); j++) {
            View choiceItemView = View.inflate(context3, R.layout.item_modul_student_task_exercises_choose_view, null);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) choiceItemView.findViewById(R.id.select_checkbox);
            HtmlTextView content = (HtmlTextView) choiceItemView.findViewById(R.id.answer_content);
            ChoiceListBean choiceItem = choiceList.get(j);
            content.setHtmlFromString(choiceItem.getValue(), false);
            if (imageClick) {
                content.setImageClick();
            }
            // With option sorting on, the label shows the reassigned letter. The saved-answer
            // comparison below still uses the original option.
            checkBox.setText(String.format("%s:", isOptionSortEnabled() ? choiceItem.getNewOption() : choiceItem.getOption()));

            // A box can be turned on by any of three sources: the option's own checked flag, a
            // stored position equal to the row index, or a stored answer equal to the option. None
            // of these steps ever unchecks a box.
            checkBox.setChecked(choiceItem.getIsChecked());
            if (question.getPosition() == j) {
                checkBox.setChecked(true);
            }
            QustionsAnswers answers = question.getDoingAnswers();
            // With no answer in progress, a temporary answer is built from the submitted student
            // answer. It is used only for the comparison and is not stored on the bean.
            if (answers == null) {
                answers = new QustionsAnswers();
                answers.setChooseAnswer(question.getStudentAnswer());

            }
            if (choiceList.get(j).getOption().equals(answers.getChooseAnswer())) {
                checkBox.setChecked(true);
            }

            optionViews.add(choiceItemView);
            answerLayout.addView(choiceItemView);
        }

    }

    /**
     * Drag state for the split view. When a parent material exists, its WebView sits on top, a
     * drag handle sits in the middle and the question scrolls below.
     */
    private FrameLayout dragLayout;
    private ScrollView bottomScroll;
    private WebView pContentWebView;
    private LinearLayout rootLayout;
    /**
     * Sizes in pixels, captured by the layout listeners. The touch handler uses rootHeight and
     * dragHeight as clamping bounds, and they stay 0 until layout has run.
     */
    private int bottomHeight, bottomWidth;
    private int topHeight, topWidth;
    private int rootHeight;
    private int dragHeight;
    /**
     * Raw screen coordinates from the previous touch event. Each move turns them into deltas
     * before it overwrites them.
     */
    private float lastRawY, lastRawX, deltaY, deltaX;
    private LinearLayout.LayoutParams bottomParams;
    private LinearLayout.LayoutParams topParams;

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void setupDragLayout() {
        pContentWebView = (WebView) contentView.findViewById(R.id.p_content_layout);//顶部拖动区域 可选内容区域
        pContentWebView.getSettings().setJavaScriptEnabled(true);
        dragLayout = (FrameLayout) contentView.findViewById(R.id.drag_layout);
        bottomScroll = (ScrollView) contentView.findViewById(R.id.bottom_layout);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.root_view);
        if (question.getpBean() == null) {
            pContentWebView.setVisibility(GONE);
            dragLayout.setVisibility(GONE);
            pAttachLayout.setVisibility(GONE);
        } else {
            loadQuestionContent(question.getpBean(), pContentWebView, false);
            addAudioPlayers(pAttachLayout, question.getpBean().getAttachments());

            bottomParams = (LinearLayout.LayoutParams) bottomScroll.getLayoutParams();
            topParams = (LinearLayout.LayoutParams) pContentWebView.getLayoutParams();
            // This fixed starting height replaces whatever height the layout file set, so the
            // material pane opens at a known size.
            topParams.height = DisplayUtil.dip2px(getContext(), 200);
            pContentWebView.setLayoutParams(topParams);

            bottomScroll.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            bottomWidth = bottomScroll.getWidth();
                            bottomHeight = bottomScroll.getHeight();
                            // Writing the measured height back into the params turns a layout
                            // constant such as match_parent into real pixels. Without this, the
                            // drag arithmetic would subtract from a negative constant.
                            bottomParams.height = bottomHeight;
                            LogUtil.d("size: ", "btlw " + bottomWidth + " btlh " + bottomHeight);
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            rootHeight = rootLayout.getHeight();
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
            dragLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            dragHeight = dragLayout.getHeight();
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

            pContentWebView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            topWidth = pContentWebView.getWidth();
                            topHeight = pContentWebView.getHeight();
                            // As with the bottom pane, this stores the real pixel height so later
                            // += and -= work on actual sizes.
                            topParams.height = topHeight;
                            LogUtil.d("size: ", "tlw " + topWidth + " tlh " + topHeight);
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
            // Returning true for every event, including ACTION_DOWN, claims the whole gesture, so
            // the handle keeps getting the MOVE events.
            dragLayout.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The deltas are taken from the previous event, not from the
                            // touch-down point, so each move adjusts the panes by just the
                            // distance moved since the last event.
                            deltaY = event.getRawY() - lastRawY;
                            deltaX = event.getRawX() - lastRawX;
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                            Log.d("size: ", "dy " + deltaY + " dx " + deltaX);

                            // Dragging down shrinks the bottom pane, and dragging up or not moving
                            // shrinks the top pane. Each pane is clamped to between dragHeight and
                            // rootHeight minus dragHeight, and the other pane gets whatever is
                            // left. For example, with root 1000, drag 40, bottom 500 and dy 30.7:
                            // bottom becomes 469 (the compound int assignment truncates), and top
                            // becomes 1000 - 469 - 40 = 491.
                            if (deltaY > 0) {
                                bottomParams.height -= deltaY;
                                if (bottomParams.height < dragHeight) {
                                    bottomParams.height = dragHeight;
                                } else if (bottomParams.height > rootHeight - dragHeight) {
                                    bottomParams.height = rootHeight - dragHeight;
                                }
                                topParams.height = rootHeight - bottomParams.height - dragHeight;

                            } else {
                                // deltaY is zero or negative here, so adding it shrinks the top
                                // pane.
                                topParams.height += deltaY;
                                if (topParams.height < dragHeight) {
                                    topParams.height = dragHeight;
                                } else if (topParams.height > rootHeight - dragHeight) {
                                    topParams.height = rootHeight - dragHeight;
                                }
                                bottomParams.height = rootHeight - topParams.height - dragHeight;
                            }
                            // Both sets of params are applied again so the new heights take
                            // effect.
                            bottomScroll.setLayoutParams(bottomParams);
                            pContentWebView.setLayoutParams(topParams);
                            break;

                        default:
                            break;
                    }

                    return true;
                }
            });
        }
    }

    /**
     * Shows the correct answer only when answers may be checked. Otherwise it shows the
     * placeholder "未公布" in the main colour.
     */
    private void setRightAnswer(String rightAnswer) {
        //公布
        if (!canCheckAnswer) {
            rightAnswerText.setTextColor(context3.getResources().getColor(R.color.maincolor));
            rightAnswerText.setText("未公布");
        } else {
            rightAnswerText.setText(rightAnswer);
        }
    }

    /**
     * Fills the result row from the bean. A bean with no question does nothing.
     */
    @Override
    public void onAnswerReset() {
        if (question == null) {
            return;

        }
        // The submitted answer is preferred, with the in-progress selected answer as a fallback.
        // If both are empty, the text reads "未作答".
        String shownAnswer = TextUtils.isEmpty(question.getStudentAnswer()) ? question.getSelect_answer() : question.getStudentAnswer();
        myAnswerText.setText(TextUtils.isEmpty(shownAnswer) ? "未作答" : shownAnswer);
        scoreText.setText(String.format("得分%s", StringUtils.formatFloat(question.getStudentScore())));

        try {
            // Verdicts: a nonzero total equal to the student's score is right. A nonzero total
            // above a positive score is half right. Anything else is wrong, including every
            // question with a total of 0. For example, with total 4: a score of 4 is right, 2 is
            // half right and 0 is wrong.
            if (question.getScoreTotal() == 0 || question.getStudentScore() != question.getScoreTotal()) {
                if (question.getScoreTotal() != 0 && question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {
                    yesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth_error);
                    scoreLeftText.setText("半对");
                    scoreLeftText.setTextColor(context3.getResources().getColor(R.color.modul_main_yellow));
                    myAnswerText.setTextColor(context3.getResources().getColor(R.color.modul_main_yellow));
                } else {
                    yesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_error);
                    scoreLeftText.setText("错误");
                    scoreLeftText.setTextColor(context3.getResources().getColor(R.color.wrong_color));
                    myAnswerText.setTextColor(context3.getResources().getColor(R.color.wrong_color));

                }
            } else {
                yesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth);
                scoreLeftText.setText("正确");
                scoreLeftText.setTextColor(context3.getResources().getColor(R.color.maincolor));
                myAnswerText.setTextColor(context3.getResources().getColor(R.color.maincolor));

            }
        } catch (Exception e) {
            // If reading the scores throws, the right icon is shown and the label keeps whatever
            // text it already had.
            e.printStackTrace();
            yesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth);
        }

        // This runs after the verdict colouring, so when answers cannot be checked, the neutral
        // main colour overrides the verdict colour and the verdict and score are hidden.
        if (!canCheckAnswer) {
            yesOrNoImage.setVisibility(GONE);
            scoreLeftText.setVisibility(GONE);
            scoreText.setVisibility(GONE);
            myAnswerText.setTextColor(getResources().getColor(R.color.maincolor));
        } else {
            yesOrNoImage.setVisibility(VISIBLE);
            scoreLeftText.setVisibility(VISIBLE);
            scoreText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void bindData(final ResQuestionListBean question) {
        this.question = question;
        contentView = View.inflate(context3, R.layout.layout_modul_student_task_exercise_choose_view, null);
        bindViews();
        loadQuestionContent(this.question, contentWebView, true);
        setupDragLayout();
        addAudioPlayers(attachLayout, this.question.getAttachments());
        addChoiceOptions();
        this.addView(contentView);
    }

    @Override
    public void setAnswerVisible(boolean visible) {
        // This controls only whether the help button is enabled. The option rows are not affected.
        helpButton.setEnabled(visible);
    }

    @Override
    public void onIndexChanged(int visible) {
        // The argument is a View visibility constant and is applied to the correct-answer row.
        rightLayout.setVisibility(visible);
    }

    @Override
    public void onItemChanged(int visible) {
        // Applies the visibility constant to the student's answer row.
        studentChooseLayout.setVisibility(visible);
    }

    @Override
    public void onItemSelected(int visible) {
        // Applies the visibility constant to the verdict row.
        yesOrNoLayout.setVisibility(visible);
    }

    /**
     * Draws the stem WebView into an RGB_565 bitmap, with no alpha and two bytes per pixel, at the
     * WebView's current size.
     */
    @Override
    public Bitmap getBitmap() {
        View v = contentView.findViewById(R.id.content_webview);
        // Before layout the size is zero, and Bitmap.createBitmap rejects zero dimensions, so null
        // is returned instead.
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return null;
        }

        Bitmap b = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;

    }

    /**
     * 是否作答
     *
     * @param answerChecked
     */
    @Override
    public void setAnserEnable(final boolean answerChecked) {
        // The outer check reads the field set by setStudentAnserEnable. The click handler reads
        // the parameter, which shadows that field. Rows get their custom box drawable and click
        // handler only when the field is true.
        if (this.answerChecked) {
            for (int i = 0; i < optionViews.size(); i++) {
                View itemView = optionViews.get(i);
                final AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.select_checkbox);
                Drawable drawable = context3.getResources().getDrawable(R.drawable.modul_class_task_select_chackbox_button);
                // setCompoundDrawables does not size the drawable itself, so the bounds must be
                // set first or the box would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                checkBox.setCompoundDrawables(drawable, null, null, null);

                final int finalI = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the parameter is false, rows still take clicks but only show a
                        // toast saying the answer cannot be changed after submission.
                        if (!answerChecked) {
                            ToastUtils.showShortToast("已提交后，不可更改答案");
                            return;
                        }
                        // Every box is cleared and then only the tapped one is set, so the rows
                        // act as a single-choice group. The tap also replaces the bean's position
                        // and in-progress answer.
                        for (int j = 0; j < optionViews.size(); j++) {
                            AppCompatCheckBox checkBox = (AppCompatCheckBox) optionViews.get(j).findViewById(R.id.select_checkbox);

                            checkBox.setChecked(false);
                            if (j == finalI) {
                                checkBox.setChecked(true);
                                question.setPosition(j);
                                QustionsAnswers answers = new QustionsAnswers();
                                answers.setQuestionId(question.getQuestionId());
                                answers.setFilterType(question.getFilterType());
                                // The stored letter comes from the j-th entry of the bean's own
                                // choice list, using the original option rather than the
                                // reassigned one.
                                answers.setChooseAnswer(question.getChoiceList().get(j).getOption());
                                question.setDoingAnswers(answers);
                            }
                        }

                        if (question.getDoingAnswers() != null) {

                            // The event carries the whole bean, with its new in-progress answer,
                            // to subscribers on the default EventBus.
                            EventBus.getDefault().post(new ClassDoneQuetionEvent(true, question));
                        }
                    }
                });
            }
        }
        // This runs once while the rows are being set up, whatever the flag, and passes the answer
        // in progress at that moment. That answer can be null if nothing was chosen before.
        addToComplexAnswers(question.getDoingAnswers());


    }

    @Override
    public void setCanCheckAnswer(final boolean canCheckAnswer) {
        // setRightAnswer reads canCheckAnswer, so it runs after the base class has handled the new
        // value. It needs bindData to have set the question and bound the answer text.
        super.setCanCheckAnswer(canCheckAnswer);
        setRightAnswer(question.getAnswer());
    }

    @Override
    public void setStudentAnserEnable(final boolean answerChecked) {
        // This only stores the flag. Call it before setAnserEnable, which checks the flag to
        // decide whether option rows get click handlers.
        this.answerChecked = answerChecked;
    }
}
