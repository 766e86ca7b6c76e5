/*
 * A full-text panel for a task's description, with a heading and a close button. showContent fills
 * it in, and a close click goes to one DesCloseListener. StudentTaskDesComView uses that listener
 * to fold this panel back into its summary.
 */
package com.almevel.mumu.student.task.task.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.StudentTaskDetailBean;
import com.almevel.template.R;

/**
 * 详细描叙页面
 */
public class StudentTaskDesView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private Context context;
    private TextView contentText,typeText;
    private ImageView closeImage;

    private DesCloseListener listener;
    public StudentTaskDesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentTaskDesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.layout_student_task_des, this);
        findViews();
    }

    private void findViews(){
        typeText = rootView.findViewById(R.id.student_task_detail_des_tv);
        contentText = rootView.findViewById(R.id.student_task_detail_des_content_tv);
        closeImage = rootView.findViewById(R.id.student_task_detail_des_close_img);
        closeImage.setOnClickListener(this);
    }

    public void showContent(StudentTaskDetailBean bean,String content){
        contentText.setText(content);
        // The heading follows the same rule as the summary row: 任务单 when the bean's task type is
        // "12", and 任务要求 for anything else, including null.
        typeText.setText("12".equals(bean.getTaskType())?"任务单":"任务要求");
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the close click does nothing; each setCloseClickListener call
        // replaces the previous listener.
        if (view.getId() == R.id.student_task_detail_des_close_img) {
            if (listener != null) {
                listener.onCloseClick();
            }
        }
    }

    public void setCloseClickListener(DesCloseListener listener) {
        this.listener = listener;
    }

    public interface DesCloseListener {
        void onCloseClick();
    }
}
