/*
 * Shows one subjective question's answer card in one of two modes, chosen in setData. In result
 * mode it shows the grading verdict, the score, the student's answer and the correct answer. In
 * answer mode the student can attach up to three images, one recording, or trigger a writing
 * action; the path list in the question's doingAnswers is kept in step with the child views of
 * optionLayout. Every add or delete goes through refreshAfterChange, which recomputes the bottom
 * buttons, updates the shared QuestionUtils.doneQuestions list and posts QuestionCardDoneEvent.
 * Call setData before any button is clicked, and have the host forward onActivityResult so picked
 * images arrive.
 */
package com.almevel.mumu.student.task.task.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.student.task.event.QuestionCardDoneEvent;
import com.almevel.mumu.student.task.event.SubjectiveExrClickEvent;
import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.QustionsAnswers;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.event.ClassDoneQuetionEvent;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.view.Mp3Player;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.almevel.mumuclass.lib_common.view.RecordControlView;
import com.almevel.mumuclass.lib_common.view.RecordDialog;
import com.almevel.mumuclass.lib_common.view.SelectImgWithCropDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

/**
 * 主观题回答界面的答题卡
 */
public class SubjectiveAnswerCardView extends LinearLayout {

    /**
     * Set from the constructor's context by a cast, so building this view with a non-Activity
     * context throws ClassCastException.
     */
    private Activity activity;
    /**
     * Filled by setData; its student status gates every edit and its answer type chooses which
     * bottom buttons appear, so it must be set before any click handler runs.
     */
    private StudentTaskDetailBean taskDetail;
    /**
     * Its doingAnswers path list is the answer model; optionLayout's children are built from it
     * and must be removed from it in step.
     */
    private ResQuestionListBean question;
    private View rootView;
    private TextView numText;
    private TextView typeText;
    private TextView scoreText;
    private TextView studentScoreLeftText;
    private TextView studentScoreRightText;
    /**
     * Holds the in-progress answer views, either image items or an Mp3Player; its child count
     * drives the bottom bar in refreshAfterChange and updateBottomButtons.
     */
    private LinearLayout optionLayout;
    private ImageView voiceImg;
    private ImageView pictureImg;
    private ImageView writeImg;
    /**
     * answerLayout, answerRightLayout and answerMineLayout are only filled in result mode, through
     * showScore.
     */
    private RelativeLayout answerLayout;
    private LinearLayout answerRightLayout;
    private LinearLayout answerMineLayout;
    private LinearLayout bottomLayout;

    // dialog
    private PhotosDialog photosDialog;
    /**
     * Kept in a field so onActivityResult can pass camera or gallery results back to the dialog
     * that asked for them.
     */
    private SelectImgWithCropDialog cropDialog;
    private RecordDialog recordDialog;


    /**
     * When unset, a write click does nothing after the status check; SubjectiveExrClickEvent is
     * not posted either.
     */
    private StudentTaskPracticeListener practiceListener;

    public SubjectiveAnswerCardView(Context context) {
        this(context, null);
    }

    public SubjectiveAnswerCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectiveAnswerCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to this view, so every findView lookup
        // below searches its own children.
        rootView = View.inflate(activity, R.layout.layout_student_task_qustion_answer_card_subjective, this);
        numText = (TextView) findView(R.id.card_objective_choice_item_num_tv);
        typeText = (TextView) findView(R.id.card_objective_choice_item_type_tv);
        scoreText = (TextView) findView(R.id.card_objective_choice_item_score_tv);
        studentScoreRightText = (TextView) findView(R.id.card_objective_choice_item_student_score_right_tv);
        studentScoreLeftText = (TextView) findView(R.id.card_objective_choice_item_student_score_left_tv);
        optionLayout = (LinearLayout) findView(R.id.card_objective_item_option_layout);
        answerLayout = (RelativeLayout) findView(R.id.card_objective_item_answer_layout);
        answerRightLayout = (LinearLayout) findView(R.id.card_objective_item_answer_right_layout);
        answerMineLayout = (LinearLayout) findView(R.id.card_objective_item_answer_mine_layout);
        bottomLayout = (LinearLayout) findView(R.id.card_subjective_item_bottom_layout);
        voiceImg = (ImageView) findView(R.id.modul_class_task_exer_bottom_voice_img);
        pictureImg = (ImageView) findView(R.id.modul_class_task_exer_bottom_picture_img);
        writeImg = (ImageView) findView(R.id.modul_class_task_exer_bottom_write);

        voiceImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three buttons runs only when isSubmitted is true (status "003");
                // otherwise it shows the toast "task submitted, answer can no longer be changed".
                if (!isSubmitted()) {
                    ToastUtils.showShortToast("任务已提交，不能再更改答案");
                    return;
                }
                startRecording();
            }
        });

        writeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSubmitted()) {
                    ToastUtils.showShortToast("任务已提交，不能再更改答案");
                    return;
                }
                if (null != practiceListener) {
                    practiceListener.onWriteClick();
                    // The event is posted only inside the listener check, unlike the picture
                    // button.
                    EventBus.getDefault().post(new SubjectiveExrClickEvent(question));
                }
            }
        });
        pictureImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSubmitted()) {
                    ToastUtils.showShortToast("任务已提交，不能再更改答案");
                    return;
                }
                // The event is posted right after the dialog is built, before any image has been
                // chosen.
                pickImage();
                EventBus.getDefault().post(new SubjectiveExrClickEvent(question));
            }
        });
    }


    /**
     * 添加本地图片文件
     */
    public void addPhoto(String appPath) {
        // Wraps one path so the existence check and the three-image limit in addPhotos apply to it
        // too.
        List<File> fileList = new ArrayList<>();
        File file = new File(appPath);
        fileList.add(file);
        addPhotos(fileList);
    }

    /**
     * 添加录音文件
     *
     * @param path      文件路径
     * @param isDeleted 是否可删除
     */
    public void addAudio(String path, final boolean isDeleted) {
        // The player's delete clears the whole path list, since a recording is held as the only
        // answer. refreshAfterChange(false) then re-shows the bar and unmarks the question once
        // optionLayout is empty. Callers add the path to the model themselves; this method only
        // builds the view.
        Mp3Player player = new Mp3Player(activity) {
            @Override
            public void delete() {
                super.delete();
                optionLayout.removeView(this);
                question.getDoingAnswers().getSubjectiveAnswerPath().clear();
                refreshAfterChange(false);
            }
        };
        player.init(path, isDeleted);
        optionLayout.setVisibility(VISIBLE);
        optionLayout.addView(player);
        // With an Mp3Player as first child, refreshAfterChange hides the bottom bar and
        // updateBottomButtons hides all three buttons.
        refreshAfterChange(true);
    }


    /**
     * 添加图片答案
     *
     * @param fileList
     */
    public void addPhotos(List<File> fileList) {
        optionLayout.setVisibility(VISIBLE);
        for (final File file : fileList) {
            // A missing or zero-length file is skipped with a toast, and the rest of the list is
            // still processed.
            if (!file.exists() || file.length() == 0) {
                Toast.makeText(activity, "图片解析失败，请重新上传图片", Toast.LENGTH_SHORT).show();
                continue;
            }
            // The limit is checked before each add against the whole path list, recordings
            // included. Example: two paths stored and three files picked: the first is added (size
            // 3), the second hits the limit and the loop breaks, so the third is never looked at.
            if (question.getDoingAnswers().getSubjectiveAnswerPath() != null && question.getDoingAnswers().getSubjectiveAnswerPath().size() >= 3) {
                Toast.makeText(activity, "最多选择3张照片", Toast.LENGTH_LONG).show();
                break;
            }
            // The absolute path is stored first, so the delete listener below can remove the same
            // string later; List.remove(Object) drops only the first equal entry.
            question.getDoingAnswers().getSubjectiveAnswerPath().add(file.getAbsolutePath());
            final View itemView = View.inflate(activity, R.layout.item_modul_student_task_subjective_answer, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 10 px right margin spaces the thumbnails in the row.
            params.setMargins(0, 0, 10, 0);
            itemView.setLayoutParams(params);
            optionLayout.setVisibility(VISIBLE);
            optionLayout.addView(itemView);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView_answer);
            ImageView deleteView = (ImageView) itemView.findViewById(R.id.delete_answer);
            ImageLoader.loadFromFile(activity, file, imageView, R.drawable.default_img);
            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubjectiveAnswerCardView.this.optionLayout.removeView(itemView);
                    question.getDoingAnswers().getSubjectiveAnswerPath().remove(file.getAbsolutePath());
                    // This delete path posts ClassDoneQuetionEvent(false) before refreshing.
                    EventBus.getDefault().post(new ClassDoneQuetionEvent(false, question));
                    refreshAfterChange(false);
                }
            });
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a one-image viewer on the local file at index 0.
                    ArrayList<ImageData> data = new ArrayList<>();
                    ImageData imageData = new ImageData();
                    imageData.setBigUri(file.getAbsolutePath());
                    data.add(imageData);
                    photosDialog = new PhotosDialog(activity, data, 1);
                    photosDialog.showPhotos(0);
                }
            });
        }
        // Runs once after the loop, however many files were actually added.
        refreshAfterChange(true);
    }


    /**
     * 图片
     */
    private void addImageAnswer(final String uri, LinearLayout layout) {
        final View itemView = View.inflate(activity, R.layout.item_modul_student_task_subjective_answer, null);
        layout.addView(itemView);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView_answer);
        ImageView deleteView = (ImageView) itemView.findViewById(R.id.delete_answer);
        deleteView.setVisibility(GONE);
        if (uri.contains("http")) {
            ImageLoader.load(activity, imageView, uri, R.drawable.default_img);
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageData> imageDatas = new ArrayList<>();
                final ImageData imageData = new ImageData();
                if (uri.contains("http")) {
                    imageData.setUrl(uri);
                }
                imageDatas.add(imageData);
                photosDialog = new PhotosDialog(activity, imageDatas, 1);
                photosDialog.showPhotos(0);
            }
        });
    }

    /**
     * Rebuilds optionLayout from the stored paths. http strings are used as they are; local paths
     * whose file is missing or empty are collected and skipped. Entries ending in .mp3 or .wav
     * become players through addAudio, and all others become image items. isDeleted, passed as
     * isSubmitted() by setData, decides whether delete icons show.
     */
    private void refreshAnswerImages(boolean isDeleted) {
        List<String> imgs = question.getDoingAnswers().getSubjectiveAnswerPath();
        final List<String> wrongs = new ArrayList<>();
        for (final String s : imgs) {
            final File file = new File(s);
            String url = "";
            if (s.contains("http")) {
                url = s;
            } else {
                if (!file.exists() || file.length() == 0) {
                    // Bad entries are removed after the loop, because removing them from imgs
                    // inside this for-each would throw ConcurrentModificationException.
                    wrongs.add(s);
                    continue;
                } else {
                    url = file.getAbsolutePath();
                }
            }

            if (s.endsWith(".mp3") || s.endsWith(".wav")) {
                addAudio(url, isDeleted);
            } else {
                optionLayout.setVisibility(VISIBLE);
                final View itemView = View.inflate(activity, R.layout.item_modul_student_task_subjective_answer, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 10, 0);
                itemView.setLayoutParams(params);
                optionLayout.addView(itemView);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView_answer);
                ImageView deleteView = (ImageView) itemView.findViewById(R.id.delete_answer);
                if (!isDeleted) {
                    deleteView.setVisibility(GONE);
                }
                if (s.contains("http")) {
                    ImageLoader.load(activity, imageView, url, R.drawable.default_img);
                } else {
                    ImageLoader.loadFromFile(activity, file, imageView, R.drawable.default_img);
                }
                deleteView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionLayout.removeView(itemView);
                        // Removes the entry by the exact stored string s, which may be a URL or a
                        // local path.
                        question.getDoingAnswers().getSubjectiveAnswerPath().remove(s);
                        refreshAfterChange(false);
                    }
                });
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageData> imageDatas = new ArrayList<>();
                        final ImageData imageData = new ImageData();
                        if (s.contains("http")) {
                            imageData.setUrl(s);
                        } else {
                            imageData.setBigUri(file.getAbsolutePath());
                        }
                        imageDatas.add(imageData);
                        photosDialog = new PhotosDialog(activity, imageDatas, 1);
                        photosDialog.showPhotos(0);
                    }
                });
                // Called once for each image item, so the bottom bar and the done list are updated
                // while the list is being rebuilt.
                refreshAfterChange(true);
            }
        }
        question.getDoingAnswers().getSubjectiveAnswerPath().removeAll(wrongs);
    }

    /**
     * 显示答案（录音、图片或文字）
     *
     * @param answer 答案
     * @param layout 显示答案的布局
     * @param isMine 是否为学生自己的答案
     */
    private void showAnswer(String answer, LinearLayout layout, boolean isMine) {
        layout.setVisibility(VISIBLE);
        TextView textView;
        float textSize;
        if (!TextUtils.isEmpty(answer) && !"未作答".equals(answer)) {
            if (answer.endsWith(".mp3") || answer.endsWith(".wav")) {
                Mp3Player player = new Mp3Player(activity) {
                    @Override
                    public void delete() {
                        super.delete();
                    }
                };
                player.init(answer, false);
                layout.addView(player);
                return;
            }
            // && binds tighter than ||, so the student's answer always takes this branch. The
            // correct answer takes it only when question.getAnswer() contains "http:" together
            // with "jpg" or "png".
            if (isMine || question.getAnswer().contains("http:")
                    && (question.getAnswer().contains("jpg") || question.getAnswer().contains("png"))) {
                addAnswerItems(answer, layout, isMine);
                return;
            }
            textView = new TextView(activity);
            textView.setText(question.getAnswer());
            textView.setTextColor(activity.getResources().getColor(R.color.maincolor));
            textSize = 14.0F;
        } else {
            textView = new TextView(activity);
            String text;
            if (isMine) {
                textView.setTextColor(getResources().getColor(R.color.wrong_color));
                text = "未作答";
            } else {
                textView.setTextColor(getResources().getColor(R.color.maincolor));
                text = "无";
            }
            textView.setText(text);
            textSize = 16.0F;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        layout.addView(textView);
    }

    /**
     * 所有答案（本地和线上）
     *
     * @param uri
     * @param layout
     */
    private void addAnswerItems(String uri, LinearLayout layout, boolean isRight) {
        // isRight receives isMine from showAnswer. The student's answer becomes one thumbnail; the
        // correct answer lays out every entry of question.getAnswerList() in a horizontal row.
        if (isRight) {
            addImageAnswer(uri, layout);
        } else {
            List<String> answerList = question.getAnswerList();
            layout.setOrientation(HORIZONTAL);
            for (String s : answerList) {
                addImageAnswer(s, layout);
            }
        }
    }

    /**
     * 更新答案列表
     *
     * @param isAdd
     * @param question
     */
    private void updateAnswerList(boolean isAdd, ResQuestionListBean question) {
        // Removal matches on questionId and removes only the first match. The break stops
        // iteration right after the list changes, so the iterator is never advanced over the
        // modified list.
        if (!isAdd) {
            Iterator<ResQuestionListBean> iter = QuestionUtils.doneQuestions.iterator();
            while (iter.hasNext()) {
                ResQuestionListBean bean = iter.next();
                if (bean.getQuestionId().equals(question.getQuestionId())) {
                    QuestionUtils.doneQuestions.remove(bean);
                    break;
                }
            }
        } else {
            QuestionUtils.addDoneQuestion(question);
        }
        // Both branches post the whole shared list, so listeners always get its full current
        // contents.
        EventBus.getDefault().post(new QuestionCardDoneEvent(QuestionUtils.doneQuestions));
    }

    public void setData(ResQuestionListBean question, StudentTaskDetailBean detailBean) {
        this.question = question;
        taskDetail = detailBean;
        // Shows the question number followed by an enumeration comma, and the points as "(this
        // question: N points)".
        numText.setText(String.format("%s、", question.getQuestionNum()));
        typeText.setText(question.getQuestionFilterTypeName());
        scoreText.setText(String.format("（本题%s分）", question.getScoreTotal()));
        // Clears views left from any earlier setData call, so reusing the card does not duplicate
        // items.
        optionLayout.removeAllViews();
        answerRightLayout.removeAllViews();
        answerMineLayout.removeAllViews();

        // When QuestionUtils.isResultVisible returns true, only the graded view is shown and the
        // editing bar is hidden.
        if (QuestionUtils.isResultVisible(detailBean)) {
            optionLayout.setVisibility(GONE);
            studentScoreRightText.setVisibility(VISIBLE);
            studentScoreLeftText.setVisibility(VISIBLE);
            answerLayout.setVisibility(VISIBLE);
            bottomLayout.setVisibility(GONE);
            showScore();
        } else {
            //初始化
            if (question.getDoingAnswers() == null) {
                QustionsAnswers qustionsAnswers = new QustionsAnswers();
                qustionsAnswers.setFilterType(question.getFilterType());
                qustionsAnswers.setQuestionId(question.getQuestionId());
                if (!TextUtils.isEmpty(question.getUrl())) {
                    List<String> paths = new ArrayList<>();
                    paths.add(question.getUrl());
                    qustionsAnswers.setSubjectiveAnswerPath(paths);
                }
                this.question.setDoingAnswers(qustionsAnswers);
            }
            // Runs when edits are not allowed (status other than "003"), so the stored student
            // answer is shown among the paths.
            if (!isSubmitted()) {
                syncUrlToAnswers();
            }
            updateBottomByType(detailBean);
            // Delete icons appear only when editing is allowed.
            refreshAnswerImages(isSubmitted());
        }
    }

    /**
     * 根据答题类型显示底部栏
     */
    public void updateBottomByType(StudentTaskDetailBean detailBean) {
        if (!isSubmitted()) {
            bottomLayout.setVisibility(GONE);
        } else {
            String answerType = "";
            answerType = detailBean.getAnswerType();
            if (TextUtils.isEmpty(answerType)) {
                bottomLayout.setVisibility(GONE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
                if (answerType.contains("B001")) {
                    voiceImg.setVisibility(VISIBLE);
                }
                if (answerType.contains("B002")) {
                    pictureImg.setVisibility(VISIBLE);
                }
                if (answerType.contains("B003")) {
                    writeImg.setVisibility(VISIBLE);
                }
            }
        }
    }


    /**
     * 更新底部图标显示与隐藏
     */
    private void updateBottomButtons(boolean isUr) {
        if (!isSubmitted()) {
            bottomLayout.setVisibility(GONE);
        } else {
            if (optionLayout.getChildCount() == 0) {
                bottomLayout.setVisibility(VISIBLE);
                String answerType = "";
                answerType = taskDetail.getAnswerType();
                if (!TextUtils.isEmpty(answerType) && answerType.contains("B001")) {
                    voiceImg.setVisibility(VISIBLE);
                }
                if (!TextUtils.isEmpty(answerType) && answerType.contains("B002")) {
                    pictureImg.setVisibility(VISIBLE);
                }
                if (!TextUtils.isEmpty(answerType) && answerType.contains("B003")) {
                    writeImg.setVisibility(VISIBLE);
                }
            } else if (optionLayout.getChildCount() >= 3 || optionLayout.getChildAt(0) != null && optionLayout.getChildAt(0) instanceof Mp3Player) {
                pictureImg.setVisibility(GONE);
                voiceImg.setVisibility(GONE);
                writeImg.setVisibility(GONE);
            } else {
                String answerType = taskDetail.getAnswerType();
                bottomLayout.setVisibility(TextUtils.isEmpty(answerType) ? GONE : VISIBLE);
                voiceImg.setVisibility(GONE);
                if (!TextUtils.isEmpty(answerType) && answerType.contains("B002")) {
                    pictureImg.setVisibility(VISIBLE);
                }
                if (!TextUtils.isEmpty(answerType) && answerType.contains("B003")) {
                    writeImg.setVisibility(VISIBLE);
                }
            }
        }
    }


    /**
     * Until an image has been picked, cropDialog is null and results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (cropDialog != null) {
            cropDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected <T extends View> T findView(@IdRes int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Verdict: score 0 with status other than "009" shows "错误" (wrong) in red with the score.
     * Score 0 with status "009" shows "待批阅" (awaiting grading) and no score. A score exactly equal
     * to the total shows "正确" (correct). Any other score shows "半对" (partly correct) in yellow;
     * e.g. 6 of 10 takes that branch.
     */
    private void showScore() {
        double studentScore = question.getStudentScore();
        double scoreTotal = question.getScoreTotal();
        if (studentScore == 0) {
            if (!"009".equals(taskDetail.getStudentStatus())) {
                studentScoreRightText.setText(String.format("得分%s", Utils.getScoreString((float) studentScore)));
                studentScoreLeftText.setText("错误");
                studentScoreLeftText.setTextColor(activity.getResources().getColor(R.color.wrong_color));
            } else {
                studentScoreRightText.setText("");
                studentScoreLeftText.setText("待批阅");
                studentScoreLeftText.setTextColor(activity.getResources().getColor(R.color.modul_class_task_answer_card_no_correct_textcolor));
            }
        } else {
            if (studentScore == scoreTotal) {
                studentScoreLeftText.setText("正确");
                studentScoreLeftText.setTextColor(activity.getResources().getColor(R.color.maincolor));
                studentScoreRightText.setText(String.format(Locale.getDefault(), "得分%s", Utils.getScoreString((float) scoreTotal)));
            } else {
                studentScoreLeftText.setText("半对");
                studentScoreLeftText.setTextColor(activity.getResources().getColor(R.color.modul_main_yellow));
                studentScoreRightText.setText(String.format("得分%s", Utils.getScoreString((float) studentScore)));
            }
        }
        // Both answers are shown after the verdict, the student's own first, into their separate
        // layouts.
        showAnswer(question.getStudentAnswer(), answerMineLayout, true);
        showAnswer(question.getAnswer(), answerRightLayout, false);
    }


    /**
     * 将URL得到的图片路径同步至答案列表
     */
    private void syncUrlToAnswers() {
        question.setUrl(question.getStudentAnswer());
        if (!TextUtils.isEmpty(question.getUrl())) {
            List<String> paths = new ArrayList<>();
            paths.add(question.getUrl());
            if (question.getDoingAnswers().getSubjectiveAnswerPath() == null) {
                question.getDoingAnswers().setSubjectiveAnswerPath(paths);
            } else {
                List<String> path = question.getDoingAnswers().getSubjectiveAnswerPath();
                if (!path.contains(question.getUrl())) {
                    path.add(question.getUrl());
                }
            }
        }
    }

    /**
     * 刷新数据 关于答案添加/删除之后
     *
     * @param isAdded
     */
    private void refreshAfterChange(boolean isAdded) {
        if (isAdded) {
            if (optionLayout.getChildCount() >= 3 || optionLayout.getChildAt(0) instanceof Mp3Player) {
                bottomLayout.setVisibility(GONE);
            }
            updateAnswerList(true, question);
        } else {
            if (optionLayout.getChildCount() == 0) {
                bottomLayout.setVisibility(VISIBLE);
                optionLayout.setVisibility(GONE);
                updateAnswerList(false, question);
            }
        }
        updateBottomButtons(false);
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // A new dialog is built for each click. On use, the path goes into the model before
        // addAudio, because addAudio does not store it; closing without use changes nothing.
        recordDialog = new RecordDialog(activity);
        recordDialog.setOnUseListener(new RecordControlView.OnUseListener() {
            @Override
            public void onUse(String path, String time) {
                recordDialog.dismiss();
                question.getDoingAnswers().getSubjectiveAnswerPath().add(path);
                addAudio(path, true);
            }

            @Override
            public void onCloseNoUse() {

            }
        });
        recordDialog.show();
    }

    /**
     * 学生状态为“003”时返回true，此时可以修改答案
     *
     * @return
     */
    private boolean isSubmitted() {
        // Comparing from the constant side gives false for a null status instead of throwing;
        // taskDetail itself must already be set by setData.
        return "003".equals(taskDetail.getStudentStatus());
    }

    /**
     * 从本地/拍照 添加照片
     */
    private void pickImage() {
        // Stored in cropDialog for onActivityResult. Both result callbacks go through addPhotos,
        // so the file checks and the three-image limit apply to camera and gallery alike.
        cropDialog = new SelectImgWithCropDialog(activity, null, true, false) {
            @Override
            public void getResult(File file) {
                super.getResult(file);
                List<File> fileList = new ArrayList<>();
                fileList.add(file);
                addPhotos(fileList);
            }

            @Override
            public void getResult(List<File> fileList) {
                super.getResult(fileList);
                addPhotos(fileList);
            }
        };
    }

    /**
     * Implemented by the host to act on the write button; no other button uses it.
     */
    public interface StudentTaskPracticeListener {
        void onWriteClick();
    }

    /**
     * Passing null makes later write clicks do nothing after the status check.
     */
    public void setStudentTaskPracticeListener(StudentTaskPracticeListener listener) {
        this.practiceListener = listener;
    }
}
