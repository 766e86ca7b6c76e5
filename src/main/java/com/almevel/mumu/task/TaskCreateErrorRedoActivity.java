/*
 * Lets a teacher publish an assignment to a class: either a wrong-question redo task (type 1) or a
 * consolidation exercise built from selected questions (type 2). onCreate reads the class,
 * subject, package ids, question groups and type from the Intent, fills the hint and default
 * times, and wires the three time pickers and the submit button. Pressing submit runs
 * checkTimeRange, which either calls submitTask directly or asks for confirmation first.
 * submitTask chooses the request parameters and the endpoint from the same type value. On success
 * it clears the shared WrongQuestionSelection, posts CreatTaskEvent and closes the screen.
 */
package com.almevel.mumu.task;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumu_view.view.DateTimePickerDialog;
import com.almevel.mumu_view.wrong.WrongQuestionSelection;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBeans;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.UploadAnalysisiInfo;
import com.almevel.mumuclass.lib_common.event.CreatTaskEvent;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 错题重做发布任务
 */
@Route(path = "/task/analy")
public class TaskCreateErrorRedoActivity extends BaseViewActivity implements View.OnClickListener {


    /**
     * Holds the publish time; initTimes never fills it, so it stays empty unless the layout
     * provides text or the teacher picks a time.
     */
    TextView sendTimeView;
    LinearLayout sendTimeLayout;
    LinearLayout closeTimeLayout;
    LinearLayout openTimeLayout;
    TextView closeTimeView;
    TextView openTimeView;
    TextView hintView;
    TextView againHintView;
    private String classId;
    private String packageIds;

    private String subjectId;


    /**
     * Question groups passed in the "infos" extra; only type 2 serialises them, through
     * buildQuestionInfoJson.
     */
    private List<ResQuestionListBeans> infos;
    /**
     * Read from the "type" extra with a default of -1; only 1 and 2 get a title, request keys and
     * an endpoint.
     */
    private int type;
    private String questionChapter;

    private void initViews() {
        againHintView = (TextView) findViewById(R.id.again_hint_tv);
        sendTimeLayout = (LinearLayout) findViewById(R.id.sendTime_layout);
        sendTimeView = (TextView) findViewById(R.id.send_time);

        closeTimeLayout = (LinearLayout) findViewById(R.id.closeTime_layout);
        closeTimeView = (TextView) findViewById(R.id.close_time);

        openTimeLayout = (LinearLayout) findViewById(R.id.openTime_layout);
        openTimeView = (TextView) findViewById(R.id.open_time);

        hintView = (TextView) findViewById(R.id.hint_tv);
        openTimeLayout.setOnClickListener(this);
        sendTimeLayout.setOnClickListener(this);
        closeTimeLayout.setOnClickListener(this);
        findView(R.id.submit).setOnClickListener(this);
    }

    private void initTimes() {
        // The close time defaults to now plus three days (3 × 86,400,000 ms); the open time
        // defaults to now.
        closeTimeView.setText(DateUtils.sdf3.format(new Date(System.currentTimeMillis() + ONE_DAY * 3)));
        openTimeView.setText(DateUtils.sdf3.format(new Date()));
    }

    /**
     * 上传服务器,发布
     */
    private void submitTask() {
        // Both endpoints share these common keys; the switch below adds the keys specific to each
        // type.
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        map.put("subjectId", subjectId);
        map.put("studyYear", SaveDate.getInstence(this).getStudyYear());
        map.put("studyPeriod", SaveDate.getInstence(this).getStudyPeriod());

        //根据不同的页面来区分接口
        switch (type) {
            // Type 1 sends the plural keys taskIds and classIds; type 2 sends classId and a JSON
            // question list.
            case 1:
                map.put("taskIds", packageIds);
                map.put("classIds", classId);
                break;
            case 2:
                map.put("questionInfo", buildQuestionInfoJson());
                map.put("classId", classId);
                break;
        }
        // Empty time fields fall back to generated values: now for the publish time, and now plus
        // three days for the end time.
        map.put("publishTime", !TextUtils.isEmpty(sendTimeView.getText().toString()) ? sendTimeView.getText().toString() : DateUtils.sdf5.format(new Date()));//发布时间
        map.put("endTime", !TextUtils.isEmpty(closeTimeView.getText().toString()) ? closeTimeView.getText().toString() : DateUtils.sdf5.format(new Date(System.currentTimeMillis() + ONE_DAY * 3)));//截至时间
        // startTime is only sent when the open-time field has text; no fallback is generated for
        // it.
        if (!TextUtils.isEmpty(openTimeView.getText().toString())) {

            map.put("startTime", openTimeView.getText().toString());
        }
        // The loading dialog is created here, before the endpoint switch below runs.
        PostListenner listener = new PostListenner(this, Loading.show(null, this, "正在发送，请稍等")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                Toast.makeText(TaskCreateErrorRedoActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                // Clears the shared selection so the next publish starts empty.
                WrongQuestionSelection.getInstance().getQuestions().clear();
                // Other screens can listen for CreatTaskEvent to refresh after a publish.
                EventBus.getDefault().post(new CreatTaskEvent());
                finish();
            }
        };
        // Only types 1 and 2 send a request; any other value sends nothing.
        switch (type) {
            case 1:
                HttpClient.getTeaAgainErEx(this, map, listener);
                break;
            case 2:
                HttpClient.getExercisesNew(this, map, listener);
                break;
        }

    }

