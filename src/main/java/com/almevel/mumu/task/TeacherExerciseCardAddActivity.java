/*
 * Collects settings for a batch of answer-sheet questions and returns them to the calling screen
 * as a list of ExerciseCardInfo in the "beans" result extra. onCreate calls initViews, which finds
 * the views, tags the five type labels with type codes and attaches the stepper, checkbox and
 * text-watcher listeners. The fields blankCount, optionCount, score and exerciseCount hold the
 * live values: steppers and watchers clamp them, and updateViews writes them back into the edit
 * boxes. Tapping a type label goes through onClick to selectType, which resets the defaults and
 * shows or hides panels. Tapping submit validates the inputs, then submitExercises builds one card
 * per question and finishes with RESULT_OK.
 */
package com.almevel.mumu.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.ExerciseCardInfo;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加习题
 */
public class TeacherExerciseCardAddActivity extends BaseViewActivity implements View.OnClickListener{

    /**
     * Filled only by submitExercises, which appends exerciseCount cards and then finishes the
     * activity.
     */
    private List<ExerciseCardInfo> exerciseCards = new ArrayList<>();//提交的实体类
    /**
     * Kept between 2 and 7 by both OptionsCountWatcher and StepButtonListener, and sent only for
     * the single- and multi-choice types.
     */
    int optionCount = 4;//有几个选项，单选多选的时候
    /**
     * Kept between 1 and 25 by BlanksCountWatcher and StepButtonListener, and sent only when the
     * final type code is QT003.
     */
    int blankCount = 1;//空格数
    /**
     * Reset to 1 by every change of type, and clamped to 1..maxExerciseCount.
     */
    int exerciseCount = 1;//一次添加几个题
    /**
     * Its default depends on the type: 2 for choice and true/false, 1 for fill-in-the-blank, 5 for
     * answered questions. The caps are 10 per blank or 60 per question.
     */
    float score = 2.0f;//分值
    /**
     * Points at one of the five type labels, and its tag holds the type code that submit and the
     * watchers compare against.
     */
    TextView selectedType;//当期选中的题型
    CheckBox blankCheck;//勾选后填空题以QT007类型提交，不设空格数
    private TextView singleChoiceType, multiChoiceType, judgeType, subjectiveType;//单选，多选，判断，解答，填空
    TextView blanksType;
    EditText blanksCountEdit;//空格数
    EditText optionsCountEdit;//选项数
    EditText scoreEdit;
    EditText exerciseCountEdit;//题目数量
    int maxExerciseCount = 100;//最多一次选择的题目数量
    private TextView scoreMemoTv;//分数说明文字
    private TextView scoreNameTv;
    private Button submitButton;//提交按钮

    private TextView isMarkTv;
    private RadioGroup subjectiveGroup;//解答题选项组
    private RadioButton subjectiveRadio;
    private RadioButton noSubjectiveRadio;
    private View blanksCountParent;//填空格数的父布局
    private View optionsCountParent;//选择的选项数的父布局
    private View exerciseCountParent;//出题的几个数的父布局
    private View scoreParent;//分值选择的父布局
    private LinearLayout rootLayout;//最上方的父布局

    private TextView restCountTv;//剩余可设题数
    /**
     * Visible only for the fill-in-the-blank and answered-question types.
     */
    private View settingLayout;//填空和解答题的设置布局

