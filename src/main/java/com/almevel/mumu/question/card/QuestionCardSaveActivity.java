/*
 * Lets the user name a question card pack, pick its subject, scope and grade, and save it to the
 * server. onCreate reads an optional existing pack from the intent, and initViews fills the form
 * from it. onResume applies any subject chosen through the shared filter manager, the two popups
 * set the scope and grade codes, and updateSaveButtonState enables saving only when all four
 * values are present. Saving runs collectAnswerFiles, which uploads any local answer images first
 * and rewrites each question's answer as img tags built from the returned URLs. savePack then
 * posts the pack and opens the group list.
 */
package com.almevel.mumu.question.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.model.FormFile;
import com.almevel.mumu.question.activity.QuestionGroupActivity;
import com.almevel.mumu.question.activity.QuestionSelectedPeriodActivity;
import com.almevel.mumu.question.logic.QuestionActionHelper;
import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumu.question.view.ScopeSelectPopup;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.CardSaveImgResult;
import com.almevel.mumuclass.lib_common.entity.ExerciseCardInfo;
import com.almevel.mumuclass.lib_common.entity.ExercisesNewDetail;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TeaGiveLessons;
import com.almevel.mumuclass.lib_common.request.MineStringRequest;
import com.almevel.mumuclass.lib_common.request.NoHttpPostListenner;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ContainsEmojiEditText;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.almevel.template.R;

/**
 * 保存题卡
 *
 */
public class QuestionCardSaveActivity extends BaseViewActivity implements View.OnClickListener {

    private ContainsEmojiEditText packNameEdit;

    private Button saveButton;

    private TextView subjectText;// 科目

    /**
     * Pack being edited, read from the "packageBean" extra; when it is null initViews fills in a
     * dated default name instead.
     */
    private ExercisesNewDetail packDetail;

    /**
     * Taken from the pack's first subject or from the filter manager in onResume; it must be
     * non-empty before save is enabled.
     */
    private String subjectName = "";

    /**
     * Set from the pack or the scope popup, sent as "scope", and required before save is enabled.
     */
    private String scopeCode = "";

    private TextView scopeText;// 范围

    private String gradeCode = "";// 年级

    private TextView gradeText;

    /**
     * Taken from the pack's first phase code; phaseName is its label text and stays empty for any
     * code not matched in initViews' switch.
     */
    private String phaseCode = "";
    private String phaseName = "";