    /**
     * @return 重要数据格式 questionInfo参数json
     */
    private String buildQuestionInfoJson() {
        // Builds one UploadAnalysisiInfo per group, carrying the group's type and title, with one
        // QuestionInfo per question. Scores become strings through concatenation, for example 5.0
        // becomes "5.0". Complex questions get their sub-questions nested one level deep; the
        // sub-questions' own children are not walked.
        int groupCount = StringUtils.getListSize(infos);
        List<UploadAnalysisiInfo> allInfo = new ArrayList<>();
        for (int i = 0; i < groupCount; i++) {
            final int curListSize = StringUtils.getListSize(infos.get(i).getmDatas());
            UploadAnalysisiInfo uploadAnalysisiInfo = new UploadAnalysisiInfo();
            uploadAnalysisiInfo.setOperTypes(infos.get(i).getType());
            uploadAnalysisiInfo.setOperTypeName(infos.get(i).getTitle());

            List<UploadAnalysisiInfo.QuestionInfo> questionInfos = new ArrayList<>();
            for (int j = 0; j < curListSize; j++) {
                ResQuestionListBean curData = infos.get(i).getmDatas().get(j);
                UploadAnalysisiInfo.QuestionInfo questionInfo = new UploadAnalysisiInfo.QuestionInfo();
                questionInfo.setFilterType(curData.getFilterType());
                questionInfo.setQuestionId(curData.getQuestionId());
                questionInfo.setScore("" + curData.getScoreTotal());
                // Only complex questions read getSubQuestions, so simple questions leave
                // subQuestions unset.
                if (curData.isComlex()) {
                    List<UploadAnalysisiInfo.QuestionInfo> subQuestions = new ArrayList<>();
                    for (int m = 0; m < (curData.getSubQuestions().size()); m++) {
                        ResQuestionListBean subBean = curData.getSubQuestions().get(m);
                        UploadAnalysisiInfo.QuestionInfo subInfo = new UploadAnalysisiInfo.QuestionInfo();
                        subInfo.setFilterType(subBean.getFilterType());
                        subInfo.setQuestionId(subBean.getQuestionId());
                        subInfo.setScore("" + subBean.getScoreTotal());
                        subQuestions.add(subInfo);
                    }
                    questionInfo.setSubQuestions(subQuestions);
                }

                questionInfos.add(questionInfo);

            }
            uploadAnalysisiInfo.setQuestionInfos(questionInfos);
            allInfo.add(uploadAnalysisiInfo);
        }

        return JsonUtils.jsonFromObject(allInfo);
    }

