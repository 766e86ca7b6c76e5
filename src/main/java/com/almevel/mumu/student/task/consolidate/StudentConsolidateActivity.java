package com.almevel.mumu.student.task.consolidate;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.template.R;

/**
 * 学生巩固练习: 当前学科的薄弱知识点 (AnalyFragmentStu3), 勾选后针对性组题练习
 */
public class StudentConsolidateActivity extends BaseViewActivity {

    private ResourceId resourceId;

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
        // A fixed id, so that a restored fragment finds its container again.
        container.setId(R.id.content_fragment);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentViewWithTitleBar(root);
        if (getSupportFragmentManager().findFragmentById(R.id.content_fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new AnalyFragmentStu3()).commitAllowingStateLoss();
        }
    }
}
