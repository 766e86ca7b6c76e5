/*
 * Read-only view of one student's answer to one question, with the display chosen by the
 * question's filter type. The constructor stores the question and student and calls initView,
 * which inflates the layout, wires the close button, caps the height and calls showAnswers.
 * showAnswers sends "QT003" to per-blank rows, or to media when picture answers are needed. It
 * sends "QT009" to showMatchingAnswers, "QT010" to showClassificationAnswers and every other type
 * to showAnswerMedia. The matching and classification paths split the comma-separated answer into
 * entries and cut each entry into two-character option codes. They look the codes up in the
 * question's choice list and draw one numbered row of option chips per entry, colored by
 * correctness.
 */
package com.almevel.mumu.task.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.task.R;
import com.almevel.mumu_view.view.XCFlowLayout;
import com.almevel.mumuclass.lib_common.entity.ChoiceListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean.Student;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.mumuclass.lib_common.view.Mp3Player;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 学生答案
 */

public class StudentAnswerDialog extends Dialog {
    /**
     * Only showClassificationAnswers fills this, with one list of choices per comma-separated
     * answer entry; a list holding a single null marks an unanswered entry.
     */
    private List<List<ChoiceListBean>> choiceGroups = new ArrayList<>();
    private Context context;
    private ResQuestionListBean question;
    private LinearLayout answerBlankLayout;
    private RelativeLayout answerParent;
    private ImageView answerImg;
    /**
     * The filter type is captured once at construction, and showAnswers branches on it.
     */
    private String questionType;
    private Student student;
    private TextView titleTv;
    private ImageView closeBtn;


    public StudentAnswerDialog(Context context, ResQuestionListBean question, Student student) {
        super(context, R.style.dialog);
        this.context = context;
        this.questionType = question.getFilterType();
        this.student = student;
        this.question = question;
        initView();
    }


