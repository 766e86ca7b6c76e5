/*
 * Renders one fill-in-the-blank question and the student's photo or voice answers to it. bindData
 * stores the question, inflates the layout, binds the views and builds an optional material pane
 * above a draggable divider, then loads the question HTML and its audio attachments. The answer is
 * kept as the path list in question.getDoingAnswers(): onFilesResult and onTextResult add to it,
 * setAnserEnable rebuilds it from the submitted answer and draws it, and each delete control
 * removes from it, posts a ClassDoneQuetionEvent marked unanswered and calls
 * notifyCallBack(false). setCanCheckAnswer draws the reference answers, and onAnswerReset shows
 * grading; these and most other methods read views bound in bindData, so bindData must run first.
 */
package com.almevel.mumu_view.view.exercise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu_view.R;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.event.ClassDoneQuetionEvent;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.Mp3Player;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 填空题
 */
@SuppressLint("SetJavaScriptEnabled")
public class BlankSubjectiveView extends BaseQuestionView {
    /**
     * Context from the constructor; used for inflating, resources, toasts, players and dialogs.
     */
    Context context2;

    /**
     * Holds the audio players for the question's own attachments; pAttachLayout holds those of the
     * parent material.
     */
    LinearLayout attachLayout;
    LinearLayout pAttachLayout;

    /**
     * Handle between the material pane above and the answer scroll view below; only shown when the
     * question has a parent material.
     */
    private FrameLayout dragLayout;
    private ScrollView bottomScrollView;
    private LinearLayout rootLayout;
    /**
     * The widths are only logged. The heights are measured after the first layout pass.
     */
    private int bottomWidth;
    private int bottomHeight;
    private int topHeight;
    private int topWidth;
    /**
     * rootHeight and dragHeight set the bounds for resizing: neither pane may be shorter than the
     * handle, and top + bottom + handle always equals rootHeight.
     */
    private int rootHeight;
    private int dragHeight;
    /**
     * Raw screen coordinates of the last touch event, so each MOVE gives the distance since the
     * previous event rather than since the press.
     */
    private float lastRawX;
    private float lastRawY;
    private float deltaX;
    private float deltaY;
    /**
     * Live layout params of the two panes; they are changed in place and reapplied on each drag
     * step.
     */
    private LinearLayout.LayoutParams bottomParams;
    private LinearLayout.LayoutParams topParams;
    private WebView pContentWebView;

    /**
     * Replaced with a new dialog each time any image is tapped.
     */
    private PhotosDialog photosDialog;

    /**
     * Root of the inflated layout; null until bindData runs, and every view lookup goes through
     * it.
     */
    View contentView;

    ImageView resultIcon;
    LinearLayout yesOrNoLayout;
    LinearLayout rightLayout;
    LinearLayout studentChooseLayout;
    LinearLayout myAnswerLayout;
    LinearLayout rightAnswerLayout;
    LinearLayout imageLayout;
    TextView scoreText;
    TextView myAnswerText;
    /**
     * Set by bindData; nearly every method reads it without a null check.
     */
    ResQuestionListBean question;

    /**
     * Main question content; JavaScript is enabled on it in bindViews.
     */
    WebView contentWebView;
    TextView chooseScoreLeftView;
    Button helpButton;

    public BlankSubjectiveView(Context context) {
        this(context, null);
    }

