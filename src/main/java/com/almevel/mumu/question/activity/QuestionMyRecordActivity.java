/*
 * Shows a teacher's record screen with six rows (created, favorited and shared questions, and
 * created, favorited and shared question packs), each with a count. Each time the screen resumes,
 * it registers itself with QuestionFilterManager and sends two requests. One fetches pack counts
 * for the teacher and school, the other fetches question counts for the user, and each writes its
 * returned numbers into the matching labels. A tap on any row opens QuestionMineActivity or
 * QuestionGroupActivity with a row-specific type code and passes on the from_type value this
 * screen was started with.
 */
package com.almevel.mumu.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumu.question.logic.QuestionFilterManager;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.PackResult;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.almevel.template.R;

/**
 * Registers the screen under the router path "/question/record" so it can be opened by path as
 * well as by class.
 */
@Route(path = "/question/record")
public class QuestionMyRecordActivity extends BaseViewActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_my_record);

        setBack(true);
        setTitle("我的记录");

        // Read before initViews and kept for onClick, which forwards it unchanged; when the
        // launching intent has no "from_type" extra the value is 0.
        fromType = getIntent().getIntExtra("from_type", 0);

        initViews();
    }

    /**
     * Origin value handed on to every screen opened from here; this class uses it for nothing
     * else.
     */
    private int fromType;
    private RelativeLayout shareQuestionLayout;
    private RelativeLayout collectQuestionLayout;
    private RelativeLayout createQuestionLayout;
    private RelativeLayout createQuestionGroupLayout;
    private RelativeLayout collectQuestionGroupLayout;
    private RelativeLayout shareQuestionGroupLayout;
    private TextView shareQuestionGroupCountTv;
    private TextView collectQuestionGroupCountTv;
    private TextView createQuestionGroupCountTv;
    private TextView createQuestionCountTv;
    private TextView collectQuestionCountTv;
    private TextView shareQuestionCountTv;

    /**
     * Looks up the six rows and six count labels and makes this activity the click listener of all
     * six rows, so onClick tells them apart by view id. It runs from onCreate, before onResume
     * starts the requests whose callbacks write into these label fields.
     */
    private void initViews() {
        TextView leftCancelTv = (TextView) findView(R.id.left_cancel_tv);

        shareQuestionLayout = (RelativeLayout) findView(R.id.share_qustion_layout);
        collectQuestionLayout = (RelativeLayout) findView(R.id.collect_qustion_layout);
        createQuestionLayout = (RelativeLayout) findView(R.id.create_qustion_layout);

        createQuestionGroupLayout = (RelativeLayout) findView(R.id.create_qustion_group_layout);
        collectQuestionGroupLayout = (RelativeLayout) findView(R.id.collect_qustion_group_layout);
        shareQuestionGroupLayout = (RelativeLayout) findView(R.id.share_qustion_group_layout);

        shareQuestionCountTv = (TextView) findView(R.id.share_qustion_count_tv);
        collectQuestionCountTv = (TextView) findView(R.id.collect_qustion_count_tv);
        createQuestionCountTv = (TextView) findView(R.id.record_create_quetison_count_tv);

        createQuestionGroupCountTv = (TextView) findView(R.id.record_create_quetison_group_count_tv);
        collectQuestionGroupCountTv = (TextView) findView(R.id.collect_qustion_group_count_tv);
        shareQuestionGroupCountTv = (TextView) findView(R.id.share_qustion_group_count_tv);

        shareQuestionLayout.setOnClickListener(this);
        collectQuestionLayout.setOnClickListener(this);
        createQuestionLayout.setOnClickListener(this);
        createQuestionGroupLayout.setOnClickListener(this);
        collectQuestionGroupLayout.setOnClickListener(this);
        shareQuestionGroupLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, not only when the screen is first created.
        QuestionFilterManager.getInstance().addActivity(this);
        // Both loads run on every return to this screen, so counts that changed on a screen opened
        // from here are fetched again when the user comes back.
        loadPackCount();
        loadQuestionCount();
    }

    /**
     * 获取试题包数量
     */
    private void loadPackCount() {
        Map<String, Object> params = new HashMap<>();
        // Pack counts are requested per teacher and school, while question counts below use only
        // the user id.
        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        params.put("schoolId", GlobalVariable.getInstance().getUser().getTeacherInfo().getSchoolId());

        // This request passes a loading indicator to the listener; the question-count request
        // passes null instead, so only this one shows it.
        HttpClient.getMyQustionPackNum(this, params, new PostJsonListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                // The same PackResult type parses both responses; here only its three pack fields
                // are read.
                PackResult counts = JsonUtils.objectFromJson(responseResult.getResult(), PackResult.class);
                // Formats the int as a plain decimal string in the default locale, for example 12
                // becomes "12".
                createQuestionGroupCountTv.setText(String.format(Locale.getDefault(), "%d", counts.getMyCreatePackNum()));
                collectQuestionGroupCountTv.setText(String.format(Locale.getDefault(), "%d", counts.getMyFavoritePackNum()));
                shareQuestionGroupCountTv.setText(String.format(Locale.getDefault(), "%d", counts.getMySharePackNum()));
            }
        });
    }

    /**
     * 获取试题数量
     */
    private void loadQuestionCount() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", GlobalVariable.getInstance().getUser().getUid());
        HttpClient.selectMyQuestionNum(this, params, new PostJsonListenner(this, null) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);
                PackResult counts = JsonUtils.objectFromJson(responseResult.getResult(), PackResult.class);
                // Reads the question-level fields of PackResult, not the pack fields used in
                // loadPackCount.
                createQuestionCountTv.setText(String.format(Locale.getDefault(), "%d", counts.getMyCount()));
                collectQuestionCountTv.setText(String.format(Locale.getDefault(), "%d", counts.getFavoriteCount()));
                shareQuestionCountTv.setText(String.format(Locale.getDefault(), "%d", counts.getSharedCount()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Question rows open QuestionMineActivity with 99, 98 and 97 for share, favorite and
        // create; pack rows open QuestionGroupActivity with 81, 82 and 83 for create, favorite and
        // share, so the two groups number their rows in opposite order.
        if (v.getId() == R.id.share_qustion_layout) {
            intent = new Intent(this, QuestionMineActivity.class);
            intent.putExtra("type", 99);
        } else if (v.getId() == R.id.collect_qustion_layout) {
            intent = new Intent(this, QuestionMineActivity.class);
            intent.putExtra("type", 98);
        } else if (v.getId() == R.id.create_qustion_layout) {
            intent = new Intent(this, QuestionMineActivity.class);
            intent.putExtra("type", 97);
        } else if (v.getId() == R.id.create_qustion_group_layout) {
            intent = new Intent(this, QuestionGroupActivity.class);
            intent.putExtra("type", 81);
        } else if (v.getId() == R.id.collect_qustion_group_layout) {
            intent = new Intent(this, QuestionGroupActivity.class);
            intent.putExtra("type", 82);
        } else if (v.getId() == R.id.share_qustion_group_layout) {
            intent = new Intent(this, QuestionGroupActivity.class);
            intent.putExtra("type", 83);
        } else {
            // Any other view id starts nothing; returning here keeps the unassigned intent from
            // being used.
            return;
        }
        // Every opened screen gets the same from_type this screen received, for example 0 when
        // none was given.
        intent.putExtra("from_type", fromType);
        startActivity(intent);
    }
}