    private void initViews() {

        packNameEdit = (ContainsEmojiEditText) findView(R.id.card_save_et);
        subjectText = (TextView) findView(R.id.card_save_subject_text);
        scopeText = (TextView) findView(R.id.card_save_scope_text);
        gradeText = (TextView) findView(R.id.card_save_grade_text);
        saveButton = (Button) findView(R.id.card_save_btn);
        // Starts disabled, and the setText calls below run before the watcher is attached, so the
        // button is first re-evaluated in onResume.
        saveButton.setEnabled(false);

        // Default name is "题卡" plus a date string, used only when there is no pack to edit.
        String packName = "题卡" + DateUtils.saveCartToPackDate();

        if (packDetail != null) {
            // 如果题组有，显示题组信息
            packNameEdit.setText(packDetail.getPackName());

            scopeText.setText(packDetail.getScopeName());
            scopeCode = packDetail.getScope();

            gradeText.setText(packDetail.getAppliedgradeName());
            gradeCode = packDetail.getAppliedGrade();

            List<String> subject = packDetail.getSubjectNames();
            List<String> phaseCodes = packDetail.getPhaseCodes();
            // Only the first phase code is used; an unmatched code leaves phaseName empty, so the
            // label shows the subject alone.
            if (!StringUtils.isEmpty(phaseCodes)) {
                phaseCode = phaseCodes.get(0);
                switch (phaseCode) {
                    case "SP001":
                        phaseName = "小学";
                        break;
                    case "SP002":
                        phaseName = "初中";
                        break;
                    case "SP003":
                        phaseName = "高中";
                        break;
                    case "SP004":
                        phaseName = "大学";
                        break;
                }
            }
            if (!StringUtils.isEmpty(subject)) {
                subjectName = subject.get(0);
            }

            // The label joins phase and subject with no separator, e.g. "初中" and "数学" give "初中数学".
            subjectText.setText(String.format("%s%s", phaseName, subjectName));
        } else {
            packNameEdit.setText(packName);
        }

        subjectText.setOnClickListener(this);
        scopeText.setOnClickListener(this);
        gradeText.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Caps the name at 20 characters; each edit re-checks the save button through
        // afterTextChanged.
        packNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        packNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                updateSaveButtonState();
            }
        });
    }

    /**
     * The pack may be null when saving a new card; onCreate reads it back with
     * getSerializableExtra under the same key.
     */
    public static void start(Activity activity, ExercisesNewDetail packageBean) {
        Intent intent = new Intent(activity, QuestionCardSaveActivity.class);
        intent.putExtra("packageBean", packageBean);
        activity.startActivity(intent);
    }

    /**
     * Sends the bodies in the uploadFiles field as one multipart "files" request. On success it
     * expects one CardSaveImgResult per file and turns them into img tags in each question's
     * answer. The files array is checked only for its length.
     */
    private void uploadAnswerImages(final FormFile[] files, final List<ResQuestionListBean> questions) {

        Map<String, String> params = new HashMap<>();
        MineStringRequest mineStringRequest = new MineStringRequest(HttpClient.question + "external/uploadImages.api");
        mineStringRequest.add("", "").add("files", (List<Binary>) (Object) uploadFiles);

        NoHttp.getRequestQueueInstance().add(0, mineStringRequest, new NoHttpPostListenner(this, Loading.show(null, this, "保存答案中...")) {
            @Override
            protected void code2000(ResponseResult result) {
                List<CardSaveImgResult> imgResults = JsonUtils.listFromJson(result.getResult(), CardSaveImgResult.class);

                // Answers are rewritten only when the server returns exactly one result per
                // uploaded file; otherwise a failure toast is shown and savePack is not called.
                if (imgResults.size() > 0 && imgResults.size() == files.length) {
                    // A question appears in questions once per local file it had, so a question
                    // with two files is rebuilt twice with the same result.
                    for (int i = 0; i < questions.size(); i++) {
                        StringBuilder builder = new StringBuilder();
                        List<String> answers = new ArrayList<String>();
                        for (CardSaveImgResult bean : imgResults) {
                            // A result belongs to a question when its original name equals one of
                            // the question's upload names. Upload names are built as question id
                            // plus answer index plus ".png" in collectAnswerFiles.
                            for (int k = 0; k < questions.get(i).getCardInfo().getPathAnswers().size(); k++) {
                                // For question id 57 and k = 1 the matching name is "571.png".
                                if (bean.getOriginal().equals(questions.get(i).getQuestionId() + k + ".png")) {
                                    builder.append("<img src='" + bean.getUrl() + "'>");
                                    break;
                                }
                            }
                        }
                        // After the uploaded images, each answer path that already contains "http"
                        // and "jpg" or "png" is kept as an img tag too, so the answer becomes one
                        // HTML string of all images in this order.
                        ExerciseCardInfo cardInfo = questions.get(i).getCardInfo();
                        for (int j = 0; j < cardInfo.getPathAnswers().size(); j++) {
                            String answerPath = cardInfo.getPathAnswers().get(j);
                            if (answerPath.contains("http")) {
                                if (answerPath.contains("jpg") || answerPath.contains("png")) {
                                    builder.append("<img src='");
                                    builder.append(answerPath);
                                    builder.append("'>");
                                }
                            }
                        }
                        answers.add(builder.toString());
                        // The answer list always holds a single joined string, which replaces any
                        // earlier answer.
                        questions.get(i).getCardInfo().setAnswer(answers);
                    }
                    // Saving happens inside the success callback, so the pack is posted only after
                    // the upload has succeeded.
                    savePack();
                } else {
                    ToastUtils.showLongToast("题卡保存答案失败");
                }
            }

            @Override
            protected void codeOther(ResponseResult responseResult) {
                super.codeOther(responseResult);
                ToastUtils.showLongToast("题卡保存答案失败");
            }
        });

    }

    /**
     * Filled by collectAnswerFiles and sent by uploadAnswerImages; each entry is named question id
     * plus answer index plus ".png".
     */
    List<FileBinary> uploadFiles = new ArrayList<>();

    /**
     * Walks every group from QuestionCardManager with placeholders removed. For each answer path
     * that is an existing local file, it records the question and builds a named upload part.
     * Paths that are not local files, such as remote URLs, are skipped here and kept later by
     * uploadAnswerImages. With no local files the pack is saved straight away.
     */
    private void collectAnswerFiles() {

        uploadFiles.clear();
        List<ResQuestionListBeans> list = QuestionCardManager.getInstance().removePlaceholders();
        List<ResQuestionListBean> questionsWithFiles = new ArrayList<>();

        List<FormFile> fileList = new ArrayList<>();
        for (ResQuestionListBeans beans : list) {
            for (ResQuestionListBean questionListBean : beans.getmDatas()) {
                ExerciseCardInfo cardInfo = questionListBean.getCardInfo();
                if (!StringUtils.isEmpty(cardInfo.getPathAnswers())) {
                    for (int i = 0; i < cardInfo.getPathAnswers().size(); i++) {
                        String pathAnswer = cardInfo.getPathAnswers().get(i);
                        File file = new File(pathAnswer);
                        if (file.exists()) {
                            questionsWithFiles.add(questionListBean);
                            fileList.add(new FormFile("" + questionListBean.getQuestionId() + i + ".png", file, "files", null));
                            uploadFiles.add(new FileBinary(file, questionListBean.getQuestionId() + i + ".png"));
                        }
                    }
                }
            }
        }
        FormFile[] formFiles = new FormFile[fileList.size()];
        formFiles = fileList.toArray(formFiles);

        if (formFiles.length > 0) {
            uploadAnswerImages(formFiles, questionsWithFiles);
        } else {
            savePack();
        }

    }

    /**
     * Builds the JSON body from the form and posts it. Phase and subject come from the filter
     * manager's selection when one exists, and otherwise from phaseCode and the pack's first
     * subject id.
     */
    private void savePack() {

        Map<String, Object> mapJson = new HashMap<>();
        mapJson.put("userId", GlobalVariable.getInstance().getUser().getUid());

        mapJson.put("packName", packNameEdit.getText().toString());

        TeaGiveLessons teaLessons = QuestionFilterManager.getInstance().getTeaLessons();
        if (teaLessons != null) {
            mapJson.put("phaseCode", teaLessons.getStudyPhase());
            mapJson.put("subjectId", teaLessons.getSubjectId());
        } else {

            if (!TextUtils.isEmpty(phaseCode)) {
                mapJson.put("phaseCode", phaseCode);
            }

            if (StringUtils.getListSize(packDetail.getSubjectIds()) > 0) {
                mapJson.put("subjectId", packDetail.getSubjectIds().get(0));
            }
        }

        // packId is sent only when an existing pack is being edited.
        if (packDetail != null) {
            mapJson.put("packId", packDetail.getPackId());
        }

        mapJson.put("scope", scopeCode);
        mapJson.put("appliedGrade", gradeCode);
        mapJson.put("packType", "1");

        // Question order is rebuilt from the manager's current groups, again with placeholders
        // removed.
        mapJson.put("questionOrderInfos", QuestionActionHelper.buildSaveQuestions(QuestionCardManager.getInstance()
                .removePlaceholders()));

        HttpClient.savePack(this, mapJson, new PostJsonListenner(this, Loading.show(null, this, "保存中...")) {
            @Override
            protected void code2000(ResponseResult model) {
                // On success the group list is opened first, and then every activity registered
                // with the manager is finished, including this one, which registers in onCreate.
                openQuestionGroup();
                QuestionCardManager.getInstance().finishActivities();
            }
        });
    }

    private void openQuestionGroup() {

        Intent intent = new Intent(this, QuestionGroupActivity.class);
        intent.putExtra("type", 81);
        intent.putExtra("from_type", 0);
        startActivity(intent);
    }

    /**
     * Returns the result as well as applying it, so onClick can use the same check as a guard
     * before saving.
     */
    private boolean updateSaveButtonState() {

        boolean enable = !TextUtils.isEmpty(packNameEdit.getText()
                .toString())
                && !TextUtils.isEmpty(scopeCode)
                && !TextUtils.isEmpty(subjectName)
                && !TextUtils.isEmpty(gradeCode);

        saveButton.setEnabled(enable);

        return enable;

    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // The subject is picked in another activity; its result returns through the filter manager
        // and is applied in onResume.
        if (viewId == R.id.card_save_subject_text) {
            // 显示科目选中

            Intent intent = new Intent(this, QuestionSelectedPeriodActivity.class);
            intent.putExtra("phaseName", this.phaseName);
            intent.putExtra("phaseCode", this.phaseCode);
            intent.putExtra("subject", this.subjectName);
            startActivity(intent);

        } else if (viewId == R.id.card_save_scope_text) {
            // 范围选中

            ScopeSelectPopup scopePopup = new ScopeSelectPopup(this,
                    42, scopeCode);

            // A pick stores the code, shows the name and re-checks the save button; the grade
            // popup below works the same way.
            scopePopup.setOnFilterSelectedListener(new ScopeSelectPopup.OnFilterSelectedListener() {
                @Override
                public void onSelected(QuestionFilterBean filterBean) {

                    scopeCode = filterBean.getCode();
                    scopeText.setText(filterBean.getName());

                    updateSaveButtonState();
                }
            });

            scopePopup.showAtBottom(saveButton);

        } else if (viewId == R.id.card_save_grade_text) {
            // 年级选中

            ScopeSelectPopup gradePopup = new ScopeSelectPopup(this,
                    43, gradeCode);

            gradePopup.setOnFilterSelectedListener(new ScopeSelectPopup.OnFilterSelectedListener() {

                @Override
                public void onSelected(QuestionFilterBean filterBean) {

                    gradeCode = filterBean.getCode();
                    gradeText.setText(filterBean.getName());

                    updateSaveButtonState();
                }
            });

            gradePopup.showAtBottom(saveButton);

        } else if (viewId == R.id.card_save_btn) {// 保存题卡
            // Checked again at click time because the name, codes or subject may have changed
            // since the last update.
            if (updateSaveButtonState()) {

                collectAnswerFiles();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_card_save);

        packDetail = (ExercisesNewDetail) this.getIntent()
                .getSerializableExtra("packageBean");
        setTitle("保存题卡题组");

        setBack(true);

        initViews();

        // Registering lets savePack's success callback close this screen together with the rest of
        // the card flow.
        QuestionCardManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        QuestionCardManager.getInstance().removeActivity(this);

        QuestionFilterManager.getInstance().reset(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 显示科目
        TeaGiveLessons teaLess = QuestionFilterManager.getInstance()
                .getTeaLessons();

        //　先判断有没有选择科目
        if (teaLess != null && !TextUtils.isEmpty(teaLess.getStudyPhaseName())) {
            // Only the names are updated here; savePack reads the phase and subject codes straight
            // from the same manager.
            phaseName = teaLess.getStudyPhaseName();
            subjectName = teaLess.getSubjectName();

            subjectText.setText(String.format("%s%s", phaseName, subjectName));

        } else {
            if (TextUtils.isEmpty(subjectName)) {// 没有默认传过来的科目，就显示请选择
                subjectText.setText("请选择");
            } else {
                // 显示默认传过来的科目
                subjectText.setText(String.format("%s%s", phaseName, subjectName));
            }
        }

        // Runs on every resume, including the first one after onCreate, so the button reflects the
        // prefilled values.
        updateSaveButtonState();
    }
}
