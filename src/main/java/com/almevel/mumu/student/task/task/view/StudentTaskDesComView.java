/*
 * Shows a collapsed summary of a student task: its name, chapter, requirement text and pass rule.
 * Tapping the requirement row swaps the summary for a full StudentTaskDesView. bindData stores the
 * task model and detail bean and fills the summary. A tap hides the summary, shows the detail view
 * and calls onExpand, and the detail view's close button reverses this and calls onCollapse. The
 * DesComListener is called without a null check, so it must be set before either tap.
 */
package com.almevel.mumu.student.task.task.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.mumuclass.lib_common.entity.TaskStudentModel;
import com.almevel.template.R;

/**
 * 学生端，所有试题页面的简要描叙
 */
public class StudentTaskDesComView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private LinearLayout contentLayout;
    private Context context;
    /**
     * 任务名称
     */
    private TextView nameText;
    /**
     * 收拢后的简要描叙内容
     */
    private TextView chapterText,taskNameText,rewardText,passInfoText;
    /**
     * 点击任务要求布局展开详细描叙
     */
    private LinearLayout rewardLayout,passInfoLayout;
    /**
     * 描叙详细内容页面
     */
    private StudentTaskDesView desView;
    /**
     * Marked non-null but starts as null, so setEnlargeDesListener must be called before any
     * expand or collapse click reaches this view.
     */
    @NonNull
    private DesComListener listener;

    private TaskStudentModel studentModel;
    private StudentTaskDetailBean detailBean;
    /**
     * 位置
     */
    private int location=123;
    public StudentTaskDesComView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentTaskDesComView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    private void initViews() {
        rootView = View.inflate(context, R.layout.layout_student_task_detail_pad_des, this);
        contentLayout = findView(R.id.student_task_des_content_layout);
        nameText = findView(R.id.student_task_detail_name_tv);
        chapterText = findView(R.id.student_task_detail_chapter_tv);
        rewardLayout = findView(R.id.student_task_detail_rwd_layout);
        passInfoLayout = findView(R.id.student_task_detail_pass_info_layout);
        taskNameText = findView(R.id.student_task_detail_taskname_tv);
        rewardText = findView(R.id.student_task_detail_rwd_tv);
        passInfoText = findView(R.id.student_task_detail_pass_info_tv);
        rewardLayout.setOnClickListener(this);
        initDesView();
    }

    private void initDesView() {
        desView = findView(R.id.student_task_des_layout);
        // The summary is restored and the detail view hidden before onCollapse runs, so the
        // listener already sees the collapsed layout.
        desView.setCloseClickListener(new StudentTaskDesView.DesCloseListener() {
            @Override
            public void onCloseClick() {
                contentLayout.setVisibility(VISIBLE);
                desView.setVisibility(GONE);
                listener.onCollapse();
            }
        });
    }

    private void refreshContent(){
        // The requirement row appears only when the model has a description; its label reads 任务单
        // for detail task type "12" and 任务要求 otherwise. Both studentModel and detailBean must
        // already be set by bindData.
        if (TextUtils.isEmpty(studentModel.getDescribe())) {
            rewardLayout.setVisibility(GONE);
        }else {
            rewardLayout.setVisibility(VISIBLE);
            rewardText.setText("12".equals(detailBean.getTaskType())?"任务单":"任务要求");
            taskNameText.setText(studentModel.getDescribe());
        }
        if ("12".equals(detailBean.getTaskType())) {
            passInfoLayout.setVisibility(VISIBLE);
            // Pass type "001" shows a fixed pass text. Otherwise the pass info's toString is shown
            // when it is present; when it is null, the previous text is left unchanged.
            if ("001".equals(detailBean.getPassType())) {
                passInfoText.setText("提交即可通关");
            }else if (detailBean.getPassInfo()!=null) {
                passInfoText.setText(detailBean.getPassInfo().toString());
            }
        }else {
            passInfoLayout.setVisibility(GONE);
        }
        // For model task type "5", the name is the book directory, falling back to the title when
        // the directory is empty. Every other type uses the title, so type "5" with an empty
        // directory also shows the title.
        nameText.setText( "5".equals(studentModel.getTaskType())?(TextUtils.isEmpty(studentModel.getResBookDirectory())?studentModel.getTitle():studentModel.getResBookDirectory()):studentModel.getTitle());
        chapterText.setText(studentModel.getChapterName());
    }

    private void showDesView() {
        contentLayout.setVisibility(GONE);
        desView.setVisibility(VISIBLE);
        // The detail view receives the same description that the summary row shows.
        desView.showContent(detailBean,studentModel.getDescribe());
    }

    /**
     * Must be called before the first tap on the requirement row, because showDesView reads both
     * stored fields.
     */
    public void bindData(TaskStudentModel studentModel,StudentTaskDetailBean bean){
        this.studentModel = studentModel;
        this.detailBean = bean;
        refreshContent();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.student_task_detail_rwd_layout) {
            showDesView();
            listener.onExpand();
        }
    }

    public void setEnlargeDesListener(@NonNull DesComListener listener) {
        this.listener = listener;
    }

    /**
     * 展开或收起
     */
    public interface DesComListener{
        void onExpand();
        void onCollapse();
    }

    public void setLocation(int location) {
        this.location = location;
    }

}