    private void initView() {
        final View root = View.inflate(context, R.layout.layout_look_student_answer_dialog, null);
        titleTv = root.findViewById(R.id.title_tv);
        answerImg = root.findViewById(R.id.answer_img);
        answerBlankLayout = root.findViewById(R.id.answer_blank);
        answerParent = root.findViewById(R.id.answer_parent);
        titleTv.setText("查看");
        closeBtn = root.findViewById(R.id.close_btn);
        setContentView(root);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentAnswerDialog.this.dismiss();
            }
        });
        // Every layout pass checks the root height. Above 1100 pixels, the window is fixed at 1100
        // high with wrapped width; shorter content keeps its natural size.
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (root.getHeight() > 1100) {
                    getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, 1100);
                }
            }
        });
        // Runs after setContentView so that every view it fills already exists.
        showAnswers();
    }


    // 显示学生的分类题答案
    private void showClassificationAnswers(LinearLayout answerBlankLayout) {
        // Column names drive the rows below; answer entry j belongs to column j.
        List<String> classfitionColumns = question.getClassifitionColumnName();
        choiceGroups.clear();
        // Each comma-separated entry is one column's answer, so "A1B2,C3" yields two entries.
        String[] lastStudentAnswerList = student.getStudentAnswer().split(",");
        List<String> rightAnswerList = Arrays.asList(question.getAnswer().split(","));//此处需要加入空判断
        Map<Integer, Boolean> columnsIsRightMap = new LinkedHashMap<>();
        for (int j = 0; j < lastStudentAnswerList.length; j++) {
            String lastStudentAnswer = lastStudentAnswerList[j];
            //首先确定是否为正确还是错误
            boolean isCorrect = StringUtils.getListSize(rightAnswerList) == lastStudentAnswerList.length && rightAnswerList.get(j).equals(lastStudentAnswer);
            columnsIsRightMap.put(j, isCorrect);
            List<ChoiceListBean> choices = new ArrayList<>();
            // An empty or "未作答" entry becomes a list holding a single null, which the row loop
            // turns into the no-answer label.
            if (TextUtils.isEmpty(lastStudentAnswer) || "未作答".equals(lastStudentAnswer)) {
                choices.add(null);
            } else {
                List<String> studentAnswerList = new ArrayList<>();
                // Codes are two characters each and a trailing odd character is dropped, so "A1B"
                // gives only "A1". Codes missing from the choice list are skipped, which can leave
                // the list empty.
                int length = lastStudentAnswer.length() / 2;
                for (int k = 0; k < length; k++) {
                    studentAnswerList.add(lastStudentAnswer.substring(k * 2, (k + 1) * 2));
                }
                for (String option : studentAnswerList) {
                    for (int i = 0; i < question.getChoiceList().size(); i++) {
                        if (question.getChoiceList().get(i).getOption().equals(option)) {
                            choices.add(question.getChoiceList().get(i));
                            break;
                        }
                    }
                }
            }
            choiceGroups.add(choices);
        }
        // Rows follow the column names, not the answers. A column with no parsed entry shows its
        // row's own "未作答" label.
        for (int i = 0; i < classfitionColumns.size(); i++) {
            View view = View.inflate(context, R.layout.classification_right_item_view, null);
            TextView numTv = view.findViewById(R.id.right_view_num_tv);
            TextView noAnswerTv = view.findViewById(R.id.no_answer_tv);
            TextView nameTv = view.findViewById(R.id.right_view_name_tv);
            XCFlowLayout flowLayout = view.findViewById(R.id.right_view_layout);
            numTv.setText(String.format(Locale.getDefault(), "%d", (i + 1)));
            nameTv.setText(classfitionColumns.get(i));
            // Columns past the last parsed entry count as wrong; this only matters for coloring,
            // since those rows show no chips.
            boolean isRight = i < columnsIsRightMap.size() && columnsIsRightMap.get(i);
            if (StringUtils.isEmpty(choiceGroups) || i >= choiceGroups.size()) {
                noAnswerTv.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.GONE);
            } else {
                List<ChoiceListBean> columns = choiceGroups.get(i);
                // The single-null marker from the parsing loop above is detected here.
                if (columns.size() == 1 && columns.get(0) == null) {
                    noAnswerTv.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.GONE);
                } else {
                    // Clearing the flow layout first means each row shows only this column's
                    // chips.
                    flowLayout.removeAllViews();
                    ViewGroup.MarginLayoutParams margin_content = new ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    margin_content.setMargins(2, 2, 2, 2);
                    // Each chip is at least 30 by 20 dp, converted to pixels for the current
                    // density.
                    int itemWidth = DisplayUtil.dip2px(context, 30);
                    int itemHeight = DisplayUtil.dip2px(context, 20);
                    for (int j = 0; j < StringUtils.getListSize(columns); j++) {
                        HtmlTextView optionView = new HtmlTextView(context, itemWidth, itemHeight);
                        optionView.setMinHeight(itemHeight);
                        optionView.setMinWidth(itemWidth);
                        optionView.setImageClick();
                        optionView.setHtmlFromString(columns.get(j).getValue(), false);
                        optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        optionView.setTextColor(context.getResources().getColor(R.color.maincolor));
                        optionView.setBackgroundResource(R.drawable.classification_right_item_bg);
                        // Correctness is decided per row, so every chip in a row shares the same
                        // color and background.
                        if (!isRight) {
                            optionView.setTextColor(context.getResources().getColor(R.color.wrong_color));
                            optionView.setBackgroundResource(R.drawable.classification_wrong_item_bg);
                        }
                        optionView.setGravity(Gravity.CENTER);
                        optionView.setPadding(2, 2, 2, 2);
                        flowLayout.addView(optionView, margin_content);
                    }
                }
            }
            // Rows are appended in column order to the layout passed in.
            answerBlankLayout.addView(view);
        }
    }

    /**
     * Fills choiceGroups keyed by entry index and raw entry, and columnsIsRightMap keyed by entry
     * index. Empty input leaves both unchanged.
     */
    private void parseAnswers(Map<String, List<ChoiceListBean>> choiceGroups, String studentAnswers, Map<Integer, Boolean> columnsIsRightMap) {
        // With empty input, both maps stay as the caller created them, and the caller then draws
        // no rows.
        if (TextUtils.isEmpty(studentAnswers)) {
            return;
        }
        String[] lastStudentAnswerList = studentAnswers.split(",");
        // Unlike classification, an entry here counts as right if it appears anywhere in the
        // right-answer list, provided the counts match. With right answer "A1,B2", a student
        // answer of "B2,A1" marks both entries right.
        List<String> rightAnswerList = Arrays.asList(question.getAnswer().split(","));//此处需要加入空判断
        for (int j = 0; j < lastStudentAnswerList.length; j++) {
            String lastStudentAnswer = lastStudentAnswerList[j];
            //首先确定是否为正确还是错误
            if (columnsIsRightMap != null) {
                boolean isCorrect = StringUtils.getListSize(rightAnswerList) == lastStudentAnswerList.length && rightAnswerList.contains(lastStudentAnswer);
                columnsIsRightMap.put(j, isCorrect);
            }
            if (TextUtils.isEmpty(lastStudentAnswer) || "未作答".equals(lastStudentAnswer)) {
                // The index in the key keeps two unanswered entries from overwriting each other;
                // the null value marks the entry as having no choices.
                choiceGroups.put("未作答" + j, null);
            } else {
                List<String> studentAnswerList = new ArrayList<>();
                int length = lastStudentAnswer.length() / 2;
                for (int k = 0; k < length; k++) {
                    studentAnswerList.add(lastStudentAnswer.substring(k * 2, (k + 1) * 2));
                }
                List<ChoiceListBean> choiceListBeanList = new ArrayList<>();
                for (String option : studentAnswerList) {
                    for (int i = 0; i < question.getChoiceList().size(); i++) {
                        // Codes not found in the choice list are dropped, so an entry can map to
                        // an empty list.
                        if (option.equals(question.getChoiceList().get(i).getOption())) {
                            choiceListBeanList.add(question.getChoiceList().get(i));
                            break;
                        }
                    }
                }
                // Prefixing the index keeps identical answers at different positions as separate
                // entries, so values() stays aligned with the indexes in columnsIsRightMap.
                choiceGroups.put(j + ":" + lastStudentAnswer, choiceListBeanList);
            }
        }
    }

    /**
     * 显示答案
     */
    private void showAnswers() {
        if ("QT003".equals(questionType)) {//填空
            // Copies the student's answer onto the shared question object, which changes the
            // caller's question as well.
            question.setStudentAnswer(student.getStudentAnswer());
            if (question.isNeedPictureAnswer()) {
                showAnswerMedia();
            } else {
                answerImg.setVisibility(View.GONE);
                // Each blank answer gets one inflated row with its number, text and status icon.
                for (int i = 0; i < StringUtils.getListSize(student.getStudentBlankAnswers()); i++) {
                    View view = View.inflate(context, R.layout.layout_task_blank_answer, null);
                    HtmlTextView userAnswer = (HtmlTextView) view.findViewById(R.id.answer_my);
                    ImageView blankYesIcon = (ImageView) view.findViewById(R.id.answer_YesOrNo);
                    TextView number = (TextView) view.findViewById(R.id.number);
                    number.setText(String.format(Locale.getDefault(), "%d", (i + 1)));//设置空的序号
                    // A lone blank hides its number, since "1" would add nothing.
                    if (student.getStudentBlankAnswers().size() == 1) {
                        number.setVisibility(View.GONE);
                    } else {
                        number.setVisibility(View.VISIBLE);
                    }
                    userAnswer.setHtmlFromString(student.getStudentBlankAnswers().get(i).getSingleAnswer(), false);
                    if ("未作答".equals(student.getStudentBlankAnswers().get(i).getSingleAnswer())) {
                        userAnswer.setTextColor(context.getResources().getColor(R.color.red_f6));
                    }
                    // Only a status of "0" shows the right icon; any other value, including null,
                    // shows the error icon.
                    blankYesIcon.setImageResource("0".equals(student.getStudentBlankAnswers().get(i).getSingleStatus()) ? R.drawable.icon_answer_rigth : R.drawable.icon_answer_error);
                    answerBlankLayout.addView(view);
                }
            }
        } else if ("QT009".equals(questionType)) {
            answerImg.setVisibility(View.GONE);
            showMatchingAnswers(answerBlankLayout);
        } else if ("QT010".equals(questionType)) {
            answerImg.setVisibility(View.GONE);
            showClassificationAnswers(answerBlankLayout);
        } else {
            showAnswerMedia();
        }
    }


    // 显示学生的连线题答案
    private void showMatchingAnswers(LinearLayout answerBlankLayout) {
        Map<String, List<ChoiceListBean>> choiceGroups = new LinkedHashMap<>();
        Map<Integer, Boolean> columnsIsRightMap = new LinkedHashMap<>();
        parseAnswers(choiceGroups, student.getStudentAnswer(), columnsIsRightMap);
        int index = 0;
        // LinkedHashMap iterates in insertion order, which is answer order, so index matches the
        // keys put into columnsIsRightMap.
        for (List<ChoiceListBean> columns : choiceGroups.values()) {
            boolean isRight = columnsIsRightMap.get(index);
            index++;
            View view = View.inflate(context, R.layout.matching_right_view, null);
            TextView numTv = view.findViewById(R.id.right_view_num_tv);
            TextView noAnswerTv = view.findViewById(R.id.no_answer_tv);
            XCFlowLayout flowLayout = view.findViewById(R.id.right_view_layout);
            // Rows are numbered from 1 because index was already incremented above.
            numTv.setText(String.format(Locale.getDefault(), "%d", index));
            // Entries stored without choices show the no-answer label instead of chips.
            if (StringUtils.isEmpty(columns)) {
                noAnswerTv.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.GONE);
            } else {
                flowLayout.removeAllViews();
                ViewGroup.MarginLayoutParams margin_content =
                        new ViewGroup.MarginLayoutParams(
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                margin_content.setMargins(3, 3, 3, 3);
                int itemWidth = DisplayUtil.dip2px(context, 30);
                int itemHeight = DisplayUtil.dip2px(context, 20);
                for (int j = 0; j < StringUtils.getListSize(columns); j++) {
                    HtmlTextView optionView = new HtmlTextView(context, itemWidth, itemHeight);
                    optionView.setMinHeight(itemHeight);
                    optionView.setMinWidth(itemWidth);
                    optionView.setImageClick();
                    optionView.setHtmlFromString(columns.get(j).getValue(), false);
                    optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    optionView.setTextColor(context.getResources().getColor(R.color.maincolor));
                    optionView.setBackgroundResource(R.drawable.classification_right_item_bg);
                    if (!isRight) {
                        optionView.setTextColor(context.getResources().getColor(R.color.wrong_color));
                        optionView.setBackgroundResource(R.drawable.classification_wrong_item_bg);
                    }
                    optionView.setGravity(Gravity.CENTER);
                    optionView.setPadding(2, 2, 2, 2);
                    flowLayout.addView(optionView, margin_content);
                }
            }
            answerBlankLayout.addView(view);
        }
    }

    private void showAnswerMedia() {
        // An answer ending in ".mp3", in any letter case, is played as audio; anything else is
        // treated as an image source.
        if (student.getStudentAnswer().toLowerCase().endsWith(".mp3")) {
            answerBlankLayout.setVisibility(View.GONE);
            Mp3Player PlayView = new Mp3Player(context);
            PlayView.init(student.getStudentAnswer());
            // The player's delete control is hidden because this dialog is view-only.
            PlayView.deleteAnswer.setVisibility(View.GONE);
            answerParent.addView(PlayView);
        } else {
            showImageAnswer();
        }
    }

    private void showImageAnswer() {
        ImageLoader.load(context, answerImg, student.getStudentAnswer());
        answerBlankLayout.setVisibility(View.GONE);
        // Tapping the image opens a PhotosDialog on the same answer, starting at index 0.
        answerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotosDialog photosDialog = new PhotosDialog(context, student.getStudentAnswer());
                photosDialog.showPhotos(0);
            }
        });
    }
}
