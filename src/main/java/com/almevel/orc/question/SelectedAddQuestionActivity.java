/*
 * Photo-based question entry: the user picks a question type, takes a picture, and the recognized
 * text becomes an editable question. A list click stores the type in question and selectedPosition
 * and opens the capture-only camera. onActivityResult gets an access token; recognize then reads,
 * Base64-encodes and posts the image on a worker thread and returns to the UI thread. toQuestion
 * splits the recognized lines into content, options and answer with two patterns, and showQuestion
 * swaps the type list for the editable result view. selectedPosition survives recreation so a
 * camera result can still find its question.
 */
package com.almevel.orc.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.CameraActivity;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.Base64Util;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.orc.FileUtil;
import com.almevel.orc.HttpUtil;
import com.almevel.orc.question.bean.OrcQuestionBean;
import com.almevel.orc.question.bean.OrcQuestionType;
import com.almevel.orc.question.bean.OrcResultBean;
import com.almevel.template.R;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.cjt2325.cameralibrary.JCameraView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拍照录题: 先选题型, 再拍题目的照片, 经文字识别得到题目内容、选项(选择题)和答案, 显示出来给老师核对
 */
public class SelectedAddQuestionActivity extends BaseViewActivity {

    /**
     * Request code that marks camera results belonging to this screen.
     */
    private static final int PHOTO_REQUEST = 986;
    /** 选项行: "A." "B、" "C：" 开头 */
    private static final Pattern CHOICE = Pattern.compile("^([A-H])\\s*[.．、:：)）]\\s*(.*)$");
    /** 答案行: "答案：..." */
    private static final Pattern ANSWER = Pattern.compile("^答案\\s*[:：]?\\s*(.*)$");