    /**
     * Must run after setContentView. It ends with the first updateViews and then bindTextWatchers,
     * so the first fill of the edit boxes does not fire the watchers.
     */
    private void initViews() {
        isMarkTv = (TextView) findView(R.id.ismark_tv);
        subjectiveGroup = (RadioGroup) findView(R.id.issubjective_group);
        subjectiveRadio = (RadioButton) findView(R.id.issubjective_radio);
        noSubjectiveRadio = (RadioButton) findView(R.id.nosubjective_radio);
        blankCheck = (CheckBox) findView(R.id.blank_check);
        restCountTv = findViewById(R.id.rest_count_tv);
        settingLayout = findViewById(R.id.setting_layout);
        rootLayout = findViewById(R.id.activity_teacher_exercise_add);

        // Each type label carries its type code as a tag, which submitExercises copies into
        // filterType.
        singleChoiceType = findViewById(R.id.exercise_type_singlechoose);
        singleChoiceType.setTag("QT001");//单选
        multiChoiceType = findViewById(R.id.exercise_type_muchchoose);
        multiChoiceType.setTag("QT002");//多选
        judgeType = findViewById(R.id.exercise_type_judge);
        judgeType.setTag("QT004");//判断
        blanksType = findViewById(R.id.exercise_type_blanks);
        blanksType.setTag("QT003");//填空
        subjectiveType = findViewById(R.id.exercise_type_subjective);
        subjectiveType.setTag("QT005");//解答

        blanksCountParent = findViewById(R.id.blanks_count_parent);
        blanksCountMinus = (ImageView) findViewById(R.id.blanks_count_jian_btn);
        blanksCountEdit = (EditText) findViewById(R.id.blanks_count_tv);
        blanksCountPlus = (ImageView) findViewById(R.id.blanks_count_jia_btn);

        optionsCountParent = findViewById(R.id.options_count_parent);
        optionsCountMinus = (ImageView) findViewById(R.id.options_count_jian_btn);
        optionsCountEdit = (EditText) findViewById(R.id.options_count_tv);
        optionsCountPlus = (ImageView) findViewById(R.id.options_count_jia_btn);

        scoreParent = findViewById(R.id.scroe_parent);
        scoreLabelTv = (TextView) findViewById(R.id.textView2);
        scoreMinus = (ImageView) findViewById(R.id.scroe_jian_btn);
        scoreEdit = (EditText) findViewById(R.id.scroe_tv);
        scorePlus = (ImageView) findViewById(R.id.scroe_jia_btn);

        exerciseCountParent = findViewById(R.id.exercise_count_parent);
        exerciseCountMinus = (ImageView) findViewById(R.id.exercise_count_jian_btn);
        exerciseCountEdit = (EditText) findViewById(R.id.exercise_count_tv);
        exerciseCountPlus = (ImageView) findViewById(R.id.exercise_count_jia_btn);

        scoreNameTv = (TextView) findViewById(R.id.score_name_tv);
        scoreMemoTv = (TextView) findViewById(R.id.score_memo_tv);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        // One shared listener serves all eight plus/minus buttons and tells them apart by view id.
        StepButtonListener stepButtonListener = new StepButtonListener();
        blanksCountMinus.setOnClickListener(stepButtonListener);
        blanksCountPlus.setOnClickListener(stepButtonListener);

        scoreMinus.setOnClickListener(stepButtonListener);
        scorePlus.setOnClickListener(stepButtonListener);

        optionsCountPlus.setOnClickListener(stepButtonListener);
        optionsCountMinus.setOnClickListener(stepButtonListener);

        exerciseCountMinus.setOnClickListener(stepButtonListener);
        exerciseCountPlus.setOnClickListener(stepButtonListener);

        singleChoiceType.setOnClickListener(this);
        multiChoiceType.setOnClickListener(this);
        judgeType.setOnClickListener(this);
        blanksType.setOnClickListener(this);
        subjectiveType.setOnClickListener(this);

        // Single choice is the starting type. Setting selectedType directly bypasses selectType,
        // so none of its panel switching or score reset runs here.
        singleChoiceType.setSelected(true);
        selectedType = singleChoiceType;
        updateViews();

        // When checked, fill-in-the-blank items are sent as QT007 with no blank count, so the
        // blank-count row is hidden. Checking restores a default score of 2 (only while the blank
        // type is selected), and unchecking restores a default of 1.
        blankCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (selectedType == blanksType) {
                        score = 2;
                    }
                    blanksCountParent.setVisibility(View.GONE);
                } else {
                    score = 1;
                    blanksCountParent.setVisibility(View.VISIBLE);
                }
                updateViews();
            }
        });

        bindTextWatchers();
    }


    /**
     * Re-tapping the current type returns early, so the values the user typed are not reset.
     * Otherwise the question count goes back to 1 and the score gets a per-type default, while
     * blankCount and optionCount carry over from the last type.
     */
    private void selectType(View view) {

        if (selectedType != null) {
            if (selectedType == view) {
                return;
            }
            selectedType.setSelected(false);
        }
        exerciseCount = 1;

        selectedType = (TextView) view;
        selectedType.setSelected(true);

        // Choice types show only the option-count row. The blank-count row and the blank checkbox
        // are hidden.
        if (selectedType == singleChoiceType || selectedType == multiChoiceType) {//点击单选，多选
            blanksCountParent.setVisibility(View.GONE);
            optionsCountParent.setVisibility(View.VISIBLE);
            subjectiveGroup.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
            blankCheck.setVisibility(View.GONE);
            score = 2;
        } else if (selectedType == blanksType) {//点击填空
            settingLayout.setVisibility(View.VISIBLE);
            // The blank-count row follows the checkbox state, which persists across type changes.
            blanksCountParent.setVisibility(blankCheck.isChecked() ? View.GONE : View.VISIBLE);
            blankCheck.setVisibility(View.VISIBLE);
            optionsCountParent.setVisibility(View.GONE);
            subjectiveGroup.setVisibility(View.GONE);
            score = 1;
        } else if (selectedType == subjectiveType) {//点击解答
            blanksCountParent.setVisibility(View.GONE);
            optionsCountParent.setVisibility(View.GONE);
            subjectiveGroup.setVisibility(View.VISIBLE);
            // Answered questions can only be the graded kind here: that radio is forced checked
            // and disabled, and its alternative is hidden.
            subjectiveRadio.setVisibility(View.VISIBLE);
            noSubjectiveRadio.setVisibility(View.GONE);
            blankCheck.setVisibility(View.GONE);
            settingLayout.setVisibility(View.VISIBLE);
            subjectiveRadio.setChecked(true);
            subjectiveRadio.setEnabled(false);
            score = 5;
        } else {//点击判断
            subjectiveGroup.setVisibility(View.GONE);
            blanksCountParent.setVisibility(View.GONE);
            optionsCountParent.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
            blankCheck.setVisibility(View.GONE);
            score = 2;
        }

        // Writes the new defaults into the edit boxes. Because the watchers are attached by then,
        // this also sends each value through its watcher.
        updateViews();
    }

    /**
     * Rounds the fractional part to 0 or 5 so only whole or half points remain. For example, "3.7"
     * and "3.25" become "3.5", and "3.00" becomes "3.0". "3.5", "3.0" and "3." are left alone;
     * split drops the trailing empty piece, so "3." yields one element.
     */
    private void normalizeScoreInput(String text) {
        if (text.startsWith(".")) {
            // Prepending "0" turns ".5" into "0.5". That setText re-enters ScoreWatcher, which
            // normalizes the new text again.
            scoreEdit.setText("0" + scoreEdit.getText().toString());
        }
        String[] split = text.split("\\.");
        if (split.length == 2) {
            if (TextUtils.isEmpty(split[1])
                    || split[1].equals("5")
                    || split[1].equals("0")) {
                return;
            }
            if (split[1].equals("00")) {
                scoreEdit.setText(split[0] + ".0");
            } else {
                scoreEdit.setText(split[0] + ".5");
            }
        }
    }

    /**
     * Maps a type code to its display name. QT007 shares the fill-in-the-blank name and QT006
     * shares the answered-question name; any unknown code gives an empty string.
     */
    private String getTypeName(String tag) {
        switch (tag) {
            case "QT001":
                return "单选题";
            case "QT002":
                return "多选题";
            case "QT003":
            case "QT007":
                return "填空题";
            case "QT004":
                return "判断题";
            case "QT005":
            case "QT006":
                return "解答题";
        }
        return "";
    }


    private ImageView blanksCountMinus;
    private ImageView blanksCountPlus;
    private ImageView optionsCountMinus;
    private ImageView optionsCountPlus;
    private ImageView scoreMinus;
    private ImageView scorePlus;
    private ImageView exerciseCountMinus;
    private ImageView exerciseCountPlus;
    private TextView scoreLabelTv;

    /**
     * Clamps a typed blank count to 1..25, for example "40" becomes "25". An empty box is skipped
     * so the user can clear it while typing, and submit catches it if it stays empty.
     */
    class BlanksCountWatcher extends EmptyTextWatcher{

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(blanksCountEdit.getText())) {
                return;
            }
            int count = Integer.parseInt(blanksCountEdit.getText().toString());
            if (count < 1) {
                count = 1;
                // setText re-enters this watcher with the clamped text, which passes unchanged, so
                // the recursion stops after one level.
                blanksCountEdit.setText("1");
            } else if (count > 25) {
                count = 25;
                blanksCountEdit.setText("25");
            }
            blankCount = count;
            try {
                // Programmatic setText moves the cursor to the start, so it is put back at the
                // end.
                blanksCountEdit.setSelection(blanksCountEdit.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clamps the option count to 2..7 the same way, for example "1" becomes "2".
     */
    class OptionsCountWatcher extends EmptyTextWatcher{
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(optionsCountEdit.getText())) {
                return;
            }
            int count = Integer.parseInt(optionsCountEdit.getText().toString());
            if (count < 2) {
                count = 2;
                optionsCountEdit.setText("2");
            } else if (count > 7) {
                count = 7;
                optionsCountEdit.setText("7");
            }
            optionCount = count;
            try {
                optionsCountEdit.setSelection(optionsCountEdit.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only upper caps apply while typing: 10 for a per-blank score (blank type, box unchecked) and
     * 60 otherwise. Scores below 0.5 are rejected only at submit.
     */
    class ScoreWatcher extends EmptyTextWatcher{
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(scoreEdit.getText())) {
                return;
            }
            // Normalizing first can rewrite the box, so the score is parsed from the current text
            // rather than the text that was passed in.
            normalizeScoreInput(scoreEdit.getText().toString());
            float inputScore = Float.parseFloat(scoreEdit.getText().toString());
            if (selectedType == blanksType) {
                if (!blankCheck.isChecked()) {
                    if (inputScore > 10) {
                        scoreEdit.setText( Utils.getScoreString(10) + "");
                        inputScore = 10;
                    }
                } else {
                    if (inputScore > 60) {
                        scoreEdit.setText(Utils.getScoreString(60) + "");
                        inputScore = 60;
                    }
                }
            } else {
                if (inputScore > 60) {
                    scoreEdit.setText(Utils.getScoreString(60) + "");
                    inputScore = 60;
                }
            }
            score = inputScore;
            try {
                scoreEdit.setSelection(scoreEdit.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clamps the question count to 1..maxExerciseCount, for example "150" becomes "100".
     */
    class ExerciseCountWatcher extends EmptyTextWatcher{

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(exerciseCountEdit.getText())) {
                return;
            }
            int count = Integer.parseInt(exerciseCountEdit.getText().toString());
            if (count < 1) {
                count = 1;
                exerciseCountEdit.setText("1");
            } else if (count > maxExerciseCount) {
                count = maxExerciseCount;
                exerciseCountEdit.setText( count + "");
            }
            exerciseCount = count;
            try {
                exerciseCountEdit.setSelection(exerciseCountEdit.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes every field into its edit box and relabels the score row. Each setText runs the
     * matching watcher, which re-clamps and stores the value back into its field.
     */
    private void updateViews(){
        blanksCountEdit.setText("" + blankCount);
        optionsCountEdit.setText("" + optionCount);

        if (selectedType == blanksType && !blankCheck.isChecked()){
            scoreEdit.setText(Utils.getScoreString(score) + "");
            scoreNameTv.setText("单空分值");
            scoreMemoTv.setText("单空最高可设 10 分,可输入0.5分");
            scoreEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }else if (selectedType == subjectiveType || selectedType == blanksType){
            scoreEdit.setText(Utils.getScoreString(score) + "");
            scoreNameTv.setText("单题分值");
            scoreMemoTv.setText("单题最高可设 60 分");
            scoreEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            scoreEdit.setText(Utils.getScoreString(score) + "");
            scoreNameTv.setText("单题分值");
            scoreMemoTv.setText("单题最高可设 60 分,可输入0.5分");
            scoreEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        exerciseCountEdit.setText(exerciseCount + "");

    }

    private void bindTextWatchers() {

        blanksCountEdit.addTextChangedListener(new BlanksCountWatcher());

        exerciseCountEdit.addTextChangedListener(new ExerciseCountWatcher());

        optionsCountEdit.addTextChangedListener(new OptionsCountWatcher());

       scoreEdit.addTextChangedListener(new ScoreWatcher());

    }

    /**
     * Builds exerciseCount cards with the same settings. For example, 3 single-choice questions
     * with 4 options at 2 points give three QT001 cards, each with option 4 and score 2.
     */
    private void submitExercises() {
        for (int i = 0; i < exerciseCount; i++) {
            ExerciseCardInfo exerciseCardInfo = new ExerciseCardInfo();
            exerciseCardInfo.setFilterType((String) selectedType.getTag());
            // The name is resolved before any switch to QT007, but both codes map to the same
            // name.
            exerciseCardInfo.setFilterTypeName(getTypeName(exerciseCardInfo.getFilterType()));
            // A checked box turns the blank type into QT007, and for that code the blank count is
            // then left unset.
            if (selectedType.getTag().equals("QT003")
                    && blankCheck.isChecked()) {
                exerciseCardInfo.setFilterType("QT007");
            }
            if (exerciseCardInfo.getFilterType().equals("QT003")) {
                exerciseCardInfo.setBlankCount(blankCount);
            }
            exerciseCardInfo.setScore(score);
            if (selectedType.getTag().equals("QT001") || selectedType.getTag().equals("QT002")) {
                exerciseCardInfo.setOption(optionCount);
            }
            exerciseCards.add(exerciseCardInfo);
        }

        Intent intent = new Intent();
        // The cast relies on ArrayList being Serializable, since the List type itself is not.
        intent.putExtra("beans", (Serializable) exerciseCards);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Besides the submit button, the only views that use this listener are the five type labels,
     * so every other click is a type change.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn) {
            // The check uses the exerciseCount field, which the watcher keeps in step with the box
            // whenever the box is not empty.
            if (TextUtils.isEmpty(exerciseCountEdit.getText()) || exerciseCount > maxExerciseCount) {
                exerciseCountEdit.setError("请输入题目数量");
                return;
            }
            // The blank count is required only when blanks are counted, that is, for the blank
            // type with the box unchecked.
            if (selectedType.getTag().equals("QT003")
                    && !blankCheck.isChecked()
                    && TextUtils.isEmpty(blanksCountEdit.getText())) {
                blanksCountEdit.setError("请输入空格数");
                return;
            }
            if ((selectedType.getTag().equals("QT001") || selectedType.getTag().equals("QT002")) && TextUtils.isEmpty
                    (optionsCountEdit.getText())) {
                optionsCountEdit.setError("请输入选项数");
                return;
            }
            // This is the only lower bound on a typed score: anything under 0.5, including 0, is
            // refused.
            if (TextUtils.isEmpty(scoreEdit.getText()) || Float.parseFloat(scoreEdit.getText().toString()) < 0.5) {
                scoreEdit.setError("请输入正确分值");
                return;
            }
            submitExercises();
        } else {
            selectType(v);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_exercise_add);
        ((ImageButton) findView(R.id.menu_back)).setImageResource(R.drawable.icon_close_back);
        setTitle("添加题目");
        setBack(true);
        initViews();

        // The remaining count shown is always maxExerciseCount, formatted into a colored span
        // through Html.fromHtml.
        restCountTv.setText(Html.fromHtml(String.format("最高可设置100题" +
                "(剩余可设 <font color='#5bc9c1'>%d</font> 题)",maxExerciseCount)));


    }

    /**
     * Each button moves one value by 1, clamps it, and then calls updateViews so the boxes show
     * the result.
     */
    public class StepButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            //空格
            if (vid == R.id.blanks_count_jian_btn) {
                blankCount--;
                if (blankCount < 1) {
                    blankCount = 1;
                }
            } else if (vid == R.id.blanks_count_jia_btn) {
                blankCount++;
                if (blankCount > 25) {
                    ToastUtils.showLongToast("单题最高可设25个空格");
                    blankCount = 25;
                }
            } else if (vid == R.id.options_count_jia_btn) {//选项数
                optionCount++;
                if (optionCount > 7) {
                    ToastUtils.showLongToast("单题最多可设7个选项");
                    optionCount = 7;
                }
            } else if (vid == R.id.options_count_jian_btn) {
                optionCount--;
                if (optionCount < 2) {
                    optionCount = 2;
                }
            } else if (vid == R.id.scroe_jian_btn) {//分值
                // A step of 1 from a half-point score stays on the half, for example 1.5 becomes
                // 0.5. A result below the floor is raised to it: 0.5 goes to -0.5 and is clamped
                // back to 0.5.
                score--;
                if (selectedType == blanksType && !blankCheck.isChecked()) {//填空
                    if (score < 0.5) {
                        score = 0.5f;
                    }
                } else if (selectedType == subjectiveType || selectedType == blanksType) {//解答
                    if (score < 1) {
                        score = 1;
                    }
                } else {//单选，多选，判断
                    if (score < 0.5) {
                        score = 0.5f;
                    }
                }
            } else if (vid == R.id.scroe_jia_btn) {
                score++;
                // Visibility of the blank-count row marks the per-blank case (blank type, box
                // unchecked), which has a cap of 10. For example, 9.5 plus 1 gives 10.5, which is
                // lowered to 10 with a toast.
                if (blanksCountParent.getVisibility() == View.VISIBLE) {//填空类
                    if (score > 10) {
                        ToastUtils.showLongToast("单空最高可设10分");
                        score = 10;
                    }
                } else {
                    if (score > 60) {
                        ToastUtils.showLongToast("单题最高可设 60 分");
                        score = 60;
                    }
                }
            } else if (vid == R.id.exercise_count_jia_btn) {//出题数
                exerciseCount++;
                if (exerciseCount > maxExerciseCount) {
                    ToastUtils.showLongToast("最高可设置100题");
                    exerciseCount = maxExerciseCount;
                }
            } else if (vid == R.id.exercise_count_jian_btn) {
                exerciseCount--;
                if (exerciseCount < 1) {
                    exerciseCount = 1;
                }
            }
            updateViews();
        }
    }

    /**
     * A no-op base class, so the four watchers only need to override afterTextChanged.
     */
    public class EmptyTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
