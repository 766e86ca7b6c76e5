/*
 * Lets a teacher publish a redo task for the wrong questions already gathered in the shared
 * WrongQuestionSelection to one class. onCreate reads the class, subject and task type from the
 * intent and the question list from that selection, then fills in default open and close times.
 * Tapping a time row opens a DateTimePickerDialog that writes the chosen text back into its
 * TextView. Submit runs checkTimeValid first and then onConfirmPublish, and publishWrongTask
 * builds the request entirely from those TextViews. A successful response clears the shared
 * selection and closes the screen.
 */
package com.almevel.mumu.wrong.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu.wrong.R;
import com.almevel.mumu_view.view.DateTimePickerDialog;
import com.almevel.mumu_view.wrong.WrongQuestionSelection;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 布置消错
 */
public class ClassWrongRedoActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * Both come from the intent extras in onCreate and are sent unchanged as request parameters.
     */
    private String classId;
    private String subjectId;
    TextView redoNumView;

    /**
     * Picking a send time also overwrites the open time, so the open time follows the send time
     * unless it is picked again afterwards.
     */
    LinearLayout sendTimeLayout;
    TextView sendTimeView;
    /**
     * 截至日期
     */

    LinearLayout closeTimeLayout;
    /**
     * 截至日期
     */

    TextView closeTimeView;

    LinearLayout openTimeLayout;
    /**
     * 开始时间
     */

    TextView openTimeView;

    /**
     * Read from WrongQuestionSelection in onCreate; only the question ids are used, comma-joined
     * into the publish request.
     */
    private List<ResQuestionListBean> questions;
    /**
     * 错题重做：	1
     * 巩固练习：	2
     */
    private int type;
    private String questionChapter;
    TextView hintView;


    /**
     * Must run after setContentView; onCreate calls it before the intent extras are read, so
     * nothing here depends on them.
     */
    private void initViews() {
        redoNumView = (TextView) findView(R.id.wrong_redo_num_tv);

        sendTimeLayout = (LinearLayout) findViewById(R.id.sendTime_layout);
        sendTimeView = (TextView) findViewById(R.id.send_time);

        closeTimeLayout = (LinearLayout) findViewById(R.id.closeTime_layout);
        closeTimeView = (TextView) findViewById(R.id.close_time);

        openTimeLayout = (LinearLayout) findViewById(R.id.openTime_layout);
        openTimeView = (TextView) findViewById(R.id.open_time);
        hintView = (TextView) findViewById(R.id.hint_tv);


        openTimeLayout.setOnClickListener(this);
        closeTimeLayout.setOnClickListener(this);
        findView(R.id.submit).setOnClickListener(this);
        sendTimeLayout.setOnClickListener(this);

        // The count comes from WrongQuestionSelection at this moment, not from the questions
        // field, which is still unset here.
        String hint = String.format("您已选中%d题布置消错任务",
                WrongQuestionSelection.getInstance().getQuestionCount());
        redoNumView.setText(hint);
    }

    /**
     * Close defaults to now plus 3 days (3 * 24 * 3600 * 1000 = 259,200,000 ms) and open defaults
     * to now; send time stays empty, which later checks and the request treat as "now".
     */
    private void setDefaultTimes() {
        closeTimeView.setText(DateUtils.sdf3.format(new Date(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L)));
        openTimeView.setText(DateUtils.sdf3.format(new Date()));
    }

    /**
     * Only type 1 sends anything; for any other type this call does nothing. It is reached from
     * submit and from the confirm button of the short-interval dialog.
     */
    private void onConfirmPublish() {
        if (type == 1) {
            publishWrongTask();
        }
    }

    /**
     * Joins ids with commas and no trailing comma, e.g. ids 12, 15 and 20 give "12,15,20".
     */
    private String joinQuestionIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < StringUtils.getListSize(questions); i++) {
            builder.append(questions.get(i).getQuestionId());
            if (i != questions.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Returns true only when the close time is at least 10 minutes after the send time, using now
     * when the send field is empty. Example: send 10:00 and close 10:05 is a 5-minute gap, so the
     * dialog below is shown and false is returned.
     */
    public boolean checkTimeValid() {
        long sendTime;
        long closeTime;

        try {
            if (TextUtils.isEmpty(sendTimeView.getText())) {
                sendTime = new Date().getTime();
            } else {
                sendTime = DateUtils.sdf3.parse(sendTimeView.getText().toString()).getTime();
            }

            // The close text is parsed with no empty check; any ParseException is caught below and
            // makes the check fail.
            closeTime = DateUtils.sdf3.parse(closeTimeView.getText().toString()).getTime();

            if (closeTime <= sendTime) {
                Toast.makeText(this, "截至时间不能小于发送时间", Toast.LENGTH_SHORT).show();
                return false;
            }

            // 10 * 60 * 1000 = 600,000 ms.
            if (closeTime - sendTime < 10 * 60 * 1000) {
                DialogUtil.show("提示", "开始与截至时间间隔少于10分钟，确认发送？",
                        "确认", "取消", this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onConfirmPublish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                // Returns false even though publishing may still follow, because the dialog's
                // confirm button calls onConfirmPublish itself; returning true here would make
                // onClick publish at once as well.
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Empty send or close fields fall back to now and now plus 3 days; startTime is sent only when
     * the open field has text.
     */
    public void publishWrongTask() {

        Map<String, String> filterMap = new HashMap<>();

        filterMap.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        filterMap.put("subjectId", subjectId);
        filterMap.put("classId", classId);
        filterMap.put("questionIds", joinQuestionIds());

        String sendTime = sendTimeView.getText().toString();
        filterMap.put("publishTime", !TextUtils.isEmpty(sendTime) ? sendTime : DateUtils.sdf5.format(new Date()));

        String closeTime = closeTimeView.getText().toString();
        filterMap.put("endTime", !TextUtils.isEmpty(closeTime) ? closeTime :
                DateUtils.sdf5.format(new Date(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L)));

        String openTime = openTimeView.getText().toString();
        if (!TextUtils.isEmpty(openTime)) {
            filterMap.put("startTime", openTime);
        }

        // The Loading dialog is handed to the listener. On code2000 the shared selection is
        // cleared, so the next selection starts empty, and the activity finishes.
        HttpClient.teacherPublishWrong(filterMap, new PostListenner(this, Loading.show(null, this, "正在发送，请稍等")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                WrongQuestionSelection.getInstance().getQuestions().clear();
                ToastUtils.makeText("布置消错任务成功", ClassWrongRedoActivity.this);
                ClassWrongRedoActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Stays null for submit, so the show step at the end runs only for the three time rows.
        DateTimePickerDialog dateTimePickerDialog = null;

        int id = v.getId();
        if (id == R.id.sendTime_layout) {
            // First argument is the current time; second is the current send text parsed with the
            // "yyyy-MM-dd HH:mm" pattern.
            dateTimePickerDialog = new DateTimePickerDialog(ClassWrongRedoActivity.this,
                    System.currentTimeMillis(), DateUtils.getLong(sendTimeView.getText().toString(), "yyyy-MM-dd HH:mm")) {
                @Override
                public void onTimeSelected(String text) {
                    super.onTimeSelected(text);
                    sendTimeView.setText(text);
                    openTimeView.setText(text);
                }
            };
        } else if (id == R.id.openTime_layout) {
            // First argument is the parsed send time, so the open picker is built relative to the
            // chosen send time.
            dateTimePickerDialog = new DateTimePickerDialog(ClassWrongRedoActivity.this,
                    DateUtils.getLong(sendTimeView.getText().toString(), "yyyy-MM-dd HH:mm"),
                    DateUtils.getLong(openTimeView.getText().toString(), "yyyy-MM-dd HH:mm")) {
                @Override
                public void onTimeSelected(String text) {
                    super.onTimeSelected(text);
                    openTimeView.setText(text);
                }
            };
        } else if (id == R.id.closeTime_layout) {

            // Falls back to now when no send time is set, matching checkTimeValid.
            long timeInMillis;
            if (TextUtils.isEmpty(sendTimeView.getText())) {
                timeInMillis = new Date().getTime();
            } else {
                timeInMillis = DateUtils.getLong(sendTimeView.getText().toString(), "yyyy-MM-dd HH:mm");
            }
            // Adds 5 minutes (300,000 ms) to the send time, e.g. a 09:00 send time gives 09:05 as
            // the first argument.
            dateTimePickerDialog = new DateTimePickerDialog(ClassWrongRedoActivity.this, timeInMillis + 5 * 60 * 1000,
                    DateUtils.getLong(closeTimeView.getText().toString(), "yyyy-MM-dd HH:mm")) {
                @Override
                public void onTimeSelected(String text) {
                    super.onTimeSelected(text);
                    closeTimeView.setText(text);
                }
            };
        } else if (id == R.id.submit) {
            // A false result covers both a rejected time and the case where the short-interval
            // dialog now owns the decision.
            if (!checkTimeValid()) {
                return;
            }
            onConfirmPublish();
        }

        if (dateTimePickerDialog != null) {
            dateTimePickerDialog.showPicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_wrong_redo);


        initViews();
        setBack(true);

        // Extras are read after initViews, so the views exist before the title switch hides the
        // hint.
        classId = getIntent().getStringExtra("classId");
        subjectId = getIntent().getStringExtra("subjectId");
        questions = WrongQuestionSelection.getInstance().getQuestions();
        type = getIntent().getIntExtra("type", -1);

        switch (type) {
            case 1:
                setTitle("发布错题重做任务");
                break;
            case 2:
                setTitle("发布巩固练习");
                questionChapter = getIntent().getStringExtra("questionChapter");
                hintView.setVisibility(View.GONE);
                break;
        }
        // Runs last, so the default times always replace whatever text the layout starts with.
        setDefaultTimes();
    }
}