    @Override
    public void onClick(View v) {
        // Each time row builds its own picker; submit leaves the dialog null, so nothing is shown.
        DateTimePickerDialog dialog = null;
        int id = v.getId();
        if (id == R.id.sendTime_layout) {
            // The publish picker cannot go earlier than now, and it starts at the current publish
            // text. Choosing a value also copies it into the open time, so the open time never
            // lags behind the publish time.
            dialog = new DateTimePickerDialog(this, System.currentTimeMillis(), DateUtils.getLong(sendTimeView.getText().toString(), "yyyy-MM-dd HH:mm")) {
                @Override
                public void onTimeSelected(String dateTime) {
                    super.onTimeSelected(dateTime);
                    sendTimeView.setText(dateTime);
                    openTimeView.setText(dateTime);
                }
            };
        } else if (id == R.id.openTime_layout) {
            // The open-time picker's lower bound is the current publish time parsed as "yyyy-MM-dd
            // HH:mm".
            dialog = new DateTimePickerDialog(this, DateUtils.getLong(sendTimeView.getText().toString(), "yyyy-MM-dd HH:mm"), DateUtils.getLong(openTimeView.getText().toString(), "yyyy-MM-dd HH:mm")) {
                @Override
                public void onTimeSelected(String dateTime) {
                    super.onTimeSelected(dateTime);
                    openTimeView.setText(dateTime);
                }
            };
        } else if (id == R.id.closeTime_layout) {
            // The close picker's lower bound is the publish time, or now if that field is empty,
            // plus five minutes (300,000 ms). For example, a publish time of 10:00 allows a close
            // time from 10:05.
            long start;
            if (TextUtils.isEmpty(sendTimeView.getText())) {
                start = new Date().getTime();
            } else {
                start = DateUtils.getLong(sendTimeView.getText().toString(), "yyyy-MM-dd HH:mm");
            }
            dialog = new DateTimePickerDialog(this, start + (1000 * 60 * 5), DateUtils.getLong(closeTimeView.getText().toString(), "yyyy-MM-dd HH:mm")) {
                @Override
                public void onTimeSelected(String dateTime) {
                    super.onTimeSelected(dateTime);
                    closeTimeView.setText(dateTime);
                }
            };
        } else if (id == R.id.submit) {
            // A false result can still lead to a submit, because the confirmation dialog inside
            // checkTimeRange calls submitTask itself.
            if (checkTimeRange()) {
                submitTask();
            }
        }

        if (dialog != null) {
            dialog.showPicker();
        }
    }

    /**
     * Returns true only when the close time is at least ten minutes after the publish time; an
     * empty publish field counts as now. A close time at or before the publish time shows a toast
     * and returns false. A gap under ten minutes (600,000 ms), such as 10:00 to 10:08 (480,000
     * ms), opens a confirmation dialog whose confirm button submits. It returns false so that
     * onClick does not submit a second time. Text that cannot be parsed also returns false.
     */
    public boolean checkTimeRange() {
        try {
            long sendTime = (TextUtils.isEmpty(sendTimeView.getText()) ? new Date() : DateUtils.sdf3.parse(sendTimeView.getText().toString())).getTime();
            // The close field is parsed without an emptiness check, so an empty field ends in the
            // ParseException branch.
            long closeTime = DateUtils.sdf3.parse(closeTimeView.getText().toString()).getTime();
            if (closeTime <= sendTime) {
                Toast.makeText(TaskCreateErrorRedoActivity.this, "截至时间不能小于发送时间", Toast.LENGTH_SHORT).show();
                return false;

            }
            if ((closeTime - sendTime) < (1000 * 60 * 10)) {
                DialogUtil.show("提示", "开始与截至时间间隔少于10分钟，确认发送？", "确认", "取消", this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitTask();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                return false;


            }

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_release_er_ex);
        initViews();
        setBack(true);
        // The extras are read after initViews but before the switch and initTimes, which use type
        // and className.
        classId = getIntent().getStringExtra("classId");
        subjectId = getIntent().getStringExtra("subjectId");
        packageIds = getIntent().getStringExtra("packageIds");
        // The cast expects the sender to have put an ArrayList.
        infos = (ArrayList<ResQuestionListBeans>) getIntent().getSerializableExtra("infos");
        type = getIntent().getIntExtra("type", -1);
        String className = getIntent().getStringExtra("className");
        switch (type) {
            case 1:
                setTitle("发布错题重做任务");
                // Type 1 formats the class name into a string resource; type 2 uses an inline
                // format and hides the extra hint.
                String hintFormat = getResources().getString(R.string.tea_again_er_ex_hint_text);
                againHintView.setText(String.format(hintFormat, className));
                break;
            case 2:
                setTitle("发布巩固练习");
                againHintView.setText(String.format("您将要给%s发布巩固练习", className));
                questionChapter = getIntent().getStringExtra("questionChapter");
                hintView.setVisibility(View.GONE);
                break;
        }
        initTimes();
    }

    /**
     * One day in milliseconds: 3600 × 24 × 1000 = 86,400,000.
     */
    private static final long ONE_DAY = 3600 * 24 * 1000;
}
