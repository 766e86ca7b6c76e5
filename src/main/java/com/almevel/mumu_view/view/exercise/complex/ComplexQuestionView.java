/*
 * A LinearLayout that shows one sub-question of a composite question on its own: the stem as HTML
 * in a WebView, audio players for attachments, choice rows or a matching or classification widget,
 * a collapsible panel with the correct answer and analysis, and optionally the student's own
 * answer with a button to mark it as a wrong question. Callers set the flags through
 * setNeedAnalysis, setShowMyAnswer and setShowMark before calling setData, because setData reads
 * them once and then drives all rendering. Most rendering branches on the question's filterType
 * code. Marking posts to the server and hides the mark button on success.
 */
package com.almevel.mumu_view.view.exercise.complex;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu_view.view.QuestionAnalysisLayout;
import com.almevel.mumu_view.view.exercise.classification.ClassificationNormalView;
import com.almevel.mumu_view.view.exercise.matching.MatchingNormalView;
import com.almevel.mumu_view.wrong.WrongQuestionSelection;
import com.almevel.mumu_view.wrong.modle.WrongStudyDate;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ImageData;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.Mp3Player;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.almevel.template.R;

/**
 * 复合题小题单独显示
 */
public class ComplexQuestionView extends LinearLayout {
    private Context context;

    private WebView webView;
    private LinearLayout selectLayout;// 选择题布局
    private RelativeLayout bottomLayout;// 底部布局

    private TextView titleView;//试题类型及分值
    private TextView subjectiveView; //主观题
    private LinearLayout subExerciseLayout;
    private LinearLayout analysisLayout;

    // 题目解析
    private HtmlTextView answerView;//正确答案
    private LinearLayout rightAnswerLayout;//填空正确答案
    private HtmlTextView myAnswerView;//我的答案
    private RelativeLayout myAnswerContainer;
    private LinearLayout attachLayout;//附件
    private QuestionAnalysisLayout analysisView;

    /**
     * Toggled by taps on the bottom bar. It starts false, which matches the analysis panel being
     * hidden in initView.
     */
    private boolean analysisExpanded;//展开

    /**
     * Read in initView during construction. Later changes go through setBottomButtonVisible or
     * setShowBottomButton, which also resize subExerciseLayout.
     */
    private boolean showBottomButton = true;//是否显示底部按钮
    /**
     * showMyAnswer, needAnalysis and showMark are read only inside setData, so they take effect
     * only when set before it.
     */
    private boolean showMyAnswer;
    private boolean needAnalysis;
    private TextView markView; //标记错题
    private boolean showMark;


    /**
     * Null until setData runs. Every render method and markWrongQuestion dereference it.
     */
    private ResQuestionListBean question;
    private LinearLayout myAnswerLayout;

    public ComplexQuestionView(Context context) {
        this(context, null);
    }

    public ComplexQuestionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComplexQuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        View view = inflate(context, R.layout.layout_quesiton_complex_item, this);
        webView = (WebView) view.findViewById(R.id.exercise_content_webview);
        Utils.webViewRemoveApi(webView);

