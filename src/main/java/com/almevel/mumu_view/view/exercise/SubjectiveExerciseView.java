/*
 * Shows one subjective (free-answer) question and collects the student's image or voice answers
 * for it. bindData inflates the layout, binds the widgets, renders the question HTML and, for a
 * question with material (pBean), sets up a draggable split between the material and the question.
 * Picked files and recorded audio go through onFilesResult and onTextResult into the shared answer
 * path list of question.getDoingAnswers(), with notifyCallBack and ClassDoneQuetionEvent reporting
 * changes. setAnserEnable reads answerChecked, so setStudentAnserEnable must run before it, and
 * every public method except the constructors needs bindData to have run first.
 */
package com.almevel.mumu_view.view.exercise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.almevel.template.R;

/**
 * describe 主观题视图
 */

public class SubjectiveExerciseView extends BaseQuestionView {

    HtmlTextView answerRight;

    TextView subjectiveScore;

    TextView myAnswer;

    ImageView yesOrNoImage;

    /**
     * The bound question, set by bindData; the answer list, grading and rendering all read and
     * write through it.
     */
    ResQuestionListBean question;

    TextView chooseExercisesScoreLeft;

    LinearLayout answerImageLayout;

    Button helpButton;

    LinearLayout studentChooseLayout;

    LinearLayout yesOrNoLayout;

    LinearLayout myAnswerLayout;

    LinearLayout rightLayout;

    /**
     * Only the last opened preview is kept; each tap on an answer image creates a new dialog.
     */
    private PhotosDialog photosDialog;

    TextView pointTv;

    /**
     * 试题附件
     */
    LinearLayout attachLayout;

    /**
     * 材料附件
     */
    LinearLayout pAttachLayout;

    View contentView;

    WebView contentWebView;

    WebView pContentWebView;

    private FrameLayout dragLayout;

    private ScrollView bottomScrollView;

    private LinearLayout rootLayout;

    /**
     * Pixel sizes captured once by global layout listeners in initDragLayout; the touch handler
     * uses rootHeight and dragHeight as clamp bounds.
     */
    private int bottomWidth;

    private int bottomHeight;

    private int topHeight;

    private int topWidth;

    private int rootHeight;

    private int dragHeight;

    /**
     * Raw screen coordinates of the previous touch event, so each ACTION_MOVE yields the movement
     * since the last event rather than since the press.
     */
    private float lastTouchX;

    private float lastTouchY;

    private float deltaX;

    private float deltaY;

    /**
     * Shared by the layout listeners and the drag handler, which change their height in place and
     * reapply them.
     */
    private LinearLayout.LayoutParams bottomLayoutParams;

    private LinearLayout.LayoutParams topLayoutParams;

    /**
     * Context from the constructor, used for inflating, image loading, toasts and dialogs.
     */
    Context context8;

    public SubjectiveExerciseView(Context context) {
        this(context, null);
    }

