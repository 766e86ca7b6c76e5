/*
 * Downloads a PDF built from the chosen questions and the current filter settings, previews it,
 * and can share it with an external app. start() packs the intent extras, and onCreate reads them
 * and sets default filter keys. Each onResume re-creates the preview view if it was released,
 * rebuilds the content and label filters from the WrongFilterState singleton, and downloads again.
 * onStop and the settings button release the view and set needsPreview so the next resume builds a
 * new one. The first displayed file updates a per-day counter in SaveDate, and onDestroy resets
 * the shared filter state.
 */
package com.almevel.mumu.wrong.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu.wrong.R;
import com.almevel.mumu.wrong.WrongFilterState;
import com.almevel.mumu_view.wrong.WrongQuestionSelection;
import com.almevel.mumu_view.wrong.modle.WrongStudyDate;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.QuestionFilterBean;
import com.almevel.mumuclass.lib_common.request.PostByteListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.Utils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.SuperFileView;
import com.yanzhenjie.nohttp.tools.IOUtils;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 下载预览
 */
public class DownloadPreviewActivity extends BaseViewActivity {
    /**
     * Sent as the request title and also used as the PDF file name.
     */
    private String title;
    private String subjectId;
    private String taskType;
    private ArrayList<String> questionIds;

    private SuperFileView fileView;
    /**
     * True while contentLayout holds no live SuperFileView; showFileView clears it and
     * releaseFileView sets it again.
     */
    private boolean needsPreview;
    private LinearLayout contentLayout;
    private Button sendPcButton;
    /**
     * Start with the keys from initFilterKeys; onResume replaces them whenever WrongFilterState
     * returns a non-empty list.
     */
    private List<String> contentSet = new ArrayList<>();
    private List<String> labelTagSet = new ArrayList<>();
    /**
     * Set only by the first file shown in this activity instance; sendToQq shares this path.
     */
    private String filePath;
    /**
     * Forwarded to the settings screen; the value 1297 also adds studentId to the download
     * request.
     */
    private int fromType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_preview);

        setTitle("下载预览");
        setBack(true);
        title = getIntent().getStringExtra("name");
        subjectId = getIntent().getStringExtra("subjectId");
        taskType = getIntent().getStringExtra("taskType");
        questionIds = getIntent().getStringArrayListExtra("questionIds");
        fromType = getIntent().getIntExtra("fromType", 0);

        TextView settingTv = (TextView) findView(R.id.textbtn);
        settingTv.setVisibility(View.VISIBLE);
        settingTv.setText("设置");
        contentLayout = (LinearLayout) findView(R.id.download_content_layout);
        sendPcButton = (Button) findView(R.id.download_send_pc_btn);

        sendPcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToQq();
            }
        });

        // The view is released before leaving so that returning from settings rebuilds it and
        // onResume downloads again with the new filter choices.
        settingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releaseFileView();
                Intent intentDownSet = new Intent(DownloadPreviewActivity.this, StudentWrongDownloadSettingActivity.class);
                intentDownSet.putExtra("fromType", fromType);
                startActivity(intentDownSet);
            }
        });

        // Set before the first onResume so that showFileView creates the view on the first pass.
        needsPreview = true;

        initFilterKeys();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the filters so the next preview starts from the default keys.
        WrongFilterState.getInstance().reset();
    }

    private void initFilterKeys() {
        contentSet.add("content");
        contentSet.add("analysis");
        labelTagSet.add("questionSource");
        labelTagSet.add("status");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Creates the view before the request, so fileView exists when the download callback
        // displays the file.
        showFileView();

        // 题目内容
        List<QuestionFilterBean> firstFilterList = WrongFilterState.getInstance().getFirstFilterList();
        // A non-empty list replaces the set even when no item is selected, which leaves the set
        // and its joined parameter empty.
        if (!StringUtils.isEmpty(firstFilterList)) {
            contentSet.clear();
            for (QuestionFilterBean item : firstFilterList) {
                if (item.isSelected()) {
                    contentSet.add(item.getCode());
                }
            }
        }

        // 分类
        List<QuestionFilterBean> sencondFilterList = WrongFilterState.getInstance().getSecondFilterList();
        if (!StringUtils.isEmpty(sencondFilterList)) {
            labelTagSet.clear();
            for (QuestionFilterBean item : sencondFilterList) {
                if (item.isSelected()) {
                    labelTagSet.add(item.getCode());
                }
            }
        }

        // Runs on every resume, so returning from settings or from the background fetches a fresh
        // file.
        downloadFile();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseFileView();
    }

    /**
     * Stops display before removing the view; setting needsPreview lets showFileView add a new one
     * next time.
     */
    private void releaseFileView() {
        fileView.onStopDisplay();

        contentLayout.removeAllViews();
        needsPreview = true;
    }

    /**
     * The send button becomes visible only here, after which filePath is set, so sharing always
     * has a path.
     */
    private void showDownloadedFile(String filePath) {
        sendPcButton.setVisibility(View.VISIBLE);
        fileView.displayFile(new File(filePath));

        // 下载后统计
        if (!TextUtils.isEmpty(this.filePath)) {
            return;
        }
        this.filePath = filePath;
        // Key is today's date from getPresentDateByMMdd, then the user id, then subjectId, so it
        // changes per day, user and subject.
        String wrongDate = DateUtils.getPresentDateByMMdd() + GlobalVariable.getInstance().getUser().getUid()+subjectId;
        String savedWrongDate = (String) SaveDate.getInstence(context).getParam("wrongdate", "");
        // Same key as last saved adds one to wrongcount; a new key starts it at 2. Example: the
        // first preview of a day stores 2 and a second instance that day stores 3.
        if (wrongDate.equals(savedWrongDate)) {
            int count = (Integer) SaveDate.getInstence(this).getParam("wrongcount", 0);
            SaveDate.getInstence(this).saveParam("wrongcount", count+1);
        }else {
            SaveDate.getInstence(this).saveParam("wrongcount", 2);
        }
        SaveDate.getInstence(this).saveParam("wrongdate", DateUtils.getPresentDateByMMdd() + GlobalVariable.getInstance().getUser().getUid()+subjectId);

    }

    private void showFileView() {
        // Guarded so repeated resumes without a release never add a second view.
        if (needsPreview) {
            needsPreview = false;

            fileView = new SuperFileView(DownloadPreviewActivity.this);
            fileView.setBackgroundResource(R.color.white);
            contentLayout.addView(fileView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            fileView.show();
        }
    }

    /**
     * 发送到pc
     */
    private void sendToQq() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = Uri.fromFile(new File(filePath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        ComponentName componentName = new ComponentName(
                "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity");
        intent.setComponent(componentName);
        String qqPckName = "com.tencent.mobileqq";
        if (Utils.isPackageExist(qqPckName)) {
            startActivity(intent);
        } else {

            ToastUtils.makeText("请安装手机QQ后重试", DownloadPreviewActivity.this);
        }
    }

    // 拼接下载选题ID
    private String joinQuestionIds() {
        // Comma-joins the ids with no trailing comma, e.g. ["7", "9"] gives "7,9".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < questionIds.size(); i++) {
            builder.append(questionIds.get(i));
            if (i != questionIds.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    private String joinContentSet() {
        // Same join for content keys; the defaults give "content,analysis".
        StringBuilder contentBuilder = new StringBuilder();
        for (int i = 0; i < contentSet.size(); i++) {
            contentBuilder.append(contentSet.get(i));
            if (i != contentSet.size() - 1) {
                contentBuilder.append(",");
            }
        }
        return contentBuilder.toString();
    }

    private String joinLabelTagSet() {
        // Same join for label keys; the defaults give "questionSource,status".
        StringBuilder labelBuilder = new StringBuilder();
        for (int i = 0; i < labelTagSet.size(); i++) {
            labelBuilder.append(labelTagSet.get(i));
            if (i != labelTagSet.size() - 1) {
                labelBuilder.append(",");
            }
        }
        return labelBuilder.toString();
    }

    private void downloadFile() {
        // A TreeMap keeps the parameters ordered by key name.
        Map<String, String> params = new TreeMap<>();
        params.put("questionIds", joinQuestionIds());
        params.put("contentSet", joinContentSet());
        params.put("labelTagSet", this.joinLabelTagSet());
        params.put("title", title);
        params.put("subjectId", subjectId);
        // 该来源下附带当前用户ID作为学生ID
        if (fromType == 1297) {
            params.put("studentId", GlobalVariable.getInstance().getUser().getUid());
        }
        params.put("taskType", taskType);

        // Uses the study date held in the selection when present, otherwise the year and period
        // stored in SaveDate.
        WrongStudyDate wrongStudyDate = WrongQuestionSelection.getInstance().getStudyDate();
        if (wrongStudyDate != null) {
            params.put("studyYear", wrongStudyDate.getStudyYear());
            params.put("studyPeriod", wrongStudyDate.getStudyPeriod());
        } else {
            params.put("studyYear", SaveDate.getInstence(this).getStudyYear());
            params.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());
        }


        // With nothing chosen in settings, answerSet falls back to "last" and paper to "A4".
        QuestionFilterBean selectedFilter = WrongFilterState.getInstance().getSelectedFilter();
        if (selectedFilter != null) {
            params.put("answerSet", selectedFilter.getCode());
        } else {
            params.put("answerSet", "last");
        }
        QuestionFilterBean selectedSubFilter = WrongFilterState.getInstance().getSelectedSubFilter();
        if (selectedSubFilter != null) {
            params.put("paper", selectedSubFilter.getCode());
        } else {
            params.put("paper", "A4");
        }


        HttpClient.downloadfile(params, new PostByteListenner(this, Loading.show(null, this, "加载中")) {
            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            protected void onSuccess(byte[] data) {
                super.onSuccess(data);
                // A null body shows nothing and leaves filePath and the counter untouched.
                if (data == null) {
                    return;
                }
                File file = null;
                FileOutputStream fos = null;
                try {
                    // Files are named after the title, so a later download with the same title
                    // overwrites the earlier file.
                    file = new File(FileUtil.getDownLoadPath() + "/" + DownloadPreviewActivity.this.title + ".pdf");
                    fos = new FileOutputStream(file);
                    fos.write(data, 0, data.length);
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                } finally {
                    IOUtils.closeQuietly(fos);
                    // Runs in finally, so display is attempted only when the file was opened
                    // and written without throwing.
                    if (file != null) {
                        showDownloadedFile(file.getAbsolutePath());
                    }
                }
            }
        });
    }


    /**
     * Extra keys must match those read in onCreate; note the title travels under "name".
     */
    public static void start(Activity from, String title, ArrayList<String> questionIds, String subjectId, String taskType, int fromType) {
        Intent intent = new Intent(from, DownloadPreviewActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("taskType", taskType);
        intent.putExtra("fromType", fromType);
        intent.putStringArrayListExtra("questionIds", questionIds);
        from.startActivity(intent);
    }
}