        selectLayout = (LinearLayout) view.findViewById(R.id.select_layout);
        attachLayout = (LinearLayout) view.findViewById(R.id.attach_layout);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);

        titleView = (TextView) view.findViewById(R.id.complex_item_title_tv);
        subjectiveView = (TextView) view.findViewById(R.id.tv_issubjective);
        subExerciseLayout = (LinearLayout) view.findViewById(R.id.sub_exercise_content_webview);

        analysisLayout = (LinearLayout) view.findViewById(R.id.complex_item_analysis_layout);
        answerView = (HtmlTextView) view.findViewById(R.id.exercise_answer_tv);
        rightAnswerLayout = (LinearLayout) view.findViewById(R.id.rightAnswerLayout);
        myAnswerView = (HtmlTextView) view.findViewById(R.id.my_answer_tv);
        myAnswerLayout = (LinearLayout) view.findViewById(R.id.myAnswerLayout);
        myAnswerContainer = (RelativeLayout) view.findViewById(R.id.my_answer_layout);

        markView = (TextView) view.findViewById(R.id.xc_tv);
        markView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                markWrongQuestion();
            }
        });
        analysisView = (QuestionAnalysisLayout) view.findViewById(R.id.exercise_bottom_layout);

        // The analysis panel starts collapsed, in step with analysisExpanded being false.
        analysisLayout.setVisibility(View.GONE);
        if (!showBottomButton) {
            bottomLayout.setVisibility(View.GONE);
        }

        // Each tap flips the flag and shows or hides the panel, so two taps bring it back to
        // hidden.
        bottomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                analysisExpanded = !analysisExpanded;
                analysisLayout.setVisibility(analysisExpanded ? View.VISIBLE : View.GONE);
            }
        });
    }


    // 附件
    private void addAttachments(LinearLayout layout, List<ResQuestionListBean.Attach> attaches) {
        // Without a target layout there is nowhere to put players, so attachments are skipped.
        if (layout == null) {
            return;
        }
        // A null or empty list hides the layout. A non-empty list leaves its visibility as it is.
        if (StringUtils.isEmpty(attaches)) {
            layout.setVisibility(View.GONE);
        }
        if (StringUtils.getListSize(attaches) > 0) {

            // One read-only player per attachment, with its delete button hidden. Players are
            // appended after whatever the layout already holds.
            for (int k = 0; k < StringUtils.getListSize(attaches); k++) {
                Mp3Player mp3Player = new Mp3Player(context, 1);
                mp3Player.init(attaches.get(k).getUrl());
                mp3Player.deleteAnswer.setVisibility(View.GONE);
                layout.addView(mp3Player);
            }
        }
    }

    /**
     * 添加选择题选项
     */
    private void addChoiceOptions(List<ChoiceListBean> choiceList) {
        // One inflated row per option. The label is the option letter plus a colon (option "A"
        // gives "A:"), and the option body is rendered as HTML.
        for (int k = 0; k < StringUtils.getListSize(choiceList); k++) {
            View view = inflate(context, R.layout.item_exercises_choose_view, null);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.select_checkbox);
            HtmlTextView answerContent = (HtmlTextView) view.findViewById(R.id.answer_content);

            ChoiceListBean choiceListBean = choiceList.get(k);
            answerContent.setHtmlFromString(choiceListBean.getValue(), false);

            checkBox.setText(String.format("%s:", choiceListBean.getOption()));
            checkBox.setChecked(choiceListBean.getIsChecked());

            // A row is also checked when its index equals question.getPosition(). For example,
            // position 2 checks the third row even if its bean is unchecked. This only adds a
            // check and never clears the bean's state.
            if (question.getPosition() == k) {
                checkBox.setChecked(true);
            }

            selectLayout.addView(view);
        }
    }

    // 题目解析
    private void renderAnalysis() {
        // Fills the correct-answer area first, then hands the whole question to the analysis
        // layout.
        renderAnswer();
        analysisView.setData(question);
    }

    /**
     * 我的结果.我的答案填空作答
     */
    private void renderMyAnswer() {
        String filterType = question.getFilterType();
        // A switch on a String throws NullPointerException when filterType is null. Codes not
        // listed here render no answer.
        switch (filterType) {
            case "QT001":// 选择题
            case "QT002":
                myAnswerLayout.setVisibility(View.GONE);
                myAnswerView.setVisibility(View.VISIBLE);
                String studentAnswer = question.getStudentAnswer();
                String select_answer = question.getSelect_answer();
                // The student's answer is preferred. The selected answer is the fallback, and
                // "未作答" is shown when both are empty.
                String myAnswer = TextUtils.isEmpty(studentAnswer) ? select_answer : studentAnswer;
                myAnswerView.setText(TextUtils.isEmpty(myAnswer) ? "未作答" : myAnswer);
                try {
                    // Colour rule: singleStatus "0" means correct. Otherwise a score strictly
                    // between 0 and the total means partly correct; for example, 2 of 5 gives
                    // yellow. Everything else, including 0 of 5, gives the wrong colour. Any
                    // exception while reading these leaves the colour already set.
                    if ("0".equals(question.getSingleStatus())) {// 回答正确
                        myAnswerView.setTextColor(getResources().getColor(R.color.maincolor));
                    } else if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {// 部分正确
                        myAnswerView.setTextColor(getResources().getColor(R.color.modul_main_yellow));
                    } else {
                        myAnswerView.setTextColor(getResources().getColor(R.color.wrong_color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "QT004":// 判断题
                myAnswerLayout.setVisibility(View.GONE);
                myAnswerView.setVisibility(View.VISIBLE);
                String judgeAnswer = "";
                // "0" maps to 错误 and "1" maps to 正确. Any other value, including null, counts as
                // unanswered.
                if ("0".equals(question.getStudentAnswer())) {
                    judgeAnswer = "错误";
                } else if ("1".equals(question.getStudentAnswer())) {
                    judgeAnswer = "正确";
                }
                if (TextUtils.isEmpty(judgeAnswer)) {
                    myAnswerView.setText("未作答");
                    myAnswerView.setTextColor(getResources().getColor(R.color.wrong_color));
                } else {
                    myAnswerView.setText(judgeAnswer);
                }
                // This block recolours every case, including the unanswered one coloured just
                // above, so the final colour follows singleStatus and the scores.
                try {
                    if ("0".equals(question.getSingleStatus())) {// 回答正确
                        myAnswerView.setTextColor(getResources().getColor(R.color.maincolor));
                    } else if (question.getScoreTotal() > question.getStudentScore() && question.getStudentScore() > 0) {// 部分正确
                        myAnswerView.setTextColor(getResources().getColor(R.color.modul_main_yellow));
                    } else {
                        myAnswerView.setTextColor(getResources().getColor(R.color.wrong_color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "QT003":// 填空题
                myAnswerLayout.setVisibility(View.VISIBLE);
                myAnswerView.setVisibility(View.GONE);
                int list = StringUtils.getListSize(question.getStudentBlankAnswerVOs());
                // With no blank answers, the per-blank list is swapped back for the single text
                // line showing "未作答".
                if (list == 0) {
                    myAnswerLayout.setVisibility(View.GONE);
                    myAnswerView.setVisibility(View.VISIBLE);
                    myAnswerView.setText("未作答");
                    myAnswerView.setTextColor(getResources().getColor(R.color.wrong_color));
                } else {
                    // One row per blank, numbered from 1. The number is hidden when there is only
                    // one blank. The tick image is set but stays hidden.
                    for (int k = 0; k < list; k++) {
                        View myBlankView = View.inflate(getContext(), R.layout.layout_modul_task_class_blank_answer, null);
                        HtmlTextView answerMy = (HtmlTextView) myBlankView.findViewById(R.id.answer_my);
                        ImageView answerYesNo = (ImageView) myBlankView.findViewById(R.id.answer_YesOrNo);
                        TextView number = (TextView) myBlankView.findViewById(R.id.number);
                        number.setText(String.format(Locale.getDefault(), "%d", k + 1));
                        answerYesNo.setVisibility(View.GONE);
                        if (list == 1) {
                            number.setVisibility(View.GONE);
                        } else {
                            number.setVisibility(View.VISIBLE);
                        }
                        if (("未作答").equals(question.getStudentBlankAnswerVOs().get(k).getSingleAnswer())) {
                            answerMy.setTextColor(getResources().getColor(R.color.wrong_color));
                        }
                        // singleStatus "0" marks the blank as correct. Any other value uses the
                        // wrong colour, overriding the "未作答" colouring above.
                        if ("0".equals(question.getStudentBlankAnswerVOs().get(k).getSingleStatus())) {
                            answerYesNo.setImageResource(R.drawable.modul_class_task_answer_rigth);
                            answerMy.setTextColor(getResources().getColor(R.color.maincolor));
                        } else {
                            answerYesNo.setImageResource(R.drawable.modul_class_task_answer_error);
                            answerMy.setTextColor(getResources().getColor(R.color.wrong_color));
                        }
                        answerMy.setHtmlFromString(question.getStudentBlankAnswerVOs().get(k).getSingleAnswer(), false);
                        myAnswerLayout.addView(myBlankView);
                    }
                }
                break;
            case "QT005":// 图片或音频作答
            case "QT007":
                myAnswerLayout.setVisibility(View.VISIBLE);
                myAnswerView.setVisibility(View.GONE);
                String imgUrl = question.getUrl();
                // With no URL the method returns early. Nothing follows the switch, so this has
                // the same effect as break.
                if (TextUtils.isEmpty(imgUrl)) {
                    return;
                }
                // URLs are semicolon-separated and sorted by case-insensitive extension. For
                // example, "a.JPG;b.mp3" gives one image and one audio player. Links with other
                // extensions are skipped.
                String[] imgs = imgUrl.split(";");
                for (final String link : imgs) {
                    // 如果附件是图片
                    if (link.toLowerCase().endsWith(".jpg") || link.toLowerCase().endsWith(".png")) {
                        View view = View.inflate(getContext(), R.layout.item_modul_student_task_subjective_answer, null);
                        // Wrap-content thumbnails with a 10-pixel right margin, so images placed
                        // side by side are spaced.
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 10, 0);
                        view.setLayoutParams(layoutParams);
                        myAnswerLayout.addView(view);
                        ImageView imageView = (ImageView) view.findViewById(R.id.imageView_answer);
                        ImageView deleteAnswer = (ImageView) view.findViewById(R.id.delete_answer);
                        deleteAnswer.setVisibility(View.GONE);
                        ImageLoader.load(getContext(), imageView, link);
                        // Tapping a thumbnail opens a photo dialog holding only that image,
                        // starting at index 0.
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<ImageData> imgList = new ArrayList<>();
                                ImageData imgData = new ImageData();
                                imgData.setUrl(link);
                                imgList.add(imgData);
                                PhotosDialog photosDialog = new PhotosDialog(getContext(), imgList, 1);
                                photosDialog.showPhotos(0);
                            }
                        });
                    } else if (link.toLowerCase().endsWith(".mp3") || link.toLowerCase().endsWith(".wav")) {
                        Mp3Player mp3Player = new Mp3Player(getContext()) {
                            @Override
                            public void delete() {
                                super.delete();
                            }
                        };
                        // Added read-only: the player's delete button is hidden.
                        mp3Player.init(link, false);
                        mp3Player.deleteAnswer.setVisibility(GONE);
                        myAnswerLayout.addView(mp3Player);
                    }
                }
                break;
        }
    }

    /**
     * 正确答案.填空答案渲染
     */
    private void renderAnswer() {
        // The correct answer is also chosen by filterType. Any other code leaves answerView
        // untouched, and a null type throws NullPointerException.
        String filterType = question.getFilterType();
        switch (filterType) {
            case "QT001":
            case "QT002":
            case "QT005":
                answerView.setHtmlFromString(question.getAnswer(), false);
                break;
            case "QT003":
            case "QT007":
                renderBlankAnswers();
                break;
            case "QT004":// 判断题
                // Only "0" shows 错误. Any other value, including null, shows 正确.
                answerView.setText("0".equals(question.getAnswer()) ? "错误" : "正确");
                break;
        }
    }


    private void renderBlankAnswers() {
        // The single-line answer view is hidden because blank answers are listed row by row in
        // rightAnswerLayout.
        answerView.setVisibility(GONE);
        List<String> answerList = question.getAnswerList();
        for (int k = 0; k < StringUtils.getListSize(answerList); k++) {
            View view = inflate(context, R.layout.layout_blank_answer, null);
            HtmlTextView answerMy = (HtmlTextView) view.findViewById(R.id.answer_my);
            ImageView answerYesNo = (ImageView) view.findViewById(R.id.answer_YesOrNo);
            TextView number = (TextView) view.findViewById(R.id.number);
            number.setText("" + (k + 1));

            // A lone answer needs no index, so its number is hidden.
            if (answerList.size() <= 1) {
                number.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE, so the empty tick still takes up space and the rows stay
            // aligned.
            answerYesNo.setVisibility(View.INVISIBLE);
            answerMy.setHtmlFromString(answerList.get(k), false);
            rightAnswerLayout.addView(view);
        }
    }

    private void renderChoices() {
        // The choice area is chosen by questionType, not filterType.
        List<ChoiceListBean> choiceList = question.getChoiceList();
        // An empty choice list hides the area. Types other than the four handled below leave it
        // visible but empty.
        if (StringUtils.isEmpty(choiceList)) {
            selectLayout.setVisibility(View.GONE);
        } else {
            selectLayout.setVisibility(View.VISIBLE);

            String questionType = question.getQuestionType();
            if ("QT009".equals(questionType)) {
                // 匹配题
                addMatchingView();
            } else if ("QT010".equals(questionType)) {
                // 分类题
                addClassificationView();
            } else if ("QT001".equals(questionType) ||
                    "QT002".equals(questionType)) {
                addChoiceOptions(choiceList);
            }
        }
    }

    // 匹配题
    private void addMatchingView() {
        MatchingNormalView matchingNormalView = new MatchingNormalView(context);
        matchingNormalView.setDatas(question);
        selectLayout.addView(matchingNormalView);
    }

    // 分类题
    private void addClassificationView() {
        ClassificationNormalView classificationNormalView = new ClassificationNormalView(context);
        classificationNormalView.setBackgroundResource(R.color.white);
        classificationNormalView.setDatas(question);
        selectLayout.addView(classificationNormalView);
    }

    // 标记错题
    private void markWrongQuestion() {
        // The request carries the student id from the global user, the parent question id via
        // getpBean, and this sub-question's id. Both question and its parent must be non-null.
        // markView is only made visible inside setData, so question is set before any tap.
        Map<String, String> postData = new HashMap<>();
        postData.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        postData.put("questionId", question.getpBean().getQuestionId());
        postData.put("smallQuestionId", question.getQuestionId());
        //标记错题使用错题选择的学年学期
        WrongStudyDate studyDate = WrongQuestionSelection.getInstance().getStudyDate();
        // A study year and period chosen on the wrong-question screen take priority. Otherwise the
        // saved values are used.
        if (studyDate != null) {
            postData.put("studyYear", studyDate.getStudyYear());
            postData.put("studyPeriod", studyDate.getStudyPeriod());
        } else {
            postData.put("studyYear", SaveDate.getInstence(getContext()).getStudyYear());
            postData.put("studyPeriod", SaveDate.getInstence(getContext()).getStudyPeriod());
        }
        HttpClient.studentChangeWrongQuestionStatus(postData, new PostListenner(getContext()) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                // Only the success response is handled here. On success the mark button is hidden
                // so the question cannot be marked twice, and the wrong-question selection is put
                // into edit mode.
                super.code2000(responseResult);
                ToastUtils.makeText("标记成功", ComplexQuestionView.this.getContext());
                markView.setVisibility(View.GONE);
                WrongQuestionSelection.getInstance().setEditMode(true);
            }
        });
    }

    public void setData(ResQuestionListBean question, int number, boolean showNum) {
        this.question = question;

        //是否属于主观体
        if (!question.isNeedPictureAnswer()) {
            subjectiveView.setVisibility(View.GONE);
        } else {
            subjectiveView.setVisibility(View.VISIBLE);
        }

        String format = getResources().getString(R.string.exercises_score_text);
        String score = Utils.getScoreString(question.getScoreTotal());
        // showNum controls only the score suffix; the number is always shown. For example, number
        // 3 gives "第3题 " plus the type string, with the formatted score added only when showNum is
        // true.
        String text = showNum ? "第" + number + "题 " + question.getTypeString() + String.format(format, "" + score) : "第" + number + "题 " + question.getTypeString();
        titleView.setText(text);

        String content = question.getContent();
        // Wraps the stem so long unbroken text wraps and takes a fixed colour. Inline images with
        // max-width:100% gain height:auto so they scale without distortion.
        content = "<p style=\"word-break:break-all;color:#333333\">" + content + "</p>";
        content = content.replaceAll("style='max-width:100%'", "style='max-width:100%;height:auto;'");
        // No base URL is given, so any resources must use absolute URLs.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 禁用长按事件
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        addAttachments(attachLayout, question.getAttachments());
        // 渲染选择答案
        renderChoices();
        // The flags must reach the analysis layout before renderAnalysis passes it the question.
        analysisView.setNeedAnalysis(needAnalysis);
        analysisView.setShowMyAnswer(showMyAnswer);
        renderAnalysis();
        // The student's answer and the mark button appear only when showMyAnswer is set. The mark
        // button also needs showMark.
        if (showMyAnswer) {
            myAnswerContainer.setVisibility(VISIBLE);
            if (showMark) {
                markView.setVisibility(View.VISIBLE);
            }
            renderMyAnswer();
        }
    }

    public void setNeedAnalysis(boolean needAnalysis) {
        this.needAnalysis = needAnalysis;
    }

    /**
     * Replaces the layout params of the sub-exercise area on every call. A hidden bar fixes the
     * area at 100dp unless isAnswer is true, in which case it stays wrap_content. A visible bar
     * also leaves it wrap_content.
     */
    public void setBottomButtonVisible(boolean isVisible, boolean isAnswer) {
        showBottomButton = isVisible;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (!showBottomButton) {
            bottomLayout.setVisibility(View.GONE);
            if (!isAnswer) {
                layoutParams.height = DisplayUtil.dip2px(getContext(), 100);
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        subExerciseLayout.setLayoutParams(layoutParams);

    }

    /**
     * Same as setBottomButtonVisible with isAnswer false: hiding the bar always fixes the area at
     * 100dp.
     */
    public void setShowBottomButton(boolean show) {
        this.showBottomButton = show;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (!showBottomButton) {
            bottomLayout.setVisibility(View.GONE);
            layoutParams.height = DisplayUtil.dip2px(getContext(), 100);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        subExerciseLayout.setLayoutParams(layoutParams);
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    public void setShowMyAnswer(boolean showMyAnswer) {
        this.showMyAnswer = showMyAnswer;
    }
}
