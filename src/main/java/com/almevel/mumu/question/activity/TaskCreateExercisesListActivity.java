/*
 * Shows a screen with three rows (shared, collected and created question packs), each with a pack
 * count, and opens the question-group list for whichever row is tapped. In onCreate the filter
 * manager is initialised, groupType is read from the launching intent, the row views get their
 * click listener, and the counts are requested for the current teacher. The counts request and the
 * forwarded intent both depend on groupType. A tap builds an intent with a per-row type code plus
 * fixed extras and starts QuestionGroupActivity.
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

@Route(path = "/question/exr_list")
public class TaskCreateExercisesListActivity extends BaseViewActivity implements View.OnClickListener {
    private RelativeLayout shareLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout createLayout;

    private TextView shareCountView;
    private TextView collectCountView;
    private TextView createCountView;

    /**
     * Read once from the launching intent, defaulting to 0. It picks the packType sent to the
     * server and is forwarded unchanged to the next screen.
     */
    private int groupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_create_exercises_list);
        // The shared filter manager is initialised with this activity before any view or request
        // work starts.
        QuestionFilterManager.getInstance().init(this);

        setTitle("请选择练习题目");
        setBack(true);

        groupType = getIntent().getIntExtra("groupType",0);

        initViews();
        loadPackNum();
    }

    private void initViews() {
        shareLayout = (RelativeLayout) findView(R.id.select_share_layout);
        collectLayout = (RelativeLayout) findView(R.id.select_collect_layout);
        createLayout = (RelativeLayout) findView(R.id.select_create_layout);

        shareCountView = (TextView) findView(R.id.select_share_tv);
        collectCountView = (TextView) findView(R.id.select_collect_tv);
        createCountView = (TextView) findView(R.id.select_create_tv);

        shareLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        createLayout.setOnClickListener(this);
    }

    private void loadPackNum() {
        Map<String, Object> params = new HashMap<>();
        params.put("teacherId", GlobalVariable.getInstance().getUser().getUid());
        // Any groupType other than 1, including the default 0, sends the string "0,2". A groupType
        // of 1 sends the int 1 itself. The Object-valued map is what lets both kinds of value be
        // sent.
        if(groupType != 1){
            params.put("packType","0,2");
        }else{
            params.put("packType",groupType);
        }
        // A loading dialog is created here and handed to the listener with the request.
        HttpClient.getMyQustionPackNum(this, params, new PostJsonListenner(this, Loading.show(null, this, "")) {
            @Override
            protected void code2000(ResponseResult responseResult) {
                super.code2000(responseResult);

                // The parsed counts fill all three labels only on the success callback. Each label
                // is formatted with %d in the device locale, so the digits follow that locale.
                PackResult packResult = JsonUtils.objectFromJson(responseResult.getResult(), PackResult.class);

                createCountView.setText(String.format(Locale.getDefault(), "%d", packResult.getMyCreatePackNum()));
                collectCountView.setText(String.format(Locale.getDefault(), "%d", packResult.getMyFavoritePackNum()));
                shareCountView.setText(String.format(Locale.getDefault(), "%d", packResult.getMySharePackNum()));

            }
        });
    }

    @Override
    public void onClick(View v) {
        // All three rows open the same activity and differ only in the type code. Any other view
        // returns before the intent is used, so the null starting value is never dereferenced.
        Intent intent = null;
        int currentVisibleType = 0;
        int id = v.getId();
        if (id == R.id.select_share_layout) {
            intent = new Intent(this, QuestionGroupActivity.class);
            currentVisibleType = 83;
        } else if (id == R.id.select_collect_layout) {
            intent = new Intent(this, QuestionGroupActivity.class);
            currentVisibleType = 82;
        } else if (id == R.id.select_create_layout) {
            intent = new Intent(this, QuestionGroupActivity.class);
            currentVisibleType = 81;
        } else {
            return;
        }
        // The three extras go out on every tap: the row's type code, a fixed from_type value, and
        // the groupType received at launch.
        intent.putExtra("type", currentVisibleType);
        intent.putExtra("from_type", 2448);
        intent.putExtra("groupType", groupType);
        startActivity(intent);
    }
}
