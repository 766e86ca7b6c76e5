/*
 * Shows one true/false question: it renders the question HTML, and an optional parent material
 * passage, into WebViews, records the student's pick and later shows the graded result. bindData
 * must run first, because it sets question and rootView, binds the child views, loads content and
 * sets up the drag bar that other methods rely on. setStudentAnserEnable then decides whether
 * setAnserEnable wires the two choice buttons, and setCanCheckAnswer fills in the correct answer.
 * A pick is stored on the question's doing-answers object as "1" for true or "0" for false and is
 * posted on the default EventBus. onAnswerReset reads the stored answer and score to draw the
 * result row.
 */
package com.almevel.mumu_view.view.exercise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.event.ClassDoneQuetionEvent;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;
import com.almevel.template.R;

/**
 * 判断题作答视图
 */
public class ExerciseJudgeView extends BaseQuestionView {
    /**
     * onIndexChanged shows or hides rightLayout, and onItemChanged does the same for
     * studentChooseLayout.
     */
    RelativeLayout rightLayout, studentChooseLayout;
    /**
     * onItemSelected sets the visibility of the row that holds the two choice buttons.
     */
    LinearLayout yesOrNoLayout;
    WebView contentWebView;
    LinearLayout answerLayout;
    /**
     * answerRightText shows the correct answer from setRightAnswer; answerMyText shows the
     * student's answer from onAnswerReset.
     */
    TextView answerRightText, answerMyText;
    ImageView answerYesOrNoImage;
    TextView exercisesScoreText;

    /**
     * attachLayout holds the question's audio attachments; pAttachLayout holds the parent
     * material's attachments and is hidden when there is no parent.
     */
    LinearLayout attachLayout,pAttachLayout;

    /**
     * Shows the grade label (correct, half, wrong) next to the score text.
     */
    TextView exercisesScoreLeftText;
    //帮助页
    Button helpButton;
    /**
     * Holds what View.inflate returns in bindData; because this view is passed as the root, that
     * is this view itself.
     */
    private View rootView;
    private Context mContext;
    /**
     * Set only by bindData; setCanCheckAnswer, setAnserEnable and the help button all dereference
     * it.
     */
    private ResQuestionListBean question;
    /**
     * Passes null attributes; the layout is inflated later, in bindData.
     */
    public ExerciseJudgeView(Context context) {
        this(context, null);
    }

    /**
     * Keeps the context for resource colours and for the help dialog.
     */
    public ExerciseJudgeView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 更新选择状态
     *
     * @param choiceAnswer
     */
    private void updateChoiceState(final TextView YesText, final TextView NoText, String choiceAnswer) {
        // The chosen option is drawn disabled with white text and the other enabled in teal,
        // matching the click handlers: "0" (false) marks No as chosen and "1" marks Yes. Any other
        // value, including null, leaves both texts untouched.
        if ("0".equals(choiceAnswer)) {
            YesText.setEnabled(true);
            NoText.setEnabled(false);
            NoText.setTextColor(Color.WHITE);
            YesText.setTextColor(Color.parseColor("#33cccc"));
        } else if ("1".equals(choiceAnswer)) {
            YesText.setEnabled(false);
            NoText.setEnabled(true);
            NoText.setTextColor(Color.parseColor("#33cccc"));
            YesText.setTextColor(Color.WHITE);
        }
    }

    private WebView pContentWebView;
    private FrameLayout dragLayout;
    private ScrollView bottomScrollView;
    private LinearLayout rootContainer;

    /**
     * These are measured sizes cached by the layout listeners in initDragLayout; rootHeight and
     * dragHeight act as the bounds when the drag handler clamps heights.
     */
    private int bottomWidth, bottomHeight, pContentHeight, pContentWidth, rootHeight, dragHeight;
    /**
     * This is the last raw pointer position; each move event computes its delta against the
     * previous event, not against the first touch.
     */
    private float lastRawX, lastRawY, deltaX, deltaY;
    /**
     * These layout params are changed in place during a drag and then set back on their views so
     * the new heights take effect.
     */
    private LinearLayout.LayoutParams bottomParams, pContentParams;

