/*
 * Shows the task content from TeacherOpenTaskDetailActivity.currentTask in an
 * OpenTaskFlexibelLayout: description, voice, video, teacher pictures and resources. bindData runs
 * from initView and again when the activity refreshes its tabs, and it returns early while no task
 * is loaded.
 */
package com.almevel.mumu.task.open.teacher;

import android.text.TextUtils;
import android.view.View;

import com.almevel.mumu.task.open.OpenTaskFlexibelLayout;
import com.almevel.mumuclass.lib_common.base.BaseFragment;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.template.R;

/**
 * 任务内容
 */

public class TeacherOpenTaskDetialByTaskFragment extends BaseFragment {

    OpenTaskFlexibelLayout contentLayout ;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_task_detial_task_open_task;
    }

    @Override
    protected void initView() {
        super.initView();
        contentLayout = (OpenTaskFlexibelLayout) findView(R.id.tea_open_task_res_layout);
        bindData();
    }

    public void bindData(){
        if (TeacherOpenTaskDetailActivity.currentTask == null) {
            return;
        }

        // An empty description is shown as "", and the layout's divider line is hidden.
        contentLayout.setContent(TextUtils.isEmpty(TeacherOpenTaskDetailActivity.currentTask.getDesc()) ? "" : TeacherOpenTaskDetailActivity.currentTask.getDesc());
        if(TextUtils.isEmpty(TeacherOpenTaskDetailActivity.currentTask.getDesc())){
            contentLayout.setViewLine(View.GONE);
        }

        // Voice is set only when getVoices is non-empty; the value converted and passed on is
        // getVoiceList.
        if(TeacherOpenTaskDetailActivity.currentTask.getVoices() != null && TeacherOpenTaskDetailActivity.currentTask.getVoices().size() > 0)
            contentLayout.setVoice(StringUtils.getUploadResInfoByString(TeacherOpenTaskDetailActivity.currentTask.getVoiceList()));
        contentLayout.setHasVideo(StringUtils.getUploadResInfoByString(TeacherOpenTaskDetailActivity.currentTask.getVideosList()));
        contentLayout.setTeacherPic(StringUtils.getUploadResInfoByImgUrlBean(TeacherOpenTaskDetailActivity.currentTask.getPictures()));
        contentLayout.setRes(TeacherOpenTaskDetailActivity.currentTask.getResources());

        // The layout is made visible only after all content has been set.
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
