/*
 * Lets the user add a batch of empty question cards of one type to the shared question card list.
 * Tab clicks go through onClick to selectType, which shows or hides the setting rows and resets
 * the default score. The plus/minus buttons and text watchers keep blankCount, optionCount, score
 * and exerciseCount within range, and refreshViews writes those fields back into the edit boxes.
 * On submit the inputs are checked, then submitQuestions builds exerciseCount identical beans from
 * the current fields. It passes them to QuestionCardManager with the bean read from the intent
 * extra "titleBean" and closes the screen.
 */
package com.almevel.mumu.question.card;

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
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.TabToast;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.almevel.template.R;

/**
 * 题目卡片 添加题目
 */
public class QuestionCardAddQuestionActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * 题目选项个数
     */
    private int optionCount = 4;

    /**
     * 空格数
     */
    private int blankCount = 1;

    /**
     * 习题数量
     */
    private int exerciseCount = 1;

    /**
     * 分值
     */
    private float score = 2;

    /**
     * 最多设置习题数量
     */
    private int maxExerciseCount = 100;

    /**
     * Each setting row has a parent view, a minus button, an edit box and a plus button. The
     * parent's visibility decides whether the row applies, and the score plus button reads
     * blanksCountParent's visibility to pick its cap.
     */
    private View scoreParent;
    private ImageView scoreMinusBtn;
    private EditText scoreEdit;
    private ImageView scorePlusBtn;

    private View blanksCountParent;
    private ImageView blanksCountMinusBtn;
    private EditText blanksCountEdit;
    private ImageView blanksCountPlusBtn;

    private View optionsCountParent;
    private ImageView optionsCountMinusBtn;
    private EditText optionsCountEdit;
    private ImageView optionsCountPlusBtn;

    private View exerciseCountParent;
    private ImageView exerciseCountMinusBtn;
    private EditText exerciseCountEdit;
    private ImageView exerciseCountPlusBtn;

    private View settingLayout;

    private LinearLayout container;
    private TextView singleChoiceTab;
    private TextView multiChoiceTab;
    private TextView judgeTab;
    private TextView blanksTab;
    private TextView subjectiveTab;

    private Button submitBtn;
    /**
     * The highlighted type tab, compared by reference against the five tab fields. Its tag string
     * drives validation, score caps and the filter type written on submit.
     */
    private TextView selectedTab;

    /**
     * On the blanks tab, checked means one score for the whole question (type QT007, blank count
     * hidden); unchecked means the score is per blank.
     */
    private CheckBox blankCheck;

    private RadioGroup subjectiveGroup;
    private RadioButton subjectiveRadio;
    private RadioButton noSubjectiveRadio;

    private TextView restCountTv;

    /**
     * Read in onCreate and passed unchanged to addQuestions; getSerializableExtra gives null when
     * the extra is absent.
     */
    private ResQuestionListBeans questionBeans;

    private TextView ismarkTv;

    private TextView scoreNameTv;
    private TextView scoreMemoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_card_add_question);

        ((ImageButton) findView(R.id.menu_back)).setImageResource(R.drawable.icon_close_back);
        setTitle("添加题目");
        setBack(true);

        // The room left under the 100-question cap, so 85 existing questions leave 15. It must be
        // set before initViews, which disables submit when it drops below 1.
        maxExerciseCount = 100 - QuestionCardManager.getInstance().getQuestionCount();
        initViews();

        // Html.fromHtml renders the font tag so the remaining count shows in colour.
        restCountTv.setText(Html.fromHtml(String.format(Locale.getDefault(), "最高可设置100题(剩余可设 <font color='#5bc9c1'>%d</font> 题)", maxExerciseCount)));

        questionBeans = (ResQuestionListBeans) getIntent().getSerializableExtra("titleBean");
    }

    private void initViews() {
        ismarkTv = (TextView) findView(R.id.ismark_tv);
        subjectiveGroup = (RadioGroup) findView(R.id.issubjective_group);
        subjectiveRadio = (RadioButton) findView(R.id.issubjective_radio);
        noSubjectiveRadio = (RadioButton) findView(R.id.nosubjective_radio);
        blankCheck = (CheckBox) findView(R.id.blank_check);

        restCountTv = (TextView) findViewById(R.id.rest_count_tv);

        settingLayout = findViewById(R.id.setting_layout);

        container = (LinearLayout) findViewById(R.id.activity_teacher_exercise_add);

        singleChoiceTab = (TextView) findViewById(R.id.exercise_type_singlechoose);
        // The tags are the type codes read back in onClick and submitQuestions; getTypeName maps
        // them to display names.
        singleChoiceTab.setTag("QT001");
        multiChoiceTab = (TextView) findViewById(R.id.exercise_type_muchchoose);
        multiChoiceTab.setTag("QT002");
        judgeTab = (TextView) findViewById(R.id.exercise_type_judge);
        judgeTab.setTag("QT004");
        blanksTab = (TextView) findViewById(R.id.exercise_type_blanks);
        blanksTab.setTag("QT003");
        subjectiveTab = (TextView) findViewById(R.id.exercise_type_subjective);
        subjectiveTab.setTag("QT005");

        blanksCountParent = findViewById(R.id.blanks_count_parent);
        blanksCountMinusBtn = (ImageView) findViewById(R.id.blanks_count_jian_btn);
        blanksCountEdit = (EditText) findViewById(R.id.blanks_count_tv);
        blanksCountPlusBtn = (ImageView) findViewById(R.id.blanks_count_jia_btn);

        optionsCountParent = findViewById(R.id.options_count_parent);
        optionsCountMinusBtn = (ImageView) findViewById(R.id.options_count_jian_btn);
        optionsCountEdit = (EditText) findViewById(R.id.options_count_tv);
        optionsCountPlusBtn = (ImageView) findViewById(R.id.options_count_jia_btn);

        scoreParent = findViewById(R.id.scroe_parent);
        scoreMinusBtn = (ImageView) findViewById(R.id.scroe_jian_btn);
        scoreEdit = (EditText) findViewById(R.id.scroe_tv);
        scorePlusBtn = (ImageView) findViewById(R.id.scroe_jia_btn);

        exerciseCountParent = findViewById(R.id.exercise_count_parent);
        exerciseCountMinusBtn = (ImageView) findViewById(R.id.exercise_count_jian_btn);
        exerciseCountEdit = (EditText) findViewById(R.id.exercise_count_tv);
        exerciseCountPlusBtn = (ImageView) findViewById(R.id.exercise_count_jia_btn);

        scoreNameTv = (TextView) findViewById(R.id.score_name_tv);
        scoreMemoTv = (TextView) findViewById(R.id.score_memo_tv);

        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        // 设置按钮点击监听器
        CountClickListener countListener = new CountClickListener();
        blanksCountMinusBtn.setOnClickListener(countListener);
        blanksCountPlusBtn.setOnClickListener(countListener);
        scoreMinusBtn.setOnClickListener(countListener);
        scorePlusBtn.setOnClickListener(countListener);

        optionsCountPlusBtn.setOnClickListener(countListener);
        optionsCountMinusBtn.setOnClickListener(countListener);

        exerciseCountMinusBtn.setOnClickListener(countListener);
        exerciseCountPlusBtn.setOnClickListener(countListener);

        singleChoiceTab.setOnClickListener(this);
        multiChoiceTab.setOnClickListener(this);
        judgeTab.setOnClickListener(this);
        blanksTab.setOnClickListener(this);
        subjectiveTab.setOnClickListener(this);

        // Single choice is the starting tab without selectType running, so the field defaults
        // (score 2, 4 options) act as its settings.
        singleChoiceTab.setSelected(true);
        selectedTab = singleChoiceTab;

        // With no room left, submit is disabled and the exercise count watcher stops clamping.
        if (maxExerciseCount < 1) {
            submitBtn.setEnabled(false);
            TabToast.showTopMsg(this, "已到最高可设题目数量");
        }

        // Pushes the field defaults into the edit boxes before the text watchers are attached, so
        // this first write does not pass through them.
        refreshViews();

        blankCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking gives the blanks tab a default whole-question score of 2. Unchecking
                // resets score to 1 whatever tab is selected, then refreshViews swaps the score
                // label and limit note.
                if (isChecked) {
                    if (selectedTab == blanksTab) {
                        score = 2;
                    }

                    blanksCountParent.setVisibility(View.GONE);
                } else {
                    score = 1;

                    blanksCountParent.setVisibility(View.VISIBLE);

                }
                refreshViews();
            }
        });

        setupTextWatchers();
    }

    /**
     * Each tab shows its own rows and sets a default score: 2 for choice and judgement, 1 per
     * blank for blanks, 5 for subjective. exerciseCount is reset after the same-tab check.
     */
    private void selectType(View v) {
        if (selectedTab != null) {
            // Clicking the selected tab again returns before anything is reset, so the values
            // already typed survive.
            if (selectedTab == v) return;
            selectedTab.setSelected(false);
        }
        exerciseCount = 1;
        selectedTab = (TextView) v;
        selectedTab.setSelected(true);

        if (selectedTab == singleChoiceTab || selectedTab == multiChoiceTab) {
            blanksCountParent.setVisibility(View.GONE);
            optionsCountParent.setVisibility(View.VISIBLE);

            subjectiveGroup.setVisibility(View.GONE);

            settingLayout.setVisibility(View.GONE);
            blankCheck.setVisibility(View.GONE);

            score = 2;
        } else if (selectedTab == blanksTab) {
            settingLayout.setVisibility(View.VISIBLE);
            optionsCountParent.setVisibility(View.GONE);
            // The blank count row follows the check box, so returning to blanks keeps the earlier
            // per-question or per-blank choice.
            blanksCountParent.setVisibility(blankCheck.isChecked() ? View.GONE : View.VISIBLE);

            blankCheck.setVisibility(View.VISIBLE);

            subjectiveGroup.setVisibility(View.GONE);

            score = 1;

        } else if (selectedTab == subjectiveTab) {
            settingLayout.setVisibility(View.VISIBLE);
            blanksCountParent.setVisibility(View.GONE);
            optionsCountParent.setVisibility(View.GONE);
            subjectiveGroup.setVisibility(View.VISIBLE);
            subjectiveRadio.setVisibility(View.VISIBLE);
            noSubjectiveRadio.setVisibility(View.GONE);

            blankCheck.setVisibility(View.GONE);

            // Subjective questions are fixed to the subjective option: the radio is checked and
            // then disabled so it cannot be changed.
            subjectiveRadio.setChecked(true);
            subjectiveRadio.setEnabled(false);

            score = 5;

        } else {
            // Only the judge tab reaches here, as it is the one remaining tab registered with this
            // listener.
            subjectiveGroup.setVisibility(View.GONE);
            blanksCountParent.setVisibility(View.GONE);
            optionsCountParent.setVisibility(View.GONE);

            settingLayout.setVisibility(View.GONE);
            blankCheck.setVisibility(View.GONE);

            score = 2;
        }

        refreshViews();
    }

    /**
     * Each watcher clamps the typed number and writes the clamped text back. That setText
     * re-enters the same watcher, which then finds the value in range and stops. An empty box is
     * left alone so the user can clear it while typing. The cursor is moved to the end after a
     * rewrite.
     */
    private void setupTextWatchers() {
        blanksCountEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(blanksCountEdit.getText())) {
                    return;
                }
                int num = Integer.parseInt(blanksCountEdit.getText().toString());

                // Blank count stays within 1 to 25, so typing 30 becomes 25.
                if (num < 1) {
                    num = 1;
                    blanksCountEdit.setText(String.format(Locale.getDefault(), "%d", num));
                } else if (num > 25) {
                    num = 25;
                    blanksCountEdit.setText(String.format(Locale.getDefault(), "%d", num));
                }

                blankCount = num;

                try{
                    blanksCountEdit.setSelection(blanksCountEdit.getText().length());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        exerciseCountEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // With no room left the typed value is not clamped or stored.
                if (maxExerciseCount < 1) {
                    return;
                }
                if (TextUtils.isEmpty(exerciseCountEdit.getText())) {
                    return;
                }
                int num = Integer.parseInt(exerciseCountEdit.getText().toString());

                if (num < 1) {
                    num = 1;
                    exerciseCountEdit.setText(String.format(Locale.getDefault(), "%d", num));
                } else if (num > maxExerciseCount) {
                    num = maxExerciseCount;
                    exerciseCountEdit.setText(String.format(Locale.getDefault(), "%d", num));
                }

                exerciseCount = num;

                try{
                    exerciseCountEdit.setSelection(exerciseCountEdit.getText().length());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        optionsCountEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(optionsCountEdit.getText())) {
                    return;
                }
                int num = Integer.parseInt(optionsCountEdit.getText().toString());

                // Option count stays within 2 to 7.
                if (num < 2) {
                    num = 2;
                    optionsCountEdit.setText(String.format(Locale.getDefault(), "%d", num));
                } else if (num > 7) {
                    num = 7;
                    optionsCountEdit.setText(String.format(Locale.getDefault(), "%d", num));
                }

                optionCount = num;

                try{
                    optionsCountEdit.setSelection(optionsCountEdit.getText().length());
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        scoreEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(scoreEdit.getText())) {
                    return;
                }
                // This may rewrite the text and re-enter this watcher, so the value is read again
                // afterwards instead of reusing the passed string.
                formatScoreInput(scoreEdit.getText().toString());

                String strScore = scoreEdit.getText().toString();
                float score = Float.parseFloat(strScore);

                // Per-question scoring is capped at 60; per-blank scoring (blanks tab, box
                // unchecked) is capped at 10, so 12 becomes 10.
                if (selectedTab != blanksTab || blankCheck.isChecked()) {
                    if (score > 60) {
                        score = 60;
                        scoreEdit.setText(String.format(Locale.getDefault(), "%s", Utils.getScoreString(score)));
                    }
                } else {
                    if (score > 10) {
                        score = 10;
                        scoreEdit.setText(String.format(Locale.getDefault(), "%s", Utils.getScoreString(score)));
                    }
                }

                // The local variable shadows the field, so the field is qualified explicitly.
                QuestionCardAddQuestionActivity.this.score = score;

                try{
                    scoreEdit.setSelection(scoreEdit.getText().length());
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Writes the fields into the edit boxes, each write passing through its watcher. Sets the
     * score label and note for per-question or per-blank scoring. Row visibility is left to
     * selectType and the check box.
     */
    private void refreshViews() {
        blanksCountEdit.setText(String.format(Locale.getDefault(), "%d", blankCount));
        optionsCountEdit.setText(String.format(Locale.getDefault(), "%d", optionCount));

        // The same test the score watcher uses, so the label shown always matches the cap that
        // watcher applies.
        if (selectedTab != blanksTab || blankCheck.isChecked()) {
            scoreEdit.setText(Utils.getScoreString(score));

            scoreNameTv.setText("单题分值");
            scoreMemoTv.setText("单题最高可设 60 分,可输入0.5分");
        } else {
            scoreEdit.setText(Utils.getScoreString(score));

            scoreNameTv.setText("单空分值");
            scoreMemoTv.setText("单空最高可设 10 分,可输入0.5分");
        }
        scoreEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        exerciseCountEdit.setText(String.format(Locale.getDefault(), "%d", exerciseCount));
    }

    /**
     * Keeps scores to whole or half points: "3.7" and "3.25" become "3.5", "3.00" becomes "3.0",
     * and ".5" becomes "0.5". Each rewrite re-enters the score watcher with the new text.
     */
    private void formatScoreInput(String score) {
        if (score.startsWith(".")) {
            scoreEdit.setText(String.format("0%s", scoreEdit.getText().toString()));
        }

        String[] strs = score.split("\\.");

        if (strs.length == 2) {
            // A trailing dot such as "3." splits into one piece, so it is left for the user to
            // finish.
            if (!TextUtils.isEmpty(strs[1]) && !strs[1].equals("5") && !strs[1].equals("0")) {
                if (strs[1].equals("00")) {
                    scoreEdit.setText(String.format("%s.0", strs[0]));
                } else {
                    scoreEdit.setText(String.format("%s.5", strs[0]));
                }
            }
        }
    }

    /**
     * A no-op adapter so the watchers above only override afterTextChanged.
     */
    public static class SimpleTextWatcher implements TextWatcher {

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

    /**
     * Steps one field by one and clamps it, showing a toast only when an upper bound is hit.
     * refreshViews then pushes the value into its edit box.
     */
    public class CountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.blanks_count_jian_btn) {
                blankCount--;
                if (blankCount < 1) {
                    blankCount = 1;
                }

            } else if (id == R.id.blanks_count_jia_btn) {
                blankCount++;
                if (blankCount > 25) {
                    ToastUtils.showLongToast("单题最高可设25个空格");
                    blankCount = 25;
                }

            } else if (id == R.id.options_count_jia_btn) {
                optionCount++;
                if (optionCount > 7) {
                    ToastUtils.showLongToast("单题最多可设7个选项");
                    optionCount = 7;
                }

            } else if (id == R.id.options_count_jian_btn) {
                optionCount--;
                if (optionCount < 2) {
                    optionCount = 2;
                }

            } else if (id == R.id.scroe_jian_btn) {
                // Per-blank scoring floors at 0.5, subjective and whole-question blanks at 1, and
                // other tabs at 0.5. So 1.5 minus one gives 0.5 on single choice but 1 on
                // subjective.
                score--;

                if (selectedTab == blanksTab && !blankCheck.isChecked()) {
                    if (score < 0.5) {
                        score = 0.5f;
                    }

                } else if (selectedTab == subjectiveTab || selectedTab == blanksTab) {
                    if (score < 1) {
                        score = 1f;
                    }

                } else {
                    if (score < 0.5) {
                        score = 0.5f;
                    }
                }

            } else if (id == R.id.scroe_jia_btn) {
                score++;

                // The cap follows the blank count row's visibility, which the tab and check box
                // code sets visible for per-blank scoring.
                if (blanksCountParent.getVisibility() == View.VISIBLE) {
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

            } else if (id == R.id.exercise_count_jia_btn) {
                exerciseCount++;
                if (exerciseCount > maxExerciseCount) {
                    ToastUtils.showLongToast("最高可设置100题");
                    exerciseCount = maxExerciseCount;
                }

            } else if (id == R.id.exercise_count_jian_btn) {
                exerciseCount--;
                if (exerciseCount < 1) {
                    exerciseCount = 1;
                }

            }

            refreshViews();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.submit_btn) {

            // Catches a count left empty, or a stored count above the room left.
            if (TextUtils.isEmpty(exerciseCountEdit.getText()) || exerciseCount > maxExerciseCount) {
                exerciseCountEdit.setError("请输入题目数量");
                return;
            }
            // The blank count is checked only when scoring per blank, the one case where
            // submitQuestions uses it.
            if (selectedTab.getTag().equals("QT003") && !blankCheck.isChecked()) {

                if (TextUtils.isEmpty(blanksCountEdit.getText())) {
                    blanksCountEdit.setError("请输入空格数");
                    return;
                }
            }
            if (selectedTab.getTag().equals("QT001") || selectedTab.getTag().equals("QT002")) {
                if (TextUtils.isEmpty(optionsCountEdit.getText())) {
                    optionsCountEdit.setError("请输入选项数");
                    return;
                }
            }

            // Rejects an empty score or one under half a point. Past this point submitQuestions
            // reads only the fields, not the edit boxes.
            if (TextUtils.isEmpty(scoreEdit.getText()) || Float.parseFloat(scoreEdit.getText().toString()) < 0.5f) {
                scoreEdit.setError("请输入正确分值");
                return;
            }

            submitQuestions();
            return;
        }

        selectType(v);
    }

    private void submitQuestions() {
        // Builds exerciseCount beans, each with its own ExerciseCardInfo filled from the same
        // settings.
        List<ResQuestionListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < exerciseCount; i++) {
            ExerciseCardInfo cardInfo = new ExerciseCardInfo();
            cardInfo.setFilterType((String) selectedTab.getTag());
            // The name is taken before the QT007 switch below; getTypeName gives the same name for
            // both codes.
            cardInfo.setFilterTypeName(getTypeName(cardInfo.getFilterType()));

            if (selectedTab.getTag().equals("QT003") && blankCheck.isChecked()) {
                cardInfo.setFilterType("QT007");
            }

            float totalScore = score;

            // Only per-blank questions multiply: 1.5 per blank with 4 blanks gives a total of 6.
            if (cardInfo.getFilterType().equals("QT003")) {
                cardInfo.setBlankCount(blankCount);
                totalScore = score * blankCount;
            }
            cardInfo.setScore(totalScore);

            // Tested on the tab tag rather than the card's filter type, as only the choice tabs
            // carry an option count.
            if (selectedTab.getTag().equals("QT001") || selectedTab.getTag().equals("QT002")) {
                cardInfo.setOption(optionCount);
            }

            ResQuestionListBean listBean = new ResQuestionListBean();
            listBean.setCardInfo(cardInfo);
            listBean.setScoreTotal(cardInfo.getScore());
            listBean.setFilterType(cardInfo.getFilterType());
            listBean.setOperType(ExercisesGroupingUtils.getInstence().getBeansType(cardInfo.getFilterType()));
            listBean.setFilterTypeName(cardInfo.getFilterTypeName());

            listBeans.add(listBean);
        }

        // Adds the whole batch under questionBeans, then finish closes this screen.
        QuestionCardManager.getInstance().addQuestions(questionBeans, listBeans);

        finish();
    }

    /**
     * Maps a type code to its display name; an unknown code returns an empty string.
     */
    private String getTypeName(String defaultType) {
        String typeName = "";
        switch (defaultType) {
            case "QT001":
                typeName = "单选题";
                break;
            case "QT002":
                typeName = "多选题";
                break;
            case "QT003":
            case "QT007":
                typeName = "填空题";
                break;
            case "QT004":
                typeName = "判断题";
                break;
            case "QT005":
                typeName = "解答题";
                break;
        }

        return typeName;
    }
}