    /**
     * Builds an HTML header in front of the question body and loads the result into the given
     * WebView. isshowNum is false for the parent material, so the material never shows a question
     * number.
     */
    private void loadQuestionContent(ResQuestionListBean questionlistbean, WebView webview, boolean isshowNum) {
        String content = "";
        // With a zero total score, or while student answering is off, no score is shown. The type
        // header then appears only when answerEnable is set; otherwise the content starts with no
        // header at all.
        if (questionlistbean.getScoreTotal() == 0 || !studentAnswerEnabled) {
            if (answerEnable) {
                if (getQuestionNumber(questionlistbean) != -1 && isshowNum) {
                    content = String.format("%s、<font color='#02C7AF'>(%s) </font><br/>",
                            getQuestionNumber(questionlistbean), questionlistbean.getQuestionTypeName());
                } else {
                    content = String.format("<font color='#02C7AF'>(%s) </font><br/>",
                            questionlistbean.getQuestionTypeName());
                }
            }
        } else {
            if (getQuestionNumber(questionlistbean) != -1 && isshowNum) {
                // A child of a material passage that has a positive old index shows that index
                // ("材料空") along with its score, but only when wrong-title numbering is switched
                // on.
                if (questionlistbean.getpBean() != null && questionlistbean.getOldQuestionIndex() > 0 && getShowWrongTitleNum()) {
                    content = String.format(Locale.getDefault(), "%s、<font color='#02C7AF'>(%s,材料空%d,本题%s分) </font><br/>",
                            getQuestionNumber(questionlistbean), questionlistbean.getQuestionTypeName(), questionlistbean.getOldQuestionIndex(),
                            questionlistbean.getScoreTotalStr());
                } else {
                    content = String.format("%s、<font color='#02C7AF'>(%s,本题%s分) </font><br/>",
                            getQuestionNumber(questionlistbean), questionlistbean.getQuestionTypeName(),
                            questionlistbean.getScoreTotalStr());
                }
            } else {
                content = String.format("<font color='#02C7AF'>(%s,本题%s分) </font><br/>", questionlistbean.getQuestionTypeName(),
                        questionlistbean.getScoreTotalStr());
            }
        }
        // word-break:break-all lets long unbroken strings wrap inside the narrow WebView.
        content = "<p style=\"word-break:break-all\">" + content + questionlistbean.getContent() + "</p>";
        // Only elements whose style is written exactly as 'max-width:100%' in single quotes get
        // height:auto, which keeps scaled images in proportion.
        String note = content.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");
        webview.setVisibility(View.VISIBLE);
        // There is no base URL, so the markup loads as UTF-8 HTML with no origin; relative links
        // in the content cannot resolve.
        webview.loadDataWithBaseURL(null, note, "text/html", "UTF-8", null);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //消费长按事件，屏蔽长按选择
        webview.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Looks up every child view in the inflated layout. It must run after inflation and before
     * initDragLayout, which uses pAttachLayout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void bindViews() {
        answerLayout = (LinearLayout) rootView.findViewById(R.id.answer_layout);
        answerRightText = (TextView) rootView.findViewById(R.id.answer_right);
        answerMyText = (TextView) rootView.findViewById(R.id.answer_my);
        answerYesOrNoImage = (ImageView) rootView.findViewById(R.id.answer_YesOrNo);
        yesOrNoLayout = (LinearLayout) rootView.findViewById(R.id.yesOrNo_Layout);
        rightLayout = (RelativeLayout) rootView.findViewById(R.id.right_layout);
        studentChooseLayout = (RelativeLayout) rootView.findViewById(R.id.studentChoose_layout);
        exercisesScoreText = (TextView) rootView.findViewById(R.id.exercises_score);
        contentWebView = (WebView) rootView.findViewById(R.id.content_webview);
        Utils.webViewRemoveApi(contentWebView);
        contentWebView.getSettings().setJavaScriptEnabled(true);

        attachLayout = (LinearLayout) rootView.findViewById(R.id.attach_layout);
        pAttachLayout = (LinearLayout) rootView.findViewById(R.id.p_attach_layout);
        exercisesScoreLeftText = (TextView) rootView.findViewById(R.id.exercises_score_left);

        helpButton = (Button) rootView.findViewById(R.id.help_b_s_btn);
        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current question and the answerEnabled flag as they are at
                // click time, not at bind time.
                new HelpDialog(mContext, question, answerEnabled).show();

            }
        });
    }

    /**
     * Sets up the parent material pane and a drag bar that splits rootContainer's height between
     * that pane and the bottom scroll area.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void initDragLayout() {
        pContentWebView = (WebView) rootView.findViewById(R.id.p_content_layout);
        pContentWebView.getSettings().setJavaScriptEnabled(true);

        dragLayout = (FrameLayout) rootView.findViewById(R.id.drag_layout);
        bottomScrollView = (ScrollView) rootView.findViewById(R.id.bottom_layout);
        rootContainer = (LinearLayout) rootView.findViewById(R.id.root_view);
        // A question with no parent material needs no splitter, so the material view, drag bar and
        // material attachments are hidden and no listeners are attached.
        if (question.getpBean() == null) {
            pContentWebView.setVisibility(View.GONE);
            dragLayout.setVisibility(View.GONE);
            pAttachLayout.setVisibility(View.GONE);
            return;
        }
        loadQuestionContent(question.getpBean(), pContentWebView, false);
        addAudioPlayers(pAttachLayout, question.getpBean().getAttachments());
        bottomParams = (LinearLayout.LayoutParams) bottomScrollView.getLayoutParams();
        pContentParams = (LinearLayout.LayoutParams) pContentWebView.getLayoutParams();
        // The material pane starts 200dp tall; its real measured height replaces this value in the
        // pane's layout listener.
        pContentParams.height = DisplayUtil.dip2px(getContext(), 200);
        pContentWebView.setLayoutParams(pContentParams);

        bottomScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bottomWidth = bottomScrollView.getWidth();
                        bottomHeight = bottomScrollView.getHeight();
                        // Copying the measured height into the params means the first drag
                        // subtracts from the real size, not from a wrap or match constant.
                        bottomParams.height = bottomHeight;
                        LogUtil.d("size: ", "btlw " + bottomWidth + " btlh " + bottomHeight);
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // rootHeight is the total height shared by the two panes and the drag bar;
                        // each drag step solves for one pane from it.
                        rootHeight = rootContainer.getHeight();
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        dragLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // dragHeight is both the smallest height a pane may have and the amount
                        // subtracted from rootHeight.
                        dragHeight = dragLayout.getHeight();
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        pContentWebView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        pContentWidth = pContentWebView.getWidth();
                        pContentHeight = pContentWebView.getHeight();
                        // This replaces the 200dp starting value with the laid-out height so
                        // dragging up starts from what is shown.
                        pContentParams.height = pContentHeight;
                        LogUtil.d("size: ", "tlw " + pContentWidth + " tlh " + pContentHeight);
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        dragLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // deltaY is positive when the finger moves down, which widens the top
                        // pane.
                        deltaY = event.getRawY() - lastRawY;
                        deltaX = event.getRawX() - lastRawX;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        Log.d("size: ", "dy " + deltaY + " dx " + deltaX);
                        //按拖动方向调整一个框框的高度，另一个框框占用剩余的高度
                        if (deltaY > 0) {
                            // Example: with rootHeight 1000, dragHeight 40 and bottom 400, a drag
                            // of 50 down gives bottom 350, and the top pane becomes 1000 - 350 -
                            // 40 = 610.
                            bottomParams.height = (int) (bottomParams.height - deltaY);
                            //底部框框不允许小于拖动条的高度
                            if (bottomParams.height < dragHeight) {
                                bottomParams.height = dragHeight;
                            }
                            //底部框框不允许大于根布局减去拖动条的高度
                            else if (bottomParams.height > rootHeight - dragHeight) {
                                bottomParams.height = rootHeight - dragHeight;
                            }
                            // Deriving the top pane from the clamped bottom height keeps the two
                            // panes plus the bar summing to rootHeight.
                            pContentParams.height = rootHeight - bottomParams.height - dragHeight;
                        } else {
                            //顶部框框不允许小于拖动条的高度
                            pContentParams.height = (int) (pContentParams.height + deltaY);
                            if (pContentParams.height < dragHeight) {
                                pContentParams.height = dragHeight;
                            }
                            //顶部框框不允许大于根布局减去拖动条的高度
                            else if (pContentParams.height > rootHeight - dragHeight) {
                                pContentParams.height = rootHeight - dragHeight;
                            }
                            bottomParams.height = rootHeight - pContentParams.height - dragHeight;
                        }
                        // Both params must be reapplied; changing the fields alone does not
                        // trigger a relayout.
                        bottomScrollView.setLayoutParams(bottomParams);
                        pContentWebView.setLayoutParams(pContentParams);
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }

                // Consuming every event, ACTION_DOWN included, keeps the following MOVE events
                // coming to this listener.
                return true;
            }
        });


    }

    /**
     * The correct answer may arrive as "0"/"1" or as the Chinese words for wrong/right; any other
     * value shows as empty text. When answers are not yet viewable, the word for "not published"
     * is shown in the main colour.
     */
    private void setRightAnswer(String answer){

        String AnswerTextStr = "";
        if (canCheckAnswer) {
            if ("0".equals(answer) || "错误".equals(answer)) {
                AnswerTextStr = "错误";
            } else if ("1".equals(answer) || "正确".equals(answer)) {
                AnswerTextStr = "正确";
            }
            answerRightText.setText(AnswerTextStr);
        } else {
            //没有设置可查看的情况下，答案显示为未公布
            answerRightText.setTextColor(mContext.getResources().getColor(R.color.maincolor));
            answerRightText.setText("未公布");


        }
    }

    /**
     * Draws the student's saved answer, score and grade from the question. It returns early before
     * bindData, while question is still null.
     */
    @Override
    public void onAnswerReset() {
        if (question == null) {
            return;
        }

        String AnswerTextStr = "";
        // Only "0" and "1" map to a label; null, empty or any other value falls through to the
        // "not answered" text in the wrong colour.
        if ("0".equals(question.getStudentAnswer())) {
            AnswerTextStr = "错误";
        } else if ("1".equals(question.getStudentAnswer())) {
            AnswerTextStr = "正确";
        }
        if (TextUtils.isEmpty(AnswerTextStr)) {
            answerMyText.setText(TextUtils.isEmpty(AnswerTextStr) ? "未作答" : AnswerTextStr);
            answerMyText.setTextColor(mContext.getResources().getColor(R.color.wrong_color));
        } else {
            answerMyText.setText(TextUtils.isEmpty(AnswerTextStr) ? "未作答" : AnswerTextStr);
        }
        answerMyText.setText(TextUtils.isEmpty(AnswerTextStr) ? "未作答" : AnswerTextStr);
        // The score line is filled even when it will be hidden at the end because answers are not
        // viewable.
        exercisesScoreText.setText(String.format("得分%s", StringUtils.formatFloat(question.getStudentScore())));
        try {
            // Example: with total 2, a score of 2 is correct, 1 is half, and 0 is wrong. A total
            // of 0 always lands in the wrong branch.
            if (question.getScoreTotal() != 0 &&
                    question.getStudentScore() == question.getScoreTotal()) {
                answerYesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth);
                exercisesScoreLeftText.setText("正确");
                exercisesScoreLeftText.setTextColor(mContext.getResources().getColor(R.color.maincolor));
                answerMyText.setTextColor(mContext.getResources().getColor(R.color.maincolor));
            }
            else if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {
                // A partial score, above zero but below the total, is shown in yellow as half
                // right.
                answerYesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth_error);
                exercisesScoreLeftText.setText("半对");
                exercisesScoreLeftText.setTextColor(mContext.getResources().getColor(R.color.modul_main_yellow));
                answerMyText.setTextColor(mContext.getResources().getColor(R.color.modul_main_yellow));
            }

            else {
                answerYesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_error);
                exercisesScoreLeftText.setText("错误");
                exercisesScoreLeftText.setTextColor(mContext.getResources().getColor(R.color.wrong_color));
                // The student's answer turns red only when answers are viewable; otherwise it
                // stays in the main colour so nothing hints at the grade.
                if (canCheckAnswer) {
                    answerMyText.setTextColor(mContext.getResources().getColor(R.color.wrong_color));
                } else {
                    answerMyText.setTextColor(mContext.getResources().getColor(R.color.maincolor));
                }
            }
        } catch (Exception mmm) {

            mmm.printStackTrace();
            // If grading throws, the correct-answer image is shown.
            answerYesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth);
        }

        // When answers cannot be viewed, the grade icon, grade label and score are hidden, and the
        // student's answer is reset to the main colour.
        if (!canCheckAnswer) {
            answerYesOrNoImage.setVisibility(View.GONE);
            exercisesScoreLeftText.setVisibility(View.GONE);
            exercisesScoreText.setVisibility(View.GONE);
            answerMyText.setTextColor(this.getResources().getColor(R.color.maincolor));
        } else {
           answerYesOrNoImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point: it inflates the layout into this view, binds the children, loads the question
     * and its attachments, then sets up the material pane.
     */
    @Override
    public void bindData(ResQuestionListBean bean) {
        question = bean;
        rootView = View.inflate(mContext, R.layout.layout_modul_student_task_exercise_judge_view, this);
        bindViews();
        loadQuestionContent(question, contentWebView, true);
        addAudioPlayers(attachLayout, question.getAttachments());
        // This runs last because it needs question, the bound views and pAttachLayout, and returns
        // early when there is no parent material.
        initDragLayout();
    }

    /**
     * Despite its name, this only enables or disables the help button.
     */
    @Override
    public void setAnswerVisible(boolean isnormal) {
        helpButton.setEnabled(isnormal);
    }

    @Override
    public void onIndexChanged(int visibility) {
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
     * Snapshots the question WebView only; it returns null until layout has given that view a
     * non-zero size.
     */
    @Override
    public Bitmap getBitmap() {
        View view = rootView.findViewById(R.id.content_webview);
        if (view.getWidth() != 0 && view.getHeight() != 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * enabled is captured by both click handlers. When it is false, the buttons still show the
     * saved choice, but each click only shows a toast that answers cannot be changed after
     * submission.
     */
    @Override
    public void setAnserEnable(final boolean enabled) {
        // answerChecked is set by setStudentAnserEnable, so that call must come before this one.
        // When it is false, the answer row is hidden and no doing-answers object is created.
        if (answerChecked) {
            final TextView yesText = (TextView) rootView.findViewById(R.id.exercises_judge_yes);
            final TextView noText = (TextView) rootView.findViewById(R.id.exercises_judge_no);
            //检查当前有没回答过，有则更新状态，没有则重新生成QustionsAnswers
            QustionsAnswers qustionsAnswers = question.getDoingAnswers();
            // Reuses an existing doing-answers object so a pick survives rebinding. A new one
            // starts from the saved student answer, if there is one, and is stored back on the
            // question.
            if (question.getDoingAnswers() == null) {
                qustionsAnswers = new QustionsAnswers();
                qustionsAnswers.setQuestionId(question.getQuestionId());
                qustionsAnswers.setFilterType(question.getFilterType());
                if (!TextUtils.isEmpty(question.getStudentAnswer())) {
                    qustionsAnswers.setChoiceAnswer(question.getStudentAnswer());
                }
                question.setDoingAnswers(qustionsAnswers);
            }
            // Shows the current pick before the listeners are attached.
            updateChoiceState(yesText, noText, qustionsAnswers.getChoiceAnswer());

            //正确
            yesText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!enabled) {
                        ToastUtils.showShortToast("已提交后，不可更改答案");
                        return;
                    }

                    yesText.setEnabled(false);
                    noText.setEnabled(true);
                    yesText.setTextColor(Color.WHITE);
                    noText.setTextColor(Color.parseColor("#33cccc"));
                    // Yes writes "1" and No writes "0", the same encoding updateChoiceState and
                    // onAnswerReset read.
                    question.getDoingAnswers().setChoiceAnswer("1");
                    // Every accepted click posts the question, not only the first one.
                    EventBus.getDefault().post(new ClassDoneQuetionEvent(true, question));
                }
            });

            //错误
            noText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!enabled) {
                        ToastUtils.showShortToast("已提交后，不可更改答案");
                        return;
                    }

                    yesText.setEnabled(true);
                    noText.setEnabled(false);
                    yesText.setTextColor(Color.parseColor("#33cccc"));
                    noText.setTextColor(Color.WHITE);
                    question.getDoingAnswers().setChoiceAnswer("0");
                    EventBus.getDefault().post(new ClassDoneQuetionEvent(true, question));

                }
            });
        } else {
            answerLayout.setVisibility(View.GONE);
        }
        // This runs in both branches; when answerChecked is false and the question had no
        // doing-answers object, it passes null.
        addToComplexAnswers(question.getDoingAnswers());
    }


    /**
     * super runs first so canCheckAnswer is updated before setRightAnswer reads it; question must
     * already be set by bindData.
     */
    @Override
    public void setCanCheckAnswer(boolean canCheck) {
        super.setCanCheckAnswer(canCheck);
        setRightAnswer(question.getAnswer());
    }

    /**
     * This only stores the flag; it takes effect on the next setAnserEnable call.
     */
    @Override
    public void setStudentAnserEnable(boolean enabled) {
        this.answerChecked = enabled;
    }
}
