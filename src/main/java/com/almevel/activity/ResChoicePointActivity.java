/*
 * Lets the user choose a knowledge point for a study phase and subject, returns it, and saves it
 * as JSON. onCreate sets up the DirAndPointView listener, then seeds phase and subject from a
 * ResourcePointId extra and loads the point tree. Tapping textbtn opens ResChoiceSectionActivity;
 * its result replaces phase and subject and reloads the tree. When the view reports a chosen node,
 * savePointSelection merges it into the saved point, and the activity finishes with it.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.dirandpointview.DirAndPointView;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.ResourcePointId;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.SaveDate;
import com.almevel.mumuclass.lib_common.utils.SortTreeMap;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.almevel.mumuclass.lib_common.view.ErrorView;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ResChoicePointActivity extends BaseViewActivity {

    /**
     * These four fields hold the current phase and subject. The intent extra or the section
     * chooser sets them, and loadPointTree, the titles and savePointSelection read them.
     */
    private String subjectId;
    private String subjectName;
    private String studyPhaseName;
    private String studyPhase;
    private ResourcePointId resourcePoint;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.dir_and_point_view)
    DirAndPointView mDirAndPointView;

    @BindView(R.id.error_view)
    ErrorView errorView;
    /**
     * The same list instance is passed to the view on every load and cleared first.
     */
    private List<DirOrPointBean> pointList;
    @BindView(R.id.textbtn)
    TextView textbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_choice_point);
        ButterKnife.bind(this);

        setTitle("知识点选择");
        setBack(true);

        // Must run before loadIntentData, because the load callback clears pointList, which is
        // created here.
        initDirView();

        loadIntentData();
    }

    private void initDirView() {
        pointList = new ArrayList<>();
        mDirAndPointView.setEmptyView(errorView);
        mDirAndPointView.setOnChangListener(new DirAndPointView.OnChangedListener() {
            @Override
            public void onChang(DirOrPointBean dirOrPointBean) {
                // A chosen node is saved and returned under "resourcePointId"; the activity closes
                // right away.
                ResourcePointId resourcePointId = savePointSelection(dirOrPointBean);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("resourcePointId", resourcePointId);
                setResult(RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onBackClick() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 273 is the request code used in onClick for the section chooser.
        if (requestCode == 273 && resultCode == RESULT_OK) {
            subjectId = data.getStringExtra("subjectId");
            subjectName = data.getStringExtra("subjectName");
            studyPhaseName = data.getStringExtra("studyPhaseName");
            studyPhase = data.getStringExtra("studyPhase");
            // The label is the phase name followed directly by the subject name.
            textbtn.setText(studyPhaseName + subjectName);
            mDirAndPointView.setTitle(studyPhaseName + subjectName);
            loadPointTree(studyPhase, subjectId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only when the view's onBackPressed returns true; otherwise the
        // press goes no further.
        if (mDirAndPointView.onBackPressed()) {
            super.onBackPressed();
        }
    }


    private void loadIntentData() {
        resourcePoint = (ResourcePointId) getIntent().getSerializableExtra("resourcePointId");
        // Without the extra, no tree loads and textbtn keeps its layout visibility.
        if (resourcePoint == null) {
            return;
        }
        subjectId = resourcePoint.getPointSubjectId();
        subjectName = resourcePoint.getPointSubjectName();
        studyPhaseName = resourcePoint.getPointStudyPhaseName();
        studyPhase = resourcePoint.getPointStudyPhase();
        loadPointTree(studyPhase, subjectId);
        textbtn.setVisibility(View.VISIBLE);
        textbtn.setText(studyPhaseName + subjectName);
    }


    private void loadPointTree(String studyPhase, String subJectId) {
        // A TreeMap, so the params are ordered by key: "section", then "subjectId".
        TreeMap<String, String> params = new SortTreeMap();
        params.put("section", studyPhase);
        params.put("subjectId", subJectId);
        HttpClient.pointTree(this, params, new PostJsonListenner(this, Loading.show(null, this, "正在加载")) {
            @Override
            protected void code2000(ResponseResult response) {
                super.code2000(response);
                // Cleared before parsing, so the view never mixes points from two subjects.
                pointList.clear();
                List<DirOrPointBean> data = JsonUtils.listFromJson(response.getResult(), DirOrPointBean.class);
                if (data != null && data.size() > 0) {
                    pointList.addAll(data);
                    mDirAndPointView.setData(pointList);
                    mDirAndPointView.setTitle(studyPhaseName + subjectName);
                } else {
                    // An empty or missing result hands null to the view instead of the cleared
                    // list.
                    mDirAndPointView.setData(null);
                }
                // errorView is registered again after every load, as well as once in initDirView.
                mDirAndPointView.setEmptyView(errorView);
            }
        });
    }

    @OnClick(R.id.textbtn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textbtn:
                Intent intent = new Intent(ResChoicePointActivity.this, ResChoiceSectionActivity.class);
                intent.putExtra("startType", 1);
                startActivityForResult(intent, 273);
                break;
        }
    }

    /**
     * Starts from the saved point JSON when there is one, so any fields not set here keep their
     * saved values. It then overwrites the point and subject fields and writes the JSON back.
     */
    private ResourcePointId savePointSelection(DirOrPointBean dirOrPointBean) {
        String pointName = dirOrPointBean.getNodeName();
        String pointId = dirOrPointBean.getNodeId();

        String pointStr = SaveDate.getInstence(context).getResourcePointId();
        ResourcePointId resourcePointId;
        if (TextUtils.isEmpty(pointStr)) {
            resourcePointId = new ResourcePointId();
        } else {
            resourcePointId = JsonUtils.objectFromJson(pointStr, ResourcePointId.class);
        }
        resourcePointId.setPointId(pointId);
        resourcePointId.setPointName(pointName);
        resourcePointId.setPointStudyPhase(studyPhase);
        resourcePointId.setPointStudyPhaseName(studyPhaseName);
        resourcePointId.setPointSubjectId(subjectId);
        resourcePointId.setPointSubjectName(subjectName);
        String pointJson = JsonUtils.jsonFromObject(resourcePointId);
        SaveDate.getInstence(this).setResourcePointId(pointJson);
        return resourcePointId;
    }
}