    public BlankSubjectiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
    }

    /**
     * @param answerPath 是否显示题号
     */

    private void loadQuestionContent(ResQuestionListBean question, WebView pContentWebView, boolean answerPath) {
        // Builds an HTML header before the content. With a nonzero total score and
        // studentAnswerEnabled it shows the type name and score; otherwise, if answerEnable is
        // set, the type name only; otherwise nothing. Example: number 3, type "T", score "5" gives
        // "3、(T,本题5分)" in the accent colour, followed by a line break.
        String count = "";


        if(question.getScoreTotal() !=0 && studentAnswerEnabled){

            // A question number of -1 means there is no number, so the prefix is left off even
            // when answerPath asks for it.
            if (getQuestionNumber(question) != -1 && answerPath) {
                // For a question inside a material that has a positive old index, this also shows
                // which blank of the material it is, when getShowWrongTitleNum allows.
                if(question.getpBean()!=null &&question.getOldQuestionIndex()>0  && getShowWrongTitleNum()){
                    count = String.format(Locale.getDefault(),"%s、<font color='#02C7AF'>(%s,材料空%d,本题%s分) </font><br/>",getQuestionNumber(question),question.getQuestionTypeName(),question.getOldQuestionIndex(), question.getScoreTotalStr());
                }else {
                    count = String.format("%s、<font color='#02C7AF'>(%s,本题%s分) </font><br/>",getQuestionNumber(question),question.getQuestionTypeName(), question.getScoreTotalStr());
                }

            } else {
                count = String.format("<font color='#02C7AF'>(%s,本题%s分) </font><br/>",question.getQuestionTypeName(), question.getScoreTotalStr());
            }
        }else if(answerEnable){
            if (getQuestionNumber(question) != -1 && answerPath) {
                count = String.format("%s、<font color='#02C7AF'>(%s) </font><br/>",getQuestionNumber(question), question.getQuestionTypeName());
            } else {
                count = String.format("<font color='#02C7AF'>(%s) </font><br/>",question.getQuestionTypeName());
            }
        }

        //获取题目内容
        final String sourceContent = "<p style=\"word-break:break-all\">" + count + question.getContent() + "</p>";
        // Only this exact single-quoted style string is rewritten, adding height:auto so scaled
        // images keep their aspect ratio; other image styles pass through unchanged.
        String content = sourceContent.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");
        pContentWebView.setVisibility(VISIBLE);
        // No base URL is given, so relative resource links in the content have nothing to resolve
        // against.
        pContentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        pContentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //禁止长按复制
        pContentWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView never starts its own text
                // selection.
                return true;
            }
        });
    }

    /**
     * Draws each stored answer path into imageLayout: audio becomes a player and anything else an
     * image thumbnail. editable decides whether delete controls show. It expects the answer record
     * and its path list to exist.
     */
    private void showSubjectiveAnswers(boolean editable) {

        List<String> notExitList = new ArrayList<>();

        for (String result : question.getDoingAnswers().getSubjectiveAnswerPath()) {
            final File file = new File(result);
            String accessUrl = result;
            // Any entry containing "http" is treated as remote and used as it is, with no file
            // check.
            if (result.contains("http")) {
                accessUrl = result;
            } else {
                // Local files that are missing or empty are skipped, and dropped from the list
                // after the loop.
                if (!file.exists() || file.length() == 0) {//文件不存在
                    notExitList.add(result);//添加到不存在文件列表
                    continue;
                }
                accessUrl = file.getAbsolutePath();
            }

            // The type is decided by the extension of the stored entry, not of the resolved path.
            if (result.endsWith(".mp3") || result.endsWith(".wav")) {
                final String finalAccessUrl = accessUrl;
                Mp3Player player = new Mp3Player(context2){
                    @Override
                    public void delete() {
                        super.delete();
                        imageLayout.removeView(this);
                        // Deleting a voice answer clears the whole path list, not only this entry,
                        // and the question then counts as unanswered.
                        question.getDoingAnswers().getSubjectiveAnswerPath().clear();
                        EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));//这条数据标记为未作答
                        notifyCallBack(false);
                    }
                };
                player.init(finalAccessUrl, editable);
                imageLayout.addView(player);
            } else {
                final String path = result;
                final View answerView = View.inflate(context2, R.layout.item_modul_student_task_subjective_answer, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 10, 0);
                answerView.setLayoutParams(params);
                imageLayout.addView(answerView);

                ImageView showImg = (ImageView) answerView.findViewById(R.id.imageView_answer);
                final ImageView deleteAnswer = (ImageView) answerView.findViewById(R.id.delete_answer);

                // In read-only mode the thumbnail stays tappable for preview but cannot be
                // removed.
                if (!editable) {
                    deleteAnswer.setVisibility(View.GONE);
                }

                if (result.contains("http")) {
                    ImageLoader.load(context2, showImg, accessUrl);
                } else {
                    ImageLoader.loadFromFile(context2, file, showImg);
                }

                deleteAnswer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageLayout.removeView(answerView);
                        // Removes by the original stored string, so it matches the entry that was
                        // added even when the file path was resolved.
                        question.getDoingAnswers().getSubjectiveAnswerPath().remove(path);
                        EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));//这条数据标记为未作答
                        notifyCallBack(false);
                    }
                });
                showImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageData> imageArrayList = new ArrayList<ImageData>();
                        ImageData model = new ImageData();
                        // Remote images are shown by URL, local ones by absolute file path.
                        if (path.contains("http")) {
                            model.setUrl(path);
                        } else {
                            model.setBigUri(file.getAbsolutePath());
                        }
                        imageArrayList.add(model);
                        photosDialog = new PhotosDialog(context2, imageArrayList, 1);
                        photosDialog.showPhotos(0);
                    }
                });
            }
            // Runs once for each entry actually shown; if every entry was skipped, no positive
            // callback fires.
            notifyCallBack(true);
        }

        // Stale entries are removed after the loop, because removing from the list while the
        // for-each walks it would throw ConcurrentModificationException.
        question.getDoingAnswers().getSubjectiveAnswerPath().removeAll(notExitList);


    }

    /**
     * Requires contentView to be inflated. It looks up every view used later and wires the help
     * button.
     */
    private void bindViews() {
        resultIcon = contentView.findViewById(R.id.answer_YesOrNo);
        yesOrNoLayout = contentView.findViewById(R.id.yesOrNo_Layout);

        rightLayout = contentView.findViewById(R.id.right_layout);
        studentChooseLayout = contentView.findViewById(R.id.studentChoose_layout);
        myAnswerLayout = contentView.findViewById(R.id.myAnswerLayout);
        rightAnswerLayout = contentView.findViewById(R.id.rightAnswerLayout);
        imageLayout = contentView.findViewById(R.id.imageLayout);

        scoreText = contentView.findViewById(R.id.subjective_exercises_score);
        myAnswerText = contentView.findViewById(R.id.answer_my);


        contentWebView = contentView.findViewById(R.id.content_webview);

        Utils.webViewRemoveApi(contentWebView);

        contentWebView.getSettings().setJavaScriptEnabled(true);

        attachLayout = contentView.findViewById(R.id.attach_layout);
        pAttachLayout = contentView.findViewById(R.id.p_attach_layout);

        chooseScoreLeftView = contentView.findViewById(R.id.choose_exercises_score_left);

        helpButton = contentView.findViewById(R.id.help_b_s_btn);
        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question and answerEnabled are read at click time, so the dialog shows the
                // current values, not those at bind time.
                new HelpDialog(context2, question,answerEnabled).show();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupDragLayout() {//设置拖动的样式
        pContentWebView = (WebView) contentView.findViewById(R.id.p_content_layout);
        pContentWebView.getSettings().setJavaScriptEnabled(true);
        dragLayout = contentView.findViewById(R.id.drag_layout);
        bottomScrollView = contentView.findViewById(R.id.bottom_layout);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.root_view);
        if (question.getpBean() == null) {
            pContentWebView.setVisibility(GONE);
            dragLayout.setVisibility(GONE);
            pAttachLayout.setVisibility(GONE);
        } else {
            loadQuestionContent(question.getpBean(), pContentWebView, false);
            addAudioPlayers(pAttachLayout, question.getpBean().getAttachments());

            bottomParams = (LinearLayout.LayoutParams) bottomScrollView.getLayoutParams();
            topParams = (LinearLayout.LayoutParams) pContentWebView.getLayoutParams();
            topParams.height = DisplayUtil.dip2px(getContext(), 200);
            pContentWebView.setLayoutParams(topParams);
            bottomScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    bottomWidth = bottomScrollView.getWidth();
                    bottomHeight = bottomScrollView.getHeight();
                    // Replaces the bottom pane's declared height with its measured pixel height,
                    // so drag steps can add and subtract pixels from it.
                    bottomParams.height = bottomHeight;
                    LogUtil.d("size: ", "btlw " + bottomWidth + " " + "btlh " + bottomHeight);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Total height shared by the two panes and the handle; it is the upper bound
                    // used in every drag step.
                    rootHeight = rootLayout.getHeight();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            dragLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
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
                    // Like the bottom pane, the top pane's height becomes an absolute pixel value
                    // taken from its first layout.
                    topParams.height = topHeight;
                    LogUtil.d("size: ", "tlw " + topWidth + " " + "tlh " + topHeight);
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
                            // Positive deltaY means the finger moved down.
                            deltaY = event.getRawY() - lastRawY;
                            deltaX = event.getRawX() - lastRawX;
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                            Log.d("size: ", "dy " + deltaY + " dx " + deltaX);
                            // Moving down shrinks the bottom pane, and the top pane takes the
                            // rest. Example: root 1000, handle 40, bottom 500, move +30: bottom
                            // 470, which is inside [40, 960], so top becomes 1000-470-40 = 490.
                            if (deltaY > 0) {
                                bottomParams.height -= deltaY;
                                if (bottomParams.height < dragHeight) {
                                    bottomParams.height = dragHeight;

                                } else if (bottomParams.height > rootHeight - dragHeight) {
                                    bottomParams.height = rootHeight - dragHeight;
                                }
                                topParams.height = rootHeight - bottomParams.height - dragHeight;
                            } else {
                                // Moving up shrinks the top pane by the same amount, clamped the
                                // same way, and the bottom pane takes the rest.
                                topParams.height += deltaY;
                                if (topParams.height < dragHeight) {
                                    topParams.height = dragHeight;

                                } else if (topParams.height > rootHeight - dragHeight) {
                                    topParams.height = rootHeight - dragHeight;
                                }
                                bottomParams.height = rootHeight - topParams.height - dragHeight;
                            }

                            // Params were changed in place; setting them again triggers a new
                            // layout.
                            bottomScrollView.setLayoutParams(bottomParams);
                            pContentWebView.setLayoutParams(topParams);
                            break;
                    }
                    // Always consumes the event; consuming DOWN is what makes the handle receive
                    // the following MOVE events.
                    return true;
                }
            });
        }

    }

    /**
     * Draws the reference answer for each blank. The container is cleared first, so repeat calls
     * replace the answers instead of stacking them.
     */
    private void showBlankAnswers() {
        rightAnswerLayout.removeAllViews();

        // When answers are not yet released, a single placeholder is shown instead of any answer.
        if (!canCheckAnswer) {//如果不能查看答案
            TextView tipAnswerText = new TextView(context2);
            tipAnswerText.setTextColor(context2.getResources().getColor(R.color.maincolor));
            tipAnswerText.setText("未公布");
            tipAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rightAnswerLayout.addView(tipAnswerText);
            return;
        }
        List<ResQuestionListBean.BlankAnswer> answerList = question.getBlankAnswers();

        for (int i = 0; i < StringUtils.getListSize(answerList); i++) {
            final String answer = answerList.get(i).getSingleAnswer();
            // An answer counts as an image when Utils.isImgUrl accepts it and it ends in .jpg, or
            // when it ends in .png whatever isImgUrl says.
            if ((Utils.isImgUrl(answer) && answer.toLowerCase().endsWith(".jpg")) || answer.toLowerCase().endsWith(".png")) {//显示图片的答案
                View answerView = View.inflate(context2, R.layout.item_modul_student_task_subjective_answer, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 10, 0);
                answerView.setLayoutParams(params);
                ImageView imageView = (ImageView) answerView.findViewById(R.id.imageView_answer);
                ImageView deleteAnswer = (ImageView) answerView.findViewById(R.id.delete_answer);
                deleteAnswer.setVisibility(View.GONE);
                ImageLoader.load(context2, imageView, answer);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ArrayList<ImageData> imageArrayList = new ArrayList<ImageData>();
                        ImageData imageData = new ImageData();
                        imageData.setUrl(answer);
                        imageArrayList.add(imageData);
                        photosDialog = new PhotosDialog(context2, imageArrayList, 1);
                        photosDialog.showPhotos(0);
                    }
                });
                rightAnswerLayout.addView(answerView);
            } else {//显示文本的答案
                View answerView = View.inflate(context2, R.layout.layout_modul_task_class_blank_answer, null);

                HtmlTextView stuAnswerView = (HtmlTextView) answerView.findViewById(R.id.answer_my);
                ImageView resultIcon = (ImageView) answerView.findViewById(R.id.answer_YesOrNo);

                TextView number = (TextView) answerView.findViewById(R.id.number);
                // Blanks are numbered from 1 in list order; with a single blank the number is
                // hidden.
                number.setText(String.format(Locale.getDefault(),"%d", i + 1));
                if(answerList.size() <= 1){
                    number.setVisibility(View.GONE);
                }

                // This local icon hides the field of the same name. INVISIBLE keeps its space so
                // rows stay aligned.
                resultIcon.setVisibility(View.INVISIBLE);
                stuAnswerView.setHtmlFromString(answer,false);
                stuAnswerView.setTextColor(context2.getResources().getColor(R.color.maincolor));
                rightAnswerLayout.addView(answerView);
            }
        }
    }

    /**
     * Copies the submitted answer into url and merges it into the existing path list, creating the
     * list if needed. The contains check keeps repeat calls from adding the same path twice.
     * Requires getDoingAnswers() to be non-null.
     */
    private void ensureAnswerPath() {
        question.setUrl(question.getStudentAnswer());
        if (!TextUtils.isEmpty(question.getUrl())) {
            List<String> path = new ArrayList<>();
            path.add(question.getUrl());
            if (question.getDoingAnswers().getSubjectiveAnswerPath() == null) {
                question.getDoingAnswers().setSubjectiveAnswerPath(path);
            } else {
                List<String> answerPath = question.getDoingAnswers().getSubjectiveAnswerPath();
                if(!answerPath.contains(question.getUrl())){
                    answerPath.add(question.getUrl());
                }
            }
        }
    }

    @Override
    public void onAnswerReset() {
        if (question == null) return;

        showCommentAttachments();

        // An empty url or the literal "未作答" means nothing was submitted.
        boolean notCorrecting = TextUtils.isEmpty(question.getUrl()) || "未作答".equals(question.getUrl());
        myAnswerText.setText(notCorrecting ? "未作答" : "");

        scoreText.setText(String.format("得分%s", StringUtils.formatFloat(question.getStudentScore())));

        // A pending-review status replaces the verdict: the status text is shown and the score and
        // verdict label are hidden.
        if ("待批阅".equals(question.getStudentScoreName())) {
            myAnswerText.setTextColor(getResources().getColor(R.color.modul_class_task_answer_card_no_correct_textcolor));
            myAnswerText.setText(question.getStudentScoreName());
            scoreText.setVisibility(INVISIBLE);
            chooseScoreLeftView.setVisibility(INVISIBLE);
        } else {
            try {
                // Full marks need a nonzero total. Example: total 10, score 4 gives half-right;
                // score 0, or total 0, falls through to wrong.
                if (question.getScoreTotal() != 0 && question.getStudentScore() == question.getScoreTotal()) {
                    resultIcon.setImageResource(R.drawable.modul_class_task_answer_rigth);
                    chooseScoreLeftView.setText("正确");
                    chooseScoreLeftView.setTextColor(context2.getResources().getColor(R.color.maincolor));
                    myAnswerText.setTextColor(context2.getResources().getColor(R.color.maincolor));
                } else if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {
                    resultIcon.setImageResource(R.drawable.modul_class_task_answer_rigth_error);
                    chooseScoreLeftView.setText("半对");
                    chooseScoreLeftView.setTextColor(context2.getResources().getColor(R.color.modul_main_yellow));
                    myAnswerText.setTextColor(context2.getResources().getColor(R.color.modul_main_yellow));
                } else {
                    resultIcon.setImageResource(R.drawable.modul_class_task_answer_error);
                    chooseScoreLeftView.setText("错误");
                    chooseScoreLeftView.setTextColor(context2.getResources().getColor(R.color.wrong_color));
                    myAnswerText.setTextColor(context2.getResources().getColor(R.color.wrong_color));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If classification throws, the right icon is shown as a fallback.
                resultIcon.setImageResource(R.drawable.modul_class_task_answer_rigth);
            }
        }

        // Without permission to check answers, every grading indicator is hidden, whatever was set
        // above.
        if (!canCheckAnswer) {
            resultIcon.setVisibility(GONE);
            chooseScoreLeftView.setVisibility(GONE);
            scoreText.setVisibility(GONE);
            myAnswerText.setTextColor(context2.getResources().getColor(R.color.modul_class_task_answer_card_no_correct_textcolor));
        } else {
            if("待批阅".equals(question.getStudentScoreName())){
                resultIcon.setVisibility(GONE);
            }else {
                resultIcon.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void bindData(ResQuestionListBean question) {
        this.question = question;
        contentView = inflate(context2, R.layout.layout_modul_student_task_exercise_blank_subjective_view, null);
        bindViews();

        setupDragLayout();

        loadQuestionContent(question, contentWebView, true);

        addAudioPlayers(attachLayout, question.getAttachments());

        addView(contentView);


    }

    @Override
    public void onTextResult(String result) {
        final Mp3Player player = new Mp3Player(context2) {
            @Override
            public void delete() {
                super.delete();
                imageLayout.removeView(this);
                question.getDoingAnswers().getSubjectiveAnswerPath().clear();
                EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));//这条数据标记为未作答
                notifyCallBack(false);
            }
        };
        player.init(result, true);
        imageLayout.addView(player);

        question.getDoingAnswers().getSubjectiveAnswerPath().add(result);
        question.getDoingAnswers().setSubjectAnswerType(QustionsAnswers.TYPE_VOICE);
        notifyCallBack(true);
    }

    @Override
    public void onFilesResult(List<File> files) {

        // The base handling runs before any file is shown here.
        super.onFilesResult(files);
        boolean added = false;
        for (final File file : files) {


            // A missing or empty file is reported and skipped; the remaining files are still
            // tried.
            if (!file.exists() || file.length() == 0) {
                Toast.makeText(context2, "图片解析失败，请重新上传图片", Toast.LENGTH_SHORT).show();
                continue;
            }
            //paths上限3张
            if (question.getDoingAnswers().getSubjectiveAnswerPath() != null
                    && question.getDoingAnswers().getSubjectiveAnswerPath().size() >= 3) {
                Toast.makeText(context2, "最多选择3张照片", Toast.LENGTH_LONG).show();
                break;
            }

            final View answerView = View.inflate(context2, R.layout.item_modul_student_task_subjective_answer, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            answerView.setLayoutParams(params);
            imageLayout.addView(answerView);

            ImageView imageView = (ImageView) answerView.findViewById(R.id.imageView_answer);
            ImageView deleteAnswer = (ImageView) answerView.findViewById(R.id.delete_answer);

            ImageLoader.loadFromFile(context2, file, imageView);
            deleteAnswer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageLayout.removeView(answerView);
                    // The path is removed by the same absolute path that is added below, so the
                    // two stay in step.
                    question.getDoingAnswers().getSubjectiveAnswerPath().remove(file.getAbsolutePath());
                    EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));//这条数据标记为未作答
                    notifyCallBack(false);
                }
            });
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageData> imageArrayList = new ArrayList<ImageData>();
                    ImageData model = new ImageData();
                    model.setBigUri(file.getAbsolutePath());
                    imageArrayList.add(model);
                    photosDialog = new PhotosDialog(context2, imageArrayList, 1);
                    photosDialog.showPhotos(0);
                }
            });

            question.getDoingAnswers().getSubjectiveAnswerPath().add(file.getAbsolutePath());
            question.getDoingAnswers().setSubjectAnswerType(QustionsAnswers.TYPE_IMG);
            added = true;
        }
        // The positive callback fires once per batch, and only if at least one file was added.
        if (added) {
            notifyCallBack(true);
        }
    }

    @Override
    public void setAnswerVisible(boolean visible) {
        // Only enables or disables the help button; no answer view changes.
        helpButton.setEnabled(visible);
    }

    @Override
    public void onIndexChanged(int pos) {
        // The argument goes straight to setVisibility, so callers must pass View.VISIBLE,
        // INVISIBLE or GONE.
        rightLayout.setVisibility(pos);
    }

    /**
     * 显示作答或评语中的附件
     */
    public void showCommentAttachments() {
        // The teacher's comments, when present, replace the student's answer as the source.
        // Entries are split on ";". Example: "a.jpg;b.mp3" gives one thumbnail and one player;
        // entries with other endings are ignored.
        String attachments = question.getUrl();
        if (!TextUtils.isEmpty(question.getComments())) {//如果填写了评语
            attachments = question.getComments();
        }
        if (TextUtils.isEmpty(attachments)) return;

        for (final String url : attachments.split(";")) {

            // The extension check is case-insensitive, so ".JPG" also counts.
            if (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png")) {

                View view = View.inflate(context2, R.layout.item_modul_student_task_subjective_answer, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 10, 0);
                view.setLayoutParams(params);
                myAnswerLayout.addView(view);

                ImageView imageView = (ImageView) view.findViewById(R.id.imageView_answer);
                ImageView deleteAnswer = (ImageView) view.findViewById(R.id.delete_answer);
                deleteAnswer.setVisibility(View.GONE);

                // url is a comment entry when comments exist (see attachments above), else an answer
                ImageLoader.load(context2, imageView, url);

                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageData> imageArrayList = new ArrayList<ImageData>();
                        ImageData imageData = new ImageData();
                        imageData.setUrl(url);
                        imageArrayList.add(imageData);
                        photosDialog = new PhotosDialog(context2, imageArrayList, 1);
                        photosDialog.showPhotos(0);
                    }
                });
            } else if (url.toLowerCase().endsWith(".mp3") || url.toLowerCase().endsWith(".wav")) {
                Mp3Player player = new Mp3Player(context2) {
                    @Override
                    public void delete() {
                        super.delete();
                        imageLayout.removeView(this);
                        question.getDoingAnswers().getSubjectiveAnswerPath().clear();
                        EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));//这条数据标记为未作答

                    }
                };
                // Players here are created read-only and their delete control is hidden.
                player.init(url, false);
                player.deleteAnswer.setVisibility(View.GONE);
                myAnswerLayout.addView(player);
            }
        }
    }

    @Override
    public void onItemChanged(int pos) {
        // Like onIndexChanged, the argument is used directly as a visibility constant.
        studentChooseLayout.setVisibility(pos);
    }

    @Override
    public void onItemSelected(int position) {
        yesOrNoLayout.setVisibility(position);
    }

    @Override
    public LinearLayout getAnswerLayout() {
        // The container that holds the student's answer thumbnails and players.
        return imageLayout;
    }

    @Override
    public Bitmap getBitmap() {
        View webView = contentView.findViewById(R.id.content_webview);
        if (webView.getWidth() == 0 || webView.getHeight() == 0) {
            return null;
        }

        // RGB_565 has no alpha and uses 2 bytes per pixel; a 1080×600 view takes 1080×600×2 =
        // 1,296,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(),
                webView.getHeight(), Bitmap.Config.RGB_565);

        webView.draw(new Canvas(bitmap));

        return bitmap;
    }

    @Override
    public void setAnserEnable(boolean enable) {
        if (!answerChecked) {
            imageLayout.setVisibility(GONE);
            return;
        } else {
            imageLayout.setVisibility(VISIBLE);
        }

        // With no record yet, a new one takes the question's filter type and id. It gets a path
        // list only when a submitted answer exists.
        if(question.getDoingAnswers()==null){
            question.setUrl(question.getStudentAnswer());

            QustionsAnswers anwser = new QustionsAnswers();
            anwser.setFilterType(question.getFilterType());
            anwser.setQuestionId(question.getQuestionId());

            if (!TextUtils.isEmpty(question.getUrl())) {
                List<String> path = new ArrayList<>();
                path.add(question.getUrl());
                anwser.setSubjectiveAnswerPath(path);
            }
            question.setDoingAnswers(anwser);
        }else{
            ensureAnswerPath();
        }
        addToComplexAnswers(question.getDoingAnswers());
        showSubjectiveAnswers(enable);

    }

    @Override
    public void setCanCheckAnswer(boolean check) {
        // The base call comes first; the reference answers are then rebuilt from canCheckAnswer.
        super.setCanCheckAnswer(check);
        showBlankAnswers();
    }

    @Override
    public void setStudentAnserEnable(boolean enable) {
        // Only stores the flag; setAnserEnable reads it, so this must be called before that
        // method.
        this.answerChecked = enable;
    }
}