    /**
     * Fixed list of the four offered types in display order; list positions index into it.
     */
    private List<OrcQuestionBean> types = new ArrayList<>();
    /**
     * Working copy for the current photo; a new instance is made on each pick, so recognition
     * results never change the entries in types.
     */
    private OrcQuestionBean question;
    private int selectedPosition = -1;
    private TextView msgTv;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_add_question);
        setBack(true);
        setTitle("拍照录题");

        types.add(new OrcQuestionBean(OrcQuestionType.SINGLE_CHOICE_NAME, OrcQuestionType.SINGLE_CHOICE_TYPE));
        types.add(new OrcQuestionBean(OrcQuestionType.MULTI_CHOICE_NAME, OrcQuestionType.MULTI_CHOICE_TYPE));
        types.add(new OrcQuestionBean(OrcQuestionType.BLANK_NAME, OrcQuestionType.BLANK_TYPE));
        types.add(new OrcQuestionBean(OrcQuestionType.TRUE_OR_FALSE_NAME, OrcQuestionType.TRUE_OR_FALSE_TYPE));
        List<String> names = new ArrayList<>();
        for (OrcQuestionBean bean : types) {
            names.add(bean.getQuestionName());
        }
        if (savedInstanceState != null) {
            // After recreation, rebuilds the working question from the saved position; -1 or an
            // out-of-range value leaves it null, and onActivityResult then ignores the photo.
            selectedPosition = savedInstanceState.getInt("selectedPosition", -1);
            if (selectedPosition >= 0 && selectedPosition < types.size()) {
                question = new OrcQuestionBean(types.get(selectedPosition).getQuestionName(), types.get(selectedPosition).getQuestionType());
            }
        }

        msgTv = (TextView) findViewById(R.id.add_question_msg_tv);
        listView = (ListView) findViewById(R.id.add_question_type_lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                question = new OrcQuestionBean(types.get(position).getQuestionName(), types.get(position).getQuestionType());
                Intent intent = new Intent(SelectedAddQuestionActivity.this, CameraActivity.class);
                // Limits the camera screen to taking a picture.
                intent.putExtra("features", JCameraView.BUTTON_STATE_ONLY_CAPTURE);
                startActivityForResult(intent, PHOTO_REQUEST);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedPosition", selectedPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, any result code other than the camera's image code, missing
        // data, and the case where no type is selected.
        if (requestCode != PHOTO_REQUEST || resultCode != CameraActivity.IMG_CODE || data == null || question == null) {
            return;
        }
        final UploadResInfo info = (UploadResInfo) data.getSerializableExtra("UploadResInfo");
        showMessage(question.getQuestionName() + "：识别中…");
        // A token is fetched for every photo, and recognition starts only from its success
        // callback.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                recognize(info.getFilePath(), result.getAccessToken());
            }

            @Override
            public void onError(OCRError error) {
                showMessage("文字识别服务无法连接：" + error.getMessage());
            }
        }, getApplicationContext(), "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    private void recognize(final String path, final String accessToken) {
        new Thread() {
            @Override
            public void run() {
                String json = null;
                Exception failure = null;
                try {
                    // The file bytes become Base64, then are URL-encoded because the image is sent
                    // as a form field in the body.
                    String image = URLEncoder.encode(Base64Util.encode(FileUtil.readFileByBytes(path)), "UTF-8");
                    json = HttpUtil.post(PropertiesUtil.OCR_HOST + "rest/2.0/ocr/v1/general_basic", accessToken, "image=" + image);
                } catch (Exception e) {
                    e.printStackTrace();
                    failure = e;
                }
                // Copied into final locals so the UI-thread Runnable can read them.
                final Exception error = failure;
                // JSON is parsed on the worker thread; a failed request leaves json null and so
                // result null.
                final OrcResultBean result = json == null ? null : JsonUtils.objectFromJson(json, OrcResultBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Order of checks: a thrown exception comes first, then a missing or empty
                        // words list, and only then is a question built.
                        if (error != null) {
                            showMessage("文字识别失败：" + error.getMessage());
                            return;
                        }
                        if (result == null || result.getWords_result() == null || result.getWords_result().isEmpty()) {
                            showMessage("没有识别出文字，请重新拍照");
                            return;
                        }
                        showQuestion(toQuestion(result.getWords_result()));
                    }
                });
            }
        }.start();
    }

    /**
     * 识别出的各行: 选项行(选择题)成为选项, 答案行成为正确答案, 其余行连成题目内容
     */
    private OrcQuestionBean toQuestion(List<OrcResultBean.WordsResultBean> lines) {
        // Options are extracted only for single and multiple choice; for other types, option-like
        // lines stay in the content.
        boolean choiceType = question.getQuestionType() == OrcQuestionType.SINGLE_CHOICE_TYPE
                || question.getQuestionType() == OrcQuestionType.MULTI_CHOICE_TYPE;
        StringBuilder content = new StringBuilder();
        List<OrcQuestionBean.ChoiceBean> choices = new ArrayList<>();
        String answer = "";
        for (OrcResultBean.WordsResultBean line : lines) {
            String words = line.getWords().trim();
            Matcher choice = CHOICE.matcher(words);
            Matcher right = ANSWER.matcher(words);
            // Example lines: '1+1=?' goes to the content, 'B、2' becomes option text '2', and
            // '答案：B' sets the answer to 'B'. Content lines are joined with no separator, and a
            // later answer line replaces an earlier one.
            if (right.matches()) {
                answer = right.group(1).trim();
            } else if (choiceType && choice.matches()) {
                choices.add(new OrcQuestionBean.ChoiceBean(choice.group(2).trim(), false));
            } else {
                content.append(words);
            }
        }
        for (int i = 0; i < choices.size(); i++) {
            // Options are matched to letters by position, not by the letter they were printed
            // with: with answer 'AC' and three options, the first and third are selected; an empty
            // answer selects none.
            choices.get(i).setSelected(answer.indexOf((char) ('A' + i)) >= 0);
        }
        // Fills and returns the shared question field itself, so the built result is the same
        // object the screen holds.
        question.setQuestionContent(content.toString());
        // Non-choice types store null, which showQuestion treats as no option rows.
        question.setChoice(choiceType ? choices : null);
        question.setRightAnswer(answer);
        return question;
    }

    private void showQuestion(OrcQuestionBean bean) {
        showMessage(bean.getQuestionName() + "：请核对识别结果");
        listView.setVisibility(View.GONE);
        findViewById(R.id.add_question_result_sv).setVisibility(View.VISIBLE);
        ((EditText) findViewById(R.id.add_question_content_et)).setText(bean.getQuestionContent());
        ((EditText) findViewById(R.id.add_question_answer_et)).setText(bean.getRightAnswer());
        LinearLayout choiceLayout = (LinearLayout) findViewById(R.id.add_question_choice_layout);
        // Cleared first so a repeated recognition does not append to the previous option rows.
        choiceLayout.removeAllViews();
        if (bean.getChoice() != null) {
            for (int i = 0; i < bean.getChoice().size(); i++) {
                // Each row gets a letter label from its index and an editable field holding the
                // option text.
                View item = LayoutInflater.from(this).inflate(R.layout.item_orc_result, choiceLayout, false);
                ((TextView) item.findViewById(R.id.name_left_tv)).setText(String.valueOf((char) ('A' + i)));
                ((EditText) item.findViewById(R.id.name_right_tv)).setText(bean.getChoice().get(i).getOption());
                choiceLayout.addView(item);
            }
        }
    }

    private void showMessage(String message) {
        msgTv.setText(message);
        msgTv.setVisibility(View.VISIBLE);
    }
}
