/*
 * Shows a fill-in-the-blank question and collects the student's answer for each blank. bindData
 * inflates the layout, binds the child views, builds the optional material panel and renders the
 * question HTML into a WebView. When there is a parent material, it sits in a WebView above the
 * question, and dragging a bar between them resizes both. setAnserEnable adds one text field per
 * blank; each edit is written into the question's doing-answers array and posted as a
 * ClassDoneQuetionEvent. onAnswerReset and setCanCheckAnswer show the graded answers, the score
 * and the reference answers, and they read views that only bindData binds, so bindData must run
 * first.
 */
package com.almevel.mumu_view.view.exercise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.event.ClassDoneQuetionEvent;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.MyTagHandler2;
import com.almevel.mumuclass.lib_common.view.UrlImageGetter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

/**
 * 填空题view
 */
public class BlankExerciseView extends BaseQuestionView {

    /**
     * Bar between the material WebView and the question scroll view; touches on it resize both
     * panes.
     */
    private FrameLayout dragLayout;
    private ScrollView bottomScrollView;
    private LinearLayout rootLayout;
    /**
     * Sizes cached by one-shot global layout listeners; the drag handler reads rootHeight and
     * dragHeight as its limits.
     */
    private int bottomWidth;
    private int bottomHeight;
    private int topHeight;
    private int topWidth;
    private int rootHeight;
    private int dragHeight;
    /**
     * Raw screen coordinates of the last touch event, so each ACTION_MOVE adds only the distance
     * moved since the event before it.
     */
    private float lastRawX;
    private float lastRawY;
    private float deltaX;
    private float deltaY;
    /**
     * Layout params kept between drags so heights build up across moves instead of being read back
     * from the views.
     */
    private LinearLayout.LayoutParams bottomParams;
    private LinearLayout.LayoutParams topParams;
    private WebView pContentWebView;

    LinearLayout pAttachLayout;

    LinearLayout answerLayout;

    /**
     * Number of blanks, taken from the size of the reference answer list in setAnserEnable; 0 when
     * the question has no answer text.
     */
    int blankCount = 0;

    LinearLayout yesOrNoLayout;

    TextView scoreText;

    TextView scoreLeftText;

    LinearLayout rightLayout;

    LinearLayout studentChooseLayout;

    LinearLayout myAnswerLayout;

    LinearLayout rightAnswerLayout;

    WebView contentWebView;

    LinearLayout attachLayout;

    ResQuestionListBean question;

    View itemView;

    /**
     * Created on the thread that builds the view, so Runnables posted to it run on that thread's
     * looper.
     */
    Handler handler = new Handler();

    Button helpButton;

    Context context;


    public BlankExerciseView(Context context) {
        // Passes null attributes to the two-argument constructor, which keeps the context for
        // inflating and resource lookups.
        this(context, null);
    }

