/*
 * Shows one teacher task as a horizontal row: it inflates its layout into itself, binds a
 * TaskTeacherModel to its text and image views in setView, and reacts to two taps. The delete
 * label sends a deletion request for the bound task and, when the response reaches code2000, shows
 * a toast and posts a TaskListChangeMsg. The content area opens a detail screen chosen by task
 * type. Both click handlers read taskModel, so setView must run before the row is tapped, and a
 * content tap that closes an open swipe menu does nothing else.
 */
package com.almevel.mumu.task.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu.task.TeacherTaskDetailActivity;
import com.almevel.mumu.task.open.teacher.TeacherOpenTaskDetailActivity;
import com.almevel.mumu_view.view.SwipeView;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.entity.TaskTeacherModel;
import com.almevel.mumuclass.lib_common.event.TaskListChangeMsg;
import com.almevel.mumuclass.lib_common.request.PostListenner;
import com.almevel.mumuclass.lib_common.utils.DateUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import com.almevel.template.R;

public class TeacherTaskItemView extends LinearLayout {

    private Context context;

    private TextView titleView;
    private TextView timeView;
    private TextView resView;
    private TextView memoView;
    private TextView classView;
    private TextView statusView;

    private TextView chapterNameView;
    private ImageView subjectImageView;

    private TextView finishCountView;
    private TextView typeView;
    private TextView correctStatusView;

    private TextView deleteView;
    private LinearLayout contentLayout;


    /**
     * Model from the last setView call, read by both click handlers.
     */
    private TaskTeacherModel taskModel;

    public TeacherTaskItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TeacherTaskItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        this.setOrientation(HORIZONTAL);

