package com.almevel.mumu.student.task.consolidate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResourceId;

/**
 * 学生巩固练习: 当前学科的薄弱知识点 (AnalyFragmentStu3), 勾选后针对性组题练习
 */
public class StudentConsolidateActivity extends BaseViewActivity {

    private ResourceId resourceId;
    private int containerId;

    /**
     * 当前学科 (知识点统计和组题按它的学科)
     */
    public ResourceId getResourceId() {
        return resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("巩固练习");
        resourceId = GlobalVariable.getInstance().getResourceId();
        if (resourceId == null || !TextUtils.isEmpty(BaseApplication.subjectId)
                && !BaseApplication.subjectId.equals(resourceId.getSubjectId())) {
            resourceId = new ResourceId();
            resourceId.setSubjectId(BaseApplication.subjectId);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = savedInstanceState != null ? savedInstanceState.getInt("containerId", View.NO_ID) : View.NO_ID;
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentViewWithTitleBar(root);
        if (getSupportFragmentManager().findFragmentById(containerId) == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new AnalyFragmentStu3()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }
}