    public BlankExerciseView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 绑定数据 显示题目
     */
    private void renderQuestion(ResQuestionListBean bean, WebView webView,boolean ifShowQunumber) {
        // The heading prefix is chosen in this order. With a nonzero total score and
        // studentAnswerEnabled, it has the number, type and score, plus the material index when
        // the question has a parent and getShowWrongTitleNum allows it. Otherwise, when
        // answerEnable is set, it has only the number and type. Otherwise it stays empty and only
        // the content is shown. For example, question 3, "填空题", worth 5 points, with no parent,
        // renders as "3、(填空题,本题5分)".
        String s = "";
        if (bean.getScoreTotal() != 0 && studentAnswerEnabled) {
            // A question number of -1 means the question has none, so the number and its separator
            // are left out.
            if (getQuestionNumber(bean) != -1 && ifShowQunumber) { // 有题号且显示题号
                if (bean.getpBean() != null && bean.getOldQuestionIndex() > 0&&getShowWrongTitleNum()) {
                    s = String.format(Locale.getDefault(), "%s、<font color='#02C7AF'>(%s,材料空%d,本题%s分) </font><br/>",
                            getQuestionNumber(bean), bean.getQuestionTypeName(), bean.getOldQuestionIndex(), bean.getScoreTotalStr());
                } else {
                    s = String.format("%s、<font color='#02C7AF'>(%s,本题%s分) </font><br/>", getQuestionNumber(bean),
                            bean.getQuestionTypeName(), bean.getScoreTotalStr());
                }
            } else {
                s = String.format("<font color='#02C7AF'>(%s,本题%s分) </font><br/>", bean.getQuestionTypeName(), bean.getScoreTotalStr());
            }
        } else if (answerEnable) {
            if (getQuestionNumber(bean) != -1 && ifShowQunumber) { // 有题号且显示题号
                s = String.format("%s、<font color='#02C7AF'>(%s) </font><br/>", getQuestionNumber(bean), bean.getQuestionTypeName());
            } else {
                s = String.format("<font color='#02C7AF'>(%s) </font><br/>", bean.getQuestionTypeName());
            }
        }

        // The heading and the body share one paragraph, and word-break lets long unbroken strings
        // wrap inside the WebView.
        String contentHtml = s+ bean.getContent();
        contentHtml = "<p style=\"word-break:break-all\">" + contentHtml + "</p>";
        // Adds height:auto to images limited to max-width:100%, so they keep their aspect ratio
        // when scaled down.
        contentHtml = contentHtml.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");// 使图片适应屏幕width
        webView.setVisibility(VISIBLE);
        // With a null base URL, relative links in the content have nothing to resolve against, so
        // images need absolute URLs.
        webView.loadDataWithBaseURL(null, contentHtml, "text/html", "UTF-8", null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) { // 禁止长按选择
                // Returning true consumes the long press, so the WebView never starts text
                // selection.
                return true;
            }
        });
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void bindViews() {
        // Every lookup runs against itemView, so bindData must inflate it before calling this.
        answerLayout = (LinearLayout) itemView.findViewById(R.id.answer_layout);
        yesOrNoLayout = (LinearLayout) itemView.findViewById(R.id.yesOrNo_Layout);
        rightLayout = (LinearLayout) itemView.findViewById(R.id.right_layout);
        studentChooseLayout = (LinearLayout) itemView.findViewById(R.id.studentChoose_layout);
        myAnswerLayout = (LinearLayout) itemView.findViewById(R.id.myAnswerLayout);
        rightAnswerLayout = (LinearLayout) itemView.findViewById(R.id.rightAnswerLayout);
        
        scoreText = (TextView) itemView.findViewById(R.id.blanks_exercises_score);
        contentWebView = (WebView) itemView.findViewById(R.id.content_webview);
        // Utils.webViewRemoveApi is applied to contentWebView before JavaScript is turned on.
        Utils.webViewRemoveApi(contentWebView);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        attachLayout = (LinearLayout) itemView.findViewById(R.id.attach_layout);

        pAttachLayout = (LinearLayout) itemView.findViewById(R.id.p_attach_layout);
        
        scoreLeftText = (TextView) itemView.findViewById(R.id.choose_exercises_score_left);

        helpButton = (Button) itemView.findViewById(R.id.help_b_s_btn);
        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current question and answerEnabled at click time, not at
                // bind time.
                HelpDialog helpDialog = new HelpDialog(context,question,answerEnabled);
                helpDialog.show();
            }
        });
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void setupDragLayout() {
        // Needs pAttachLayout from bindViews, and the question from bindData, so it runs after
        // both.
        pContentWebView = (WebView) itemView.findViewById(R.id.p_content_layout);
        pContentWebView.getSettings().setJavaScriptEnabled(true);
        dragLayout = (FrameLayout) itemView.findViewById(R.id.drag_layout);
        bottomScrollView = (ScrollView) itemView.findViewById(R.id.bottom_layout);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root_view);
        
        // Without a parent material, the whole split panel is hidden and none of the drag
        // listeners are installed.
        if (question.getpBean() == null) {
            pContentWebView.setVisibility(GONE);
            dragLayout.setVisibility(GONE);
            pAttachLayout.setVisibility(GONE);
            return;
        }

        // The material is rendered without a question number, through the same heading rules as
        // the question.
        renderQuestion(question.getpBean(), pContentWebView,false);
        addAudioPlayers(pAttachLayout,question.getpBean().getAttachments());


        bottomParams = ((LinearLayout.LayoutParams) bottomScrollView.getLayoutParams());
        topParams = ((LinearLayout.LayoutParams) pContentWebView.getLayoutParams());
        // The material pane starts at 200 dp. Its real height is read back later by the layout
        // listener.
        topParams.height = DisplayUtil.dip2px(getContext(), 200);
        pContentWebView.setLayoutParams(topParams);

        // The four listeners each record one size after the first layout pass and then unregister,
        // so later layouts never overwrite the heights that dragging sets.
        bottomScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                bottomWidth = bottomScrollView.getWidth();
                bottomHeight = bottomScrollView.getHeight();
                bottomParams.height = bottomHeight;
                LogUtil.d("size: ", "btlw " + bottomWidth + " btlh " + bottomHeight);
                // Removes the listener through this view's observer rather than the scroll view's.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootHeight = rootLayout.getHeight();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        dragLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                dragHeight = dragLayout.getHeight();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        pContentWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                topWidth = pContentWebView.getWidth();
                topHeight = pContentWebView.getHeight();
                topParams.height = topHeight;
                LogUtil.d("size: ", "tlw " + topWidth + " tlh " + topHeight);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        
        // Dragging keeps topHeight + bottomHeight + dragHeight equal to rootHeight, and neither
        // pane goes below dragHeight. Example with rootHeight 1000 and dragHeight 40: bottom 500
        // and a 30 px downward move give bottom 470 and top 1000 - 470 - 40 = 490.
        dragLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        deltaY = event.getRawY() - lastRawY;
                        deltaX = event.getRawX() - lastRawX;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        Log.d("size: ", "dy " + deltaY + " dx " + deltaX);
                        // A positive deltaY means the finger moved down, so the bottom pane
                        // shrinks first and the top pane takes what is left. Otherwise the top
                        // pane changes first.
                        if (deltaY > 0) { // down
                            // Clamped to the range [dragHeight, rootHeight - dragHeight] before
                            // the other pane is derived, so the derived pane stays at least
                            // dragHeight.
                            bottomParams.height = (int) (bottomParams.height - deltaY);
                            if (bottomParams.height < dragHeight) {
                                bottomParams.height = dragHeight;
                            } else if (bottomParams.height > rootHeight - dragHeight) {
                                bottomParams.height = rootHeight - dragHeight;
                            }
                            topParams.height = rootHeight - bottomParams.height - dragHeight;
                        } else { //up
                            // deltaY is zero or negative here. Adding it shrinks the top pane, for
                            // example from 490 by 30 to 460, which leaves the bottom pane at 1000
                            // - 460 - 40 = 500.
                            topParams.height = (int) (topParams.height + deltaY);
                            if (topParams.height < dragHeight) {
                                topParams.height = dragHeight;
                            } else if (topParams.height > rootHeight - dragHeight) {
                                topParams.height = rootHeight - dragHeight;
                            }
                            bottomParams.height = rootHeight - topParams.height - dragHeight;
                        }
                        // Setting the changed params again is what makes both panes lay out with
                        // the new heights.
                        bottomScrollView.setLayoutParams(bottomParams);
                        pContentWebView.setLayoutParams(topParams);
                    }
                    break;
                }
                // Consuming every event keeps the bar receiving the MOVE events that follow each
                // DOWN.
                return true;
            }

        });
    }

    private void showRightAnswers() {
        // Cleared first, so calling this again replaces the answers instead of adding more.
        rightAnswerLayout.removeAllViews();
        // While answers are not released, the only content is a "未公布" label in the main color.
        if (!canCheckAnswer) {
            TextView noCanCheckText = new TextView(context);
            noCanCheckText.setTextColor(context.getResources().getColor(R.color.maincolor));
            noCanCheckText.setText("未公布");
            noCanCheckText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rightAnswerLayout.addView(noCanCheckText);
            return;
        }
        List<String> answers = question.getAnswerList();
        // StringUtils.getListSize is used for the bound, and answers.size() is only called inside
        // the loop, after at least one pass.
        for (int i = 0; i < StringUtils.getListSize(answers); i++) {
            View answerView = View.inflate(context, R.layout.layout_modul_task_class_blank_answer, null);
            HtmlTextView answerMy = (HtmlTextView) answerView.findViewById(R.id.answer_my);
            ImageView yes_or_no = (ImageView) answerView.findViewById(R.id.answer_YesOrNo);
            TextView number = (TextView) answerView.findViewById(R.id.number);
            number.setText(String.format(Locale.getDefault(), "%d", i + 1));
            // A single blank shows no "1" index, since there is nothing to tell apart.
            if (answers.size() <= 1) {
                number.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the icon's space, so reference rows line up with
            // the student's rows.
            yes_or_no.setVisibility(View.INVISIBLE);
            answerMy.setHtmlFromString(answers.get(i), false);
            answerMy.setTextColor(context.getResources().getColor(R.color.maincolor));
            rightAnswerLayout.addView(answerView);
        }
    }

    private void showMyAnswers() {
        myAnswerLayout.removeAllViews();
        // One row per recorded student blank answer. The count comes from the answer records, not
        // from blankCount.
        int answerSize = StringUtils.getListSize(question.getStudentBlankAnswerVOs());
        for (int i = 0; i < answerSize; i++) {
            View answerView = View.inflate(context, R.layout.layout_modul_task_class_blank_answer, null);
            HtmlTextView answerMy = (HtmlTextView) answerView.findViewById(R.id.answer_my);
            ImageView answerYesOrNo = (ImageView) answerView.findViewById(R.id.answer_YesOrNo);
            TextView number = (TextView) answerView.findViewById(R.id.number);
            number.setText(String.format(Locale.getDefault(), "%d", i + 1));
            if (answerSize == 1) {
                number.setVisibility(View.GONE);
            } else {
                number.setVisibility(View.VISIBLE);
            }
            // The correctness icons and colors appear only once answers can be checked; before
            // that every row uses the main color and has no icon.
            if (canCheckAnswer) {
                answerYesOrNo.setVisibility(View.VISIBLE);
                if ("未作答".equals(question.getStudentBlankAnswerVOs().get(i).getSingleAnswer())) {
                    answerMy.setTextColor(getResources().getColor(R.color.wrong_color));
                }
                // Only a status of exactly "0" counts as correct. Any other value, null included,
                // shows the error icon and the wrong color.
                if (!"0".equals(question.getStudentBlankAnswerVOs().get(i).getSingleStatus())) {
                    answerYesOrNo.setImageResource(R.drawable.modul_class_task_answer_error);
                    answerMy.setTextColor(getResources().getColor(R.color.wrong_color));
                } else {
                    answerYesOrNo.setImageResource(R.drawable.modul_class_task_answer_rigth);
                    answerMy.setTextColor(context.getResources().getColor(R.color.maincolor));
                }
            } else {
                answerYesOrNo.setVisibility(View.GONE);
                answerMy.setTextColor(context.getResources().getColor(R.color.maincolor));
            }
            answerMy.setHtmlFromString(question.getStudentBlankAnswerVOs().get(i).getSingleAnswer(), false);
            myAnswerLayout.addView(answerView);
        }
    }


    /**
     * 聚焦到未答得填空
     */
    private void focusEmptyBlank() {
        // Scans the blanks in order and stops at the first empty one, so at most one field takes
        // focus and opens the keyboard.
        for (int i = 0; i < answerLayout.getChildCount(); i++) {
            final TextInputEditText editText = (TextInputEditText) answerLayout.getChildAt(i).findViewById(R.id.editText);
            if (TextUtils.isEmpty(editText.getText())) {
                editText.setFocusable(true);
                // Moves the cursor to the end of the text, which is empty here.
                editText.setSelection(editText.getText().length());
                editText.requestFocus();
                // The keyboard request is posted 100 ms after requestFocus instead of being made
                // straight away.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    }
                }, 100);
                break;
            }
        }
    }

    @Override
    public void onAnswerReset() {
        // Does nothing before bindData, since the answer rows and score views need a bound
        // question.
        if (question == null) {
            return;
        }
        showMyAnswers();
        scoreText.setText(String.format("得分%s", StringUtils.formatFloat(question.getStudentScore())));
        try{
            // The score is compared exactly. With a total of 10, a student score of 10 gives "正确",
            // 4 gives "半对", and 0 gives "错误". A total of 0 always falls through to "错误".
            if (question.getScoreTotal() != 0 && question.getStudentScore() == question.getScoreTotal()) {// 满分就是正确
                scoreLeftText.setText("正确");
                scoreLeftText.setTextColor(context.getResources().getColor(R.color.maincolor));
            } else if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {//0-满分 半对
                scoreLeftText.setText("半对");
                scoreLeftText.setTextColor(context.getResources().getColor(R.color.modul_main_yellow));
            } else {									//错误
                scoreLeftText.setText("错误");
                scoreLeftText.setTextColor(context.getResources().getColor(R.color.wrong_color));
            }
        }catch (Exception e ){
            e.printStackTrace();
        }

        // The score views are filled in first and then hidden while answers cannot be checked.
        if (!canCheckAnswer) {
            scoreLeftText.setVisibility(GONE);
            scoreText.setVisibility(GONE);
        }
    }

    @Override
    public void bindData(ResQuestionListBean ResQuestionListBean) {
        // The fields must be set in this order: the question before itemView, itemView before the
        // view lookups, and the lookups before rendering.
        this.question = ResQuestionListBean;
        itemView = View.inflate(context, R.layout.layout_module_student_task_exercise_blanks_view, null);
        bindViews();
        setupDragLayout();
        renderQuestion(question, contentWebView,true);
        addAudioPlayers(attachLayout,question.getAttachments());

        // The inflated layout is added last, after all of its content has been set up.
        this.addView(itemView);
    }

    @Override
    public void setAnswerVisible(boolean answerEnabled) {
        // Enables or disables only the help button; the answer views stay as they are.
        helpButton.setEnabled(answerEnabled);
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
     
    @Override
    public Bitmap getBitmap() {
        // Captures only the question WebView, at its current laid-out size, and not the material
        // pane or the answer fields.
        View view = itemView.findViewById(R.id.content_webview); // 仅对可视区域截图
        // Before the first layout the size is zero, and createBitmap would throw, so null is
        // returned instead.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // RGB_565 uses 2 bytes per pixel and has no alpha. A 1080×600 view takes 1,296,000 bytes.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    @Override
    public void setAnserEnable(boolean enable) {
        // Reset on every call, so a question without answer text ends up with zero blanks and no
        // input fields.
        blankCount = 0;
        if (!TextUtils.isEmpty(question.getAnswer())) {
            blankCount = question.getAnswerList().size();
        }
        // A missing array, or one whose length no longer matches blankCount, is replaced with
        // empty strings, and its old contents are dropped. For example, 3 reference answers and a
        // stored array of length 2 give ["", "", ""].
        if (question.getDoingAnswers() == null || question.getDoingAnswers().getBlankAnswers() == null ||
                question.getDoingAnswers().getBlankAnswers().length != blankCount) { // 初始化
            String[] blanksAnswer = new String[blankCount];
            for (int j = 0; j < blanksAnswer.length; j++) {
                blanksAnswer[j] = "";
            }
            QustionsAnswers doingAnswers = new QustionsAnswers();
            doingAnswers.setFilterType(question.getFilterType());
            doingAnswers.setQuestionId(question.getQuestionId());
            doingAnswers.setBlankAnswers(blanksAnswer);
            question.setDoingAnswers(doingAnswers);
        }
        
        // answerChecked comes from setStudentAnserEnable, so that must be called before this
        // method for the input fields to appear.
        if (answerChecked) {
            answerLayout.setVisibility(View.VISIBLE);
            answerLayout.removeAllViews();
            for (int i = 0; i < question.getDoingAnswers().getBlankAnswers().length; i++) {
                View answerView = View.inflate(context, R.layout.item_modul_task_student_exercises_blanks_view, null);
                TextInputLayout inputLayout = (TextInputLayout) answerView.findViewById(R.id.editLayout);
                final TextInputEditText editText = (TextInputEditText) answerView.findViewById(R.id.editText);
                // The hints number the blanks from 1, as in "第1空".
                inputLayout.setHint("第" + (i + 1) + "空");
                CharSequence fromHtml;
                // Outside review status the field is read-only and shows the submitted answer
                // stored at the same index. In review status it shows the in-progress HTML, with
                // images and custom tags parsed.
                if (!QuestionUtils.isReviewStatus(detailBean)) {
                    editText.setEnabled(false);
                    fromHtml = question.getStudentBlankAnswers().get(i).getSingleAnswer();
                } else {
                    fromHtml = Html.fromHtml(question.getDoingAnswers().getBlankAnswers()[i], new UrlImageGetter(editText, getContext()), new MyTagHandler2(getContext()));// 解析html文字
                }
                // The text is set before the watcher is added, so filling in the stored answer
                // neither writes back nor posts an event.
                editText.setText(fromHtml);
                // The loop index is copied to a final variable so each watcher writes only to its
                // own slot in the array.
                final int finalI = i;
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Once answers are locked, an edit only shows a toast and is not stored.
                        if (!enable) {
                            ToastUtils.showShortToast("已提交后，不可更改答案");
                            return;
                        }
                        // Fires only when the first character typed into an empty, focused field
                        // is an upper-case letter, because answers are case-sensitive.
                        if (before == 0 && editText.isFocused() && s.length() == 1 && Character.isUpperCase(s.charAt(0))) {
                            Toast.makeText(context, "答案区分大小写,您首字母选择了大写哦", Toast.LENGTH_LONG).show();
                        }
                        // 答案数组与空数不一致时重建
                        if (question.getDoingAnswers() == null || question.getDoingAnswers().getBlankAnswers() == null ||
                                question.getDoingAnswers().getBlankAnswers().length != blankCount) {
                            String[] strings = new String[blankCount];
                            QustionsAnswers answers = new QustionsAnswers();
                            answers.setFilterType(question.getFilterType());
                            answers.setQuestionId(question.getQuestionId());
                            answers.setBlankAnswers(strings);
                            question.setDoingAnswers(answers);
                        }
                        // Each keystroke overwrites this blank's slot with the field's whole
                        // current text.
                        question.getDoingAnswers().getBlankAnswers()[finalI] = s.toString();

                        // Posts false while blanksIsEmpty reports the answers as empty and true
                        // otherwise, on every change.
                        if(question.getDoingAnswers().blanksIsEmpty()){
                            EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));
                        }else {
                            EventBus.getDefault().post(new ClassDoneQuetionEvent(true, question));
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                answerLayout.addView(answerView);
            }
            // When editing is disabled, the first empty blank is still focused and the keyboard
            // requested.
            if (!enable) {
                focusEmptyBlank();
            }
        } else {
            answerLayout.setVisibility(GONE);
        }
        // Runs whether or not the fields were built, so the doing answers created above always
        // reach addToComplexAnswers.
        addToComplexAnswers(question.getDoingAnswers());
    }
    
    @Override
    public void setCanCheckAnswer(boolean canCheckAnswer) {
        // The flag is stored through the base class first, because showRightAnswers reads
        // canCheckAnswer.
        super.setCanCheckAnswer(canCheckAnswer);
        showRightAnswers();
    }

    @Override
    public void setStudentAnserEnable(boolean answerChecked) {
        // Only stores the flag. It takes effect the next time setAnserEnable builds or hides the
        // input fields.
        this.answerChecked = answerChecked;
    }
}