        initViews();
    }

    @DrawableRes
    public static int getSubjectIcon(Context context, String subjectId) {
        // Looks up the drawable by name at run time: subjectId "3" looks for
        // modul_mumu_task_subject_3. getIdentifier returns 0 when no such resource exists, and the
        // default icon is then used.
        int subjectIcon = context.getResources().getIdentifier("modul_mumu_task_subject_" + subjectId, "drawable", context.getPackageName());

        if (subjectIcon == 0) {
            subjectIcon = R.drawable.modul_mumu_task_subject_deafult;
        }

        return subjectIcon;
    }

    private void initViews() {
        // Inflating with this view as parent makes the layout's views children of the row, so
        // findViewById on the result finds them.
        View view = View.inflate(context, R.layout.item_task_list_teache, this);

        timeView = (TextView) view.findViewById(R.id.time);
        titleView = (TextView) view.findViewById(R.id.title_tv);
        classView = (TextView) view.findViewById(R.id.classes);

        finishCountView = (TextView) view.findViewById(R.id.finish_count_tv);
        resView = (TextView) view.findViewById(R.id.res_tv);
        memoView = (TextView) view.findViewById(R.id.memo_tv);
        statusView = (TextView) view.findViewById(R.id.status_tv);

        chapterNameView = (TextView) view.findViewById(R.id.chapterNameTv);

        subjectImageView = (ImageView) view.findViewById(R.id.subjectImg);
        typeView = (TextView) view.findViewById(R.id.type_tv);

        correctStatusView = (TextView) view.findViewById(R.id.correct_status_tv);
        deleteView = (TextView) view.findViewById(R.id.teacher_task_subject_detail_delete_tv);
        contentLayout = (LinearLayout) view.findViewById(R.id.teacher_task_subject_detail_content_layout);


        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deletes first, then closes any open swipe menu.
                deleteTask();
                SwipeView.closeOpenedMenu(view);
            }
        });

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a swipe menu was open, the tap only closes it.
                if (SwipeView.closeOpenedMenu(v)) {
                    return;
                }
                Intent intent = null;

                // Task types "9" and "10" open TeacherOpenTaskDetailActivity and all others open
                // TeacherTaskDetailActivity; either screen gets the task id as extra "taskId".
                if ("9".equals(taskModel.getTaskType()) || "10".equals(taskModel.getTaskType())) {
                    intent = new Intent(context, TeacherOpenTaskDetailActivity.class);
                } else {
                    intent = new Intent(context, TeacherTaskDetailActivity.class);
                }

                intent.putExtra("taskId", taskModel.getTaskId());
                context.startActivity(intent);
            }
        });
    }

    private void deleteTask() {

        // Sends uid and taskId in a TreeMap, which keeps the keys sorted; the loading indicator is
        // shown as soon as the listener is built.
        Map<String, String> map = new TreeMap<>();
        map.put("uid", GlobalVariable.getInstance().getUser().getUid());
        map.put("taskId", taskModel.getTaskId());
        PostListenner postListenner = new PostListenner(context, Loading.show(null, context, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                // The superclass handler runs first, then a toast saying deletion succeeded, then
                // a TaskListChangeMsg on the default EventBus so subscribers can refresh.
                super.code2000(result);
                ToastUtils.showLongToast("删除成功");

                EventBus.getDefault().post(new TaskListChangeMsg());
            }
        };

        HttpClient.deleteTask(context, map, postListenner);
    }


    /**
     * Views whose state is set only in some branches keep what an earlier bind left, such as the
     * status background after a "009" status.
     */
    public void setView(TaskTeacherModel taskModel) {
        this.taskModel = taskModel;
        titleView.setText(taskModel.getTitle());
        classView.setText(taskModel.getClassInfo());
        typeView.setText(taskModel.getTaskTypeName());
        try {
            // Parses publishTime with DateUtils.sdf5 and shows it through DateUtils.format; on a
            // ParseException the raw string is shown instead.
            Date taskDate = DateUtils.sdf5.parse(taskModel.getPublishTime());
            timeView.setText(DateUtils.format(taskDate.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            timeView.setText(taskModel.getPublishTime());
        }
        // Task type "9" hides the resource line, though its text is still set below.
        if ("9".equals(taskModel.getTaskType())) {
            resView.setVisibility(GONE);
        } else {
            resView.setVisibility(VISIBLE);
        }
        // For example, 3 resources and 5 questions give 资源(3)个, two tabs, then 习题(5)道.
        resView.setText(String.format(Locale.getDefault(), "资源(%d)个\t\t习题(%d)道", taskModel.getResourceSize(), taskModel.getQuestionSize()));
        if (!TextUtils.isEmpty(taskModel.getDescribe())) {
            memoView.setText(taskModel.getDescribe());
            memoView.setVisibility(View.VISIBLE);
        } else {
            memoView.setVisibility(View.GONE);
        }
        statusView.setText(taskModel.getStatusName());

        // Status "005" leaves the status unselected, with the status background and no correction
        // label; "009" only shows the correction label; any other status sets the background,
        // selects it and hides the correction label.
        if ("005".equals(taskModel.getStatus())) {
            statusView.setSelected(false);
            statusView.setBackgroundResource(R.drawable.select_task_status_bg);
            correctStatusView.setVisibility(View.GONE);
        }
        else if ("009".equals(taskModel.getStatus())) {
            correctStatusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setBackgroundResource(R.drawable.select_task_status_bg);
            correctStatusView.setVisibility(View.GONE);
            statusView.setSelected(true);
        }

        // Finish status "002" or "001" then overrides the selection set above; other values leave
        // it as it is.
        if ("002".equals(taskModel.getFinishStatus())) {
            statusView.setSelected(true);
        } else if ("001".equals(taskModel.getFinishStatus())) {
            statusView.setSelected(false);
        }

        chapterNameView.setText(taskModel.getChapterName());

        // 设置学科图标
        subjectImageView.setImageResource(getSubjectIcon(context, taskModel.getSubjectId()));

        // Only the submitted value sits inside the font tag, so only it takes the colour; a slash
        // and the value of getNoSubmit() + getSubmit() follow.
        Spanned count = Html.fromHtml("<font color='#5bc9c1'>" + taskModel.getSubmit() + "</font>/" + (taskModel.getNoSubmit() + taskModel.getSubmit()));
        finishCountView.setText(count);
    }
}