    public SubjectiveExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context8 = context;
    }


    /**
     * 初始化试题内容
     */
    private void renderQuestion(ResQuestionListBean bean, WebView webView, boolean isP) {

        String title = "";

        // A score in the title only when the question carries a nonzero total and students may
        // answer; otherwise only the type name is shown, and only if answerEnable is set, leaving
        // the title empty in the remaining case.
        if (bean.getScoreTotal() != 0 && studentAnswerEnabled) {
            // The number prefix needs a real number (not -1) and isP true; material text is
            // rendered with isP false, so it never gets a number.
            if (getQuestionNumber(bean) != -1 && isP) {
                if (bean.getpBean() != null && bean.getOldQuestionIndex() > 0 && getShowWrongTitleNum()) {
                    // Material sub-question format, e.g. number 3, type name 简答题, old index 2 and
                    // score string "5" give "3、(简答题,材料空2,本题5分)" in the accent color, followed by a
                    // line break.
                    title = String.format(Locale.getDefault(), "%s、<font color='#02C7AF'>(%s,材料空%d,本题%s分) </font><br/>",
                            getQuestionNumber(bean),
                            bean.getQuestionTypeName(),
                            bean.getOldQuestionIndex(),
                            bean.getScoreTotalStr()
                    );
                } else {
                    title = String.format("%s、<font color='#02C7AF'>(%s,本题%s分) </font><br/>",
                            getQuestionNumber(bean),
                            bean.getQuestionTypeName(),
                            bean.getScoreTotalStr()
                    );
                }
            } else {
                title = String.format("<font color='#02C7AF'>(%s,本题%s分) </font><br/>",
                        bean.getQuestionTypeName(),
                        bean.getScoreTotalStr()
                );
            }

        } else {
            if (answerEnable) {
                if (getQuestionNumber(bean) != -1 && isP) {
                    title = String.format("%s、<font color='#02C7AF'>(%s) </font><br/>",
                            getQuestionNumber(bean),
                            bean.getQuestionTypeName()
                    );
                } else {
                    title = String.format("<font color='#02C7AF'>(%s) </font><br/>",
                            bean.getQuestionTypeName()
                    );
                }
            }
        }


        // word-break:break-all lets long unbroken strings wrap inside the WebView width instead of
        // widening the page.
        String content = "<p style=\"word-break:break-all\">" + title + bean.getContent() + "</p>";
        // Only the exact single-quoted style string is matched; adding height:auto keeps inline
        // images in proportion when max-width shrinks them.
        content = content.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL(null,
                content, "text/html", "UTF-8", null);
        // SINGLE_COLUMN makes the WebView lay content out to fit the view width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Returning true consumes the long press, so the WebView's default long-press handling
        // such as text selection does not start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * 加载答案。
     */
    private void loadSubjectiveAnswers(boolean originalImage) {
        List<String> removeItems = new ArrayList<>();
        for (final String path : question.getDoingAnswers().getSubjectiveAnswerPath()) {
            final File file = new File(path);
            String returnString = null;
            if (path.contains("http")) {
                returnString = path;
            } else {
                if (file.exists() && file.length() != 0) {
                    returnString = file.getAbsolutePath();
                } else {
                    // Collected here and removed at the end, because removing from the list inside
                    // the for-each loop would disturb the iteration.
                    removeItems.add(path);
                    continue;
                }
            }
            // The extension decides the tile type: .mp3 and .wav become audio players and every
            // other path is shown as an image.
            if (path.endsWith(".mp3") || path.endsWith(".wav")) {
                Mp3Player mp3Player = new Mp3Player(context8) {
                    @Override
                    public void delete() {
                        super.delete();
                        answerImageLayout.removeView(this);
                        question.getDoingAnswers().getSubjectiveAnswerPath().clear();
                        EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));
                        notifyCallBack(false);
                    }
                };
                mp3Player.init(returnString, originalImage);
                answerImageLayout.addView(mp3Player);
            } else {
                final View answerView = View.inflate(context8, R.layout.item_modul_student_task_subjective_answer, null);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                        , LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.setMargins(0, 0, 10, 0);
                answerView.setLayoutParams(linearLayoutParams);
                answerImageLayout.addView(answerView);

                ImageView imageViewAnswer = (ImageView) answerView.findViewById(R.id.imageView_answer);
                ImageView deleteAnswer = (ImageView) answerView.findViewById(R.id.delete_answer);
                if (!originalImage) {
                    deleteAnswer.setVisibility(View.GONE);
                }
                if (path.contains("http")) {
                    ImageLoader.load(context8, imageViewAnswer, returnString);
                } else {
                    ImageLoader.loadFromFile(context8, file, imageViewAnswer);
                }
                deleteAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answerImageLayout.removeView(answerView);
                        // Removes by the original path string, the same value that was read from
                        // the list.
                        question.getDoingAnswers().getSubjectiveAnswerPath().remove(path);
                        EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));
                        notifyCallBack(false);
                    }
                });
                imageViewAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageData> imageDatas = new ArrayList<>();
                        ImageData imageData = new ImageData();
                        if (path.contains("http")) {
                            imageData.setUrl(path);
                        } else {
                            imageData.setBigUri(file.getAbsolutePath());
                        }
                        imageDatas.add(imageData);
                        photosDialog = new PhotosDialog(context8, imageDatas, 1);
                        photosDialog.showPhotos(0);
                    }
                });
            }
            // Called once for every entry that produced a tile; skipped entries never reach this
            // line.
            notifyCallBack(true);
        }

        // Example: paths [url, missing local file, valid local file] leave [url, valid local file]
        // in the list.
        question.getDoingAnswers().getSubjectiveAnswerPath().removeAll(removeItems);
    }


    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void initDragLayout() {
        pContentWebView = (WebView) contentView.findViewById(R.id.p_content_layout);
        pContentWebView.getSettings().setJavaScriptEnabled(true);
        dragLayout = (FrameLayout) contentView.findViewById(R.id.drag_layout);
        bottomScrollView = (ScrollView) contentView.findViewById(R.id.bottom_layout);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.root_view);

        if (question.getpBean() == null) {
            pContentWebView.setVisibility(GONE);
            dragLayout.setVisibility(GONE);
            pAttachLayout.setVisibility(GONE);
        } else {
            renderQuestion(question.getpBean(), pContentWebView, false);
            addAudioPlayers(pAttachLayout, question.getpBean().getAttachments());
            bottomLayoutParams = (LinearLayout.LayoutParams) bottomScrollView.getLayoutParams();
            topLayoutParams = (LinearLayout.LayoutParams) pContentWebView.getLayoutParams();

            // Initial material height is 200dp; the layout listener below then records the actual
            // pixel height.
            topLayoutParams.height = DisplayUtil.dip2px(getContext(), 200);
            pContentWebView.setLayoutParams(topLayoutParams);

            bottomScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bottomWidth = bottomScrollView.getWidth();
                    bottomHeight = bottomScrollView.getHeight();
                    // Storing the measured height means the drag arithmetic starts from the actual
                    // pixel size of the scroll view.
                    bottomLayoutParams.height = bottomHeight;
                    LogUtil.d("size: ", "btlw " + bottomWidth + " btlh " + bottomHeight);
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
                    topLayoutParams.height = topHeight;
                    LogUtil.d("size: ", "tlw " + topWidth + " tlh " + topHeight);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            dragLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastTouchX = event.getRawX();
                            lastTouchY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            deltaY = event.getRawY() - lastTouchY;
                            deltaX = event.getRawX() - lastTouchX;
                            lastTouchX = event.getRawX();
                            lastTouchY = event.getRawY();
                            Log.d("size: ", "dy " + deltaY + " dx " + deltaX);
                            // Dragging down shrinks the bottom pane by deltaY, clamped to
                            // [dragHeight, rootHeight - dragHeight], and the top pane takes what
                            // is left. Example: root 1000, handle 40, bottom 500, deltaY 30 give
                            // bottom 470 and top 1000 - 470 - 40 = 490.
                            if (deltaY > 0) {
                                bottomLayoutParams.height = (int) (bottomLayoutParams.height - deltaY);
                                if (bottomLayoutParams.height < dragHeight) {
                                    bottomLayoutParams.height = dragHeight;
                                } else if (bottomLayoutParams.height > rootHeight - dragHeight) {
                                    bottomLayoutParams.height = rootHeight - dragHeight;
                                }
                                topLayoutParams.height = rootHeight - bottomLayoutParams.height - dragHeight;
                            } else {
                                // Dragging up (deltaY is negative or zero) shrinks the top pane
                                // instead, with the same clamp, and the bottom pane takes the
                                // rest. Example: root 1000, handle 40, top 300, deltaY -20 give
                                // top 280 and bottom 680.
                                topLayoutParams.height = (int) (topLayoutParams.height + deltaY);
                                if (topLayoutParams.height < dragHeight) {
                                    topLayoutParams.height = dragHeight;
                                } else if (topLayoutParams.height > rootHeight - dragHeight) {
                                    topLayoutParams.height = rootHeight - dragHeight;
                                }

                                bottomLayoutParams.height = rootHeight - topLayoutParams.height - dragHeight;
                            }
                            // Both params are reapplied so the two panes are laid out again with
                            // their new heights.
                            bottomScrollView.setLayoutParams(bottomLayoutParams);
                            pContentWebView.setLayoutParams(topLayoutParams);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {

        yesOrNoImage = (ImageView) contentView.findViewById(R.id.answer_YesOrNo);
        yesOrNoLayout = (LinearLayout) contentView.findViewById(R.id.yesOrNo_Layout);
        rightLayout = (LinearLayout) contentView.findViewById(R.id.right_layout);
        answerRight = (HtmlTextView) contentView.findViewById(R.id.answer_right);
        studentChooseLayout = (LinearLayout) contentView.findViewById(R.id.studentChoose_layout);
        myAnswerLayout = (LinearLayout) contentView.findViewById(R.id.myAnswerLayout);
        answerImageLayout = (LinearLayout) contentView.findViewById(R.id.imageLayout);
        subjectiveScore = (TextView) contentView.findViewById(R.id.subjective_exercises_score);
        myAnswer = (TextView) contentView.findViewById(R.id.answer_my);
        contentWebView = (WebView) contentView.findViewById(R.id.content_webview);
        Utils.webViewRemoveApi(contentWebView);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        attachLayout = (LinearLayout) contentView.findViewById(R.id.attach_layout);
        pAttachLayout = (LinearLayout) contentView.findViewById(R.id.p_attach_layout);

        pointTv = (TextView) contentView.findViewById(R.id.point_tv);

        chooseExercisesScoreLeft = (TextView) contentView.findViewById(R.id.choose_exercises_score_left);
        helpButton = (Button) contentView.findViewById(R.id.help_b_s_btn);
        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // question and answerEnabled are read when the button is tapped, not when the
                // listener is set.
                HelpDialog helpDialog = new HelpDialog(context8, question, answerEnabled);
                helpDialog.show();
            }
        });
    }

    /**
     * Mirrors studentAnswer into url and puts each of its ';'-separated entries in the answer
     * list once. Adding an entry again is skipped if the list already contains it.
     */
    private void ensureAnswerPath() {
        question.setUrl(question.getStudentAnswer());
        if (!TextUtils.isEmpty(question.getUrl())) {
            List<String> subjectiveAnswerPath = new ArrayList<>();
            // String.split drops trailing empty parts but keeps inner ones, e.g. "a;;b" gives a,
            // "" and b, while "a;b;" gives a and b.
            for (String part : question.getUrl().split(";")) {
                subjectiveAnswerPath.add(part);
            }
            // Merging keeps the current order and appends only parts that are not already present,
            // so calling this more than once adds no duplicates.
            if (question.getDoingAnswers().getSubjectiveAnswerPath() == null) {
                question.getDoingAnswers().setSubjectiveAnswerPath(subjectiveAnswerPath);

            } else {
                List<String> preSubjectiveAnswerPath = question.getDoingAnswers().getSubjectiveAnswerPath();
                for (String part : subjectiveAnswerPath) {
                    if (!preSubjectiveAnswerPath.contains(part)) {
                        preSubjectiveAnswerPath.add(part);
                    }
                }
            }
        }
    }

    /**
     * 设置正确答案
     */
    private void setRightAnswer(ResQuestionListBean question) {
        // While answers may not be checked, the text 未公布 replaces the answer in the main color;
        // otherwise the answer is rendered as HTML.
        if (!canCheckAnswer) {
            answerRight.setTextColor(context8.getResources().getColor(R.color.maincolor));
            answerRight.setText("未公布");
        } else {
            answerRight.setHtmlFromString(question.getAnswer(), false);
        }

        if (imageClick) {
            answerRight.setImageClick();
        }
    }

    /**
     * 展示已作答内容与批改结果。
     */
    @Override
    public void onAnswerReset() {
        // Nothing runs before bindData has set the question.
        if (question == null) {
            return;
        }
        showExistingAnswers();
        // No answer is assumed when the url is empty or holds the literal text 未作答.
        boolean noAnswer = TextUtils.isEmpty(question.getUrl()) || "未作答".equals(question.getUrl());
        if (noAnswer) {
            myAnswer.setText("未作答");
        } else {
            myAnswer.setText("");
        }

        subjectiveScore.setText(String.format("得分%s", StringUtils.formatFloat(question.getStudentScore())));
        // For the 待批阅 status the status text replaces the answer label, and both score views
        // become INVISIBLE, so they keep their space.
        if ("待批阅".equals(question.getStudentScoreName())) {
            myAnswer.setText(question.getStudentScoreName());
            myAnswer.setTextColor(getResources().getColor(R.color.modul_class_task_answer_card_no_correct_textcolor));
            subjectiveScore.setVisibility(INVISIBLE);
            chooseExercisesScoreLeft.setVisibility(INVISIBLE);
        } else {
            try {
                // Full marks need a nonzero total equal to the student score. Example: total 10
                // gives 正确 for score 10, 半对 for 4 and 错误 for 0; a total of 0 always gives 错误.
                if (question.getScoreTotal() != 0 && question.getStudentScore() == question.getScoreTotal()) {
                    yesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth);
                    chooseExercisesScoreLeft.setText("正确");
                    chooseExercisesScoreLeft.setTextColor(context8.getResources().getColor(R.color.maincolor));
                    myAnswer.setTextColor(context8.getResources().getColor(R.color.maincolor));
                } else if (question.getScoreTotal() > question.getStudentScore()
                        && question.getStudentScore() > 0) {
                    yesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth_error);
                    chooseExercisesScoreLeft.setText("半对");
                    chooseExercisesScoreLeft.setTextColor(context8.getResources().getColor(R.color.modul_main_yellow));
                    myAnswer.setTextColor(context8.getResources().getColor(R.color.modul_main_yellow));
                } else {
                    yesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_error);
                    chooseExercisesScoreLeft.setText("错误");
                    chooseExercisesScoreLeft.setTextColor(context8.getResources().getColor(R.color.wrong_color));
                    myAnswer.setTextColor(context8.getResources().getColor(R.color.wrong_color));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If grading throws, only the icon is set to the correct image; the label texts
                // keep their previous values.
                yesOrNoImage.setImageResource(R.drawable.modul_class_task_answer_rigth);
            }
        }

        // With checking disabled, all grading views are hidden whatever the branch above set;
        // otherwise only the icon's visibility is decided here, hidden while the answer waits for
        // marking.
        if (!canCheckAnswer) {
            yesOrNoImage.setVisibility(GONE);
            chooseExercisesScoreLeft.setVisibility(GONE);
            subjectiveScore.setVisibility(GONE);
            myAnswer.setTextColor(getResources().getColor(R.color.modul_class_task_answer_card_no_correct_textcolor));
        } else {
            if ("待批阅".equals(question.getStudentScoreName())) {
                yesOrNoImage.setVisibility(GONE);
            } else {
                yesOrNoImage.setVisibility(VISIBLE);
            }
        }

    }

    @Override
    public void bindData(ResQuestionListBean t) {
        question = t;
        contentView = View.inflate(context8, R.layout.layout_modul_student_task_exercise_subjective_view, null);
        initViews();
        renderQuestion(question, contentWebView, true);
        initDragLayout();
        addAudioPlayers(attachLayout, question.getAttachments());
        addView(contentView);
    }

    @Override
    public void onTextResult(String text) {
        Mp3Player mp3Player = new Mp3Player(context8) {
            @Override
            public void delete() {
                super.delete();
                answerImageLayout.removeView(this);
                question.getDoingAnswers().getSubjectiveAnswerPath().clear();
                EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));
                notifyCallBack(false);
            }
        };
        mp3Player.init(text, true);
        answerImageLayout.addView(mp3Player);
        question.getDoingAnswers().getSubjectiveAnswerPath().add(text);
        question.getDoingAnswers().setSubjectAnswerType(QustionsAnswers.TYPE_VOICE);
        notifyCallBack(true);
    }

    @Override
    public void onFilesResult(List<File> files) {
        super.onFilesResult(files);
        // Files that are missing or empty are skipped with a toast. The limit of 3 is checked
        // before each file, and reaching it stops the loop; e.g. with 2 existing answers and 3
        // picked files, the first is added and the second triggers the toast.
        for (final File file : files) {
            if (!file.exists() || file.length() == 0) {
                Toast.makeText(context8, "图片解析失败，请重新上传图片", Toast.LENGTH_SHORT).show();
                continue;
            }
            if (question.getDoingAnswers().getSubjectiveAnswerPath() != null
                    && question.getDoingAnswers().getSubjectiveAnswerPath().size() >= 3) {
                Toast.makeText(context8, "最多选择3张照片", Toast.LENGTH_LONG).show();
                break;
            }
            final View answerView = View.inflate(context8, R.layout.item_modul_student_task_subjective_answer, null);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(0, 0, 10, 0);
            answerView.setLayoutParams(linearLayoutParams);
            answerImageLayout.addView(answerView);

            ImageView imageViewAnswer = (ImageView) answerView.findViewById(R.id.imageView_answer);
            ImageView deleteAnswer = (ImageView) answerView.findViewById(R.id.delete_answer);
            ImageLoader.loadFromFile(context8, file, imageViewAnswer);
            deleteAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerImageLayout.removeView(answerView);
                    // Removes by absolute path, the same value added to the list below.
                    question.getDoingAnswers().getSubjectiveAnswerPath().remove(file.getAbsolutePath());
                    EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));
                    notifyCallBack(false);
                }
            });
            imageViewAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageData> imageDatas = new ArrayList<>();
                    ImageData imageData = new ImageData();
                    imageData.setBigUri(file.getAbsolutePath());
                    imageDatas.add(imageData);
                    photosDialog = new PhotosDialog(context8, imageDatas, 1);
                    photosDialog.showPhotos(0);
                }
            });
            notifyCallBack(true);
            question.getDoingAnswers().getSubjectiveAnswerPath().add(file.getAbsolutePath());
            // The answer type becomes image after each added file, replacing a voice type set
            // earlier.
            question.getDoingAnswers().setSubjectAnswerType(QustionsAnswers.TYPE_IMG);
        }
    }

    @Override
    public void setAnswerVisible(boolean granted) {
        helpButton.setEnabled(granted);
    }

    @Override
    public void onIndexChanged(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void showExistingAnswers() {
        // Read-only display of submitted answers in myAnswerLayout; the url comes from
        // setAnserEnable or ensureAnswerPath, so those must have run for anything to show.
        String url = question.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String[] urls = url.split(";");
        for (final String answerUrl : urls) {
            // Extensions are compared in lower case, so .JPG also matches; entries that are
            // neither image nor audio are ignored.
            if (answerUrl.toLowerCase().endsWith(".jpg")
                    || answerUrl.toLowerCase().endsWith(".png")) {
                final View view = View.inflate(context8, R.layout.item_modul_student_task_subjective_answer, null);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                        , LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.setMargins(0, 0, 10, 0);
                view.setLayoutParams(linearLayoutParams);
                myAnswerLayout.addView(view);

                ImageView imageViewAnswer = (ImageView) view.findViewById(R.id.imageView_answer);
                ImageView deleteAnswer = (ImageView) view.findViewById(R.id.delete_answer);
                deleteAnswer.setVisibility(GONE);

                // When comments is non-empty, each image tile shows the comments image instead of
                // its own answer image, and the preview opens the same URL.
                if (!TextUtils.isEmpty(question.getComments())) {
                    ImageLoader.load(context8, imageViewAnswer, question.getComments());
                } else {
                    ImageLoader.load(context8, imageViewAnswer, answerUrl);
                }

                imageViewAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageData> imageDatas = new ArrayList<>();
                        ImageData imageData = new ImageData();
                        imageData.setUrl(!TextUtils.isEmpty(question.getComments()) ? question.getComments() : answerUrl);
                        imageDatas.add(imageData);
                        photosDialog = new PhotosDialog(context8, imageDatas, 1);
                        photosDialog.showPhotos(0);
                    }
                });
            } else if (answerUrl.toLowerCase().endsWith(".mp3") || answerUrl.toLowerCase().endsWith(".wav")) {
                Mp3Player mp3Player = new Mp3Player(context8) {
                    @Override
                    public void delete() {
                        super.delete();
                        answerImageLayout.removeView(this);
                        question.getDoingAnswers().getSubjectiveAnswerPath().clear();
                        EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));
                    }
                };
                // Passing false and hiding the delete button makes this audio tile read-only.
                mp3Player.init(answerUrl, false);
                mp3Player.deleteAnswer.setVisibility(GONE);
                myAnswerLayout.addView(mp3Player);
            }
        }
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
    public LinearLayout getAnswerLayout() {
        return answerImageLayout;
    }

    @Override
    public Bitmap getBitmap() {
        final View webView = contentView.findViewById(R.id.content_webview);
        if (webView.getWidth() != 0 && webView.getHeight() != 0) {
            Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            webView.draw(canvas);
            return bitmap;
        }
        return null;
    }


    @Override
    public void setAnserEnable(boolean checkanswerEnabled) {

        // answerChecked comes from setStudentAnserEnable, which must be called first; while it is
        // false the answer area is hidden and nothing is loaded.
        if (!answerChecked) {
            answerImageLayout.setVisibility(View.GONE);
        } else {
            answerImageLayout.setVisibility(View.VISIBLE);
            // With no answer object yet, one is built from studentAnswer, with the path list set
            // only when the answer text is non-empty; an existing object is merged with
            // ensureAnswerPath instead.
            if (question.getDoingAnswers() == null) {
                question.setUrl(question.getStudentAnswer());
                QustionsAnswers qustionsAnswers = new QustionsAnswers();
                qustionsAnswers.setFilterType(question.getFilterType());
                qustionsAnswers.setQuestionId(question.getQuestionId());
                if (!TextUtils.isEmpty(question.getUrl())) {
                    List<String> subjectiveAnswerPath = new ArrayList<>();
                    for (String part : question.getUrl().split(";")) {
                        subjectiveAnswerPath.add(part);
                    }
                    qustionsAnswers.setSubjectiveAnswerPath(subjectiveAnswerPath);
                }
                question.setDoingAnswers(qustionsAnswers);
            } else {
                ensureAnswerPath();
            }
            addToComplexAnswers(question.getDoingAnswers());
            // The flag goes in as originalImage, so false hides the image delete buttons.
            loadSubjectiveAnswers(checkanswerEnabled);
        }
    }

    @Override
    public void setCanCheckAnswer(boolean canCheckAnswer) {
        // The base call stores the flag before setRightAnswer reads it; the answer widget must
        // already exist, so this needs bindData first.
        super.setCanCheckAnswer(canCheckAnswer);
        setRightAnswer(question);
    }

    @Override
    public void setStudentAnserEnable(boolean answerChecked) {
        // Only stores the flag; it takes effect at the next setAnserEnable call.
        this.answerChecked = answerChecked;
    }


}
