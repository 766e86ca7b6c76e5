/*
 * Lets a teacher report errors in one question: three checkboxes mark the stem, answer or analysis
 * as wrong, and a text box takes a note of at most 200 characters. onCreate reads the question id
 * from the intent, wires the views in initViews, and then sets the submit button's enabled state;
 * every checkbox change repeats that check. Submitting posts the flags and the note through
 * HttpClient.addCorrect. On a success callback the question is handed to QuestionFilterManager,
 * removed from the exercise basket, and the activity finishes with RESULT_OK.
 */
package com.almevel.mumu.question.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.ExercisesGroupingUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ContainsEmojiEditText;
import com.zhaojin.myviews.Loading;

import java.util.HashMap;
import java.util.Map;
import com.almevel.template.R;

/*
* 老师端对试题纠错。
* */
public class TeaErrorCorrectionActivity extends BaseViewActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    CheckBox stemCheckBox;
    CheckBox analysisCheckBox;
    CheckBox answerCheckBox;
    ContainsEmojiEditText correctionEditText;
    TextView contentNumberText;
    Button submitButton;
    /**
     * Limit enforced by the text watcher; the toast in afterTextChanged hard-codes the same 200,
     * so the two must change together.
     */
    private int maxLength = 200;
    /**
     * Loaded in initViews and filled with the current length on every edit to drive the counter.
     */
    private String textNumberFormat;
    /**
     * Read from the "questionId" intent extra; getStringExtra gives null when the extra is absent.
     * It is sent with the report and reused on success.
     */
    private String questionId;

    /**
     * Each checkbox becomes "1" when checked and "0" otherwise, and memo is the trimmed note, so a
     * note of only spaces is sent as an empty string.
     */
    private void submitCorrection() {
        Map<String, Object> map = new HashMap<>();
        //用户id
        map.put("userId", GlobalVariable.getInstance().getUser().getUid());
        //试题id
        map.put("questionId", questionId);
        //题干错误
        map.put("stemError", stemCheckBox.isChecked() ? "1" : "0");
        //答案错误
        map.put("answerError", answerCheckBox.isChecked() ? "1" : "0");
        //解析错误
        map.put("analysisError", analysisCheckBox.isChecked() ? "1" : "0");
        map.put("memo", correctionEditText.getText().toString().trim());

        // The loading dialog is shown as soon as the listener is built; only code2000 is
        // overridden, so any other response is left to PostJsonListenner's own handling.
        PostJsonListenner postJsonListenner = new PostJsonListenner(context, Loading.show(null, context, "正在提交...")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(TeaErrorCorrectionActivity.this.context, "提交成功", Toast.LENGTH_SHORT).show();
                // Passes the question to addFilteredQuestion and raises the refresh flag on the
                // same manager, then removes it from the basket.
                QuestionFilterManager.getInstance().addFilteredQuestion(questionId);
                //更新
                QuestionFilterManager.getInstance().setNeedRefresh(true);

                ExercisesGroupingUtils.getInstence().removeFromBasket(questionId);
                // The result is set before finish so the calling activity receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        };
        HttpClient.addCorrect(context, map, postJsonListenner);
    }

    private void initViews() {
        stemCheckBox = (CheckBox) findViewById(R.id.error_tigan);
        analysisCheckBox = (CheckBox) findViewById(R.id.error_jiexi);
        answerCheckBox = (CheckBox) findViewById(R.id.error_daan);
        correctionEditText = (ContainsEmojiEditText) findViewById(R.id.error_correction_et);
        contentNumberText = (TextView) findViewById(R.id.error_content_number);
        submitButton = (Button) findViewById(R.id.error_correction_submit_bt);

        submitButton.setOnClickListener(this);

        answerCheckBox.setOnCheckedChangeListener(this);
        analysisCheckBox.setOnCheckedChangeListener(this);
        stemCheckBox.setOnCheckedChangeListener(this);

        textNumberFormat = getResources().getString(R.string.error_correction_text_number);
        correctionEditText.addTextChangedListener(new TextWatcher() {
            int selectionStart, selectionEnd;
            private CharSequence currentText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the whole text as it stands after the edit; afterTextChanged tests its
                // length against maxLength.
                currentText = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs on every edit, e.g. a 37-character note puts "37" into the counter format.
                contentNumberText.setText(String.format(textNumberFormat, "" + editable.length()));
                selectionStart = correctionEditText.getSelectionStart();
                selectionEnd = correctionEditText.getSelectionEnd();
                // currentText holds the full text captured in onTextChanged; the limit of 200 matches the
                // toast message.
                if (currentText.length() > maxLength) {
                    Toast.makeText(context, "最多输入200字", Toast.LENGTH_SHORT).show();

                    // Over the limit, deletes from one before the selection start to the selection
                    // end, which with a plain caret is the character just typed: 201 characters
                    // with the caret at 201 deletes [200, 201) and leaves 200.
                    editable.delete(selectionStart - 1, selectionEnd);
                    // Writing the text back runs the watcher again, refreshing the counter; the
                    // cursor is then moved to the end.
                    correctionEditText.setText(editable);
                    correctionEditText.setSelection(editable.length());
                }
            }
        });
    }

    /**
     * Submit is enabled only while at least one of the three boxes is checked.
     */
    public void updateSubmitState() {
        if (stemCheckBox.isChecked() || analysisCheckBox.isChecked() || answerCheckBox.isChecked()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        updateSubmitState();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.error_correction_submit_bt) {
            // Repeats the rule from updateSubmitState at click time and shows a toast instead of
            // sending when no box is checked.
            if (!stemCheckBox.isChecked() && !analysisCheckBox.isChecked() && !answerCheckBox.isChecked()) {
                Toast.makeText(context, "请至少选择一个错误类型", Toast.LENGTH_SHORT).show();
                return;
            }
            submitCorrection();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_error_correction);
        setTitle("纠错");
        setBack(true);

        questionId = getIntent().getStringExtra("questionId");

        initViews();
        // The checkbox listener fires only on changes, so the initial button state must be set
        // here.
        updateSubmitState();
    }

}
