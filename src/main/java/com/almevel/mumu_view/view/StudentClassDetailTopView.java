/*
 * Header view for a class record detail screen. The constructor inflates the record layout into
 * this view, caches its children and hides three sections; setData then fills the cached text
 * views from one ClassRecordDetailsBean. initViews runs in the constructor, so setData can be
 * called as soon as the view exists.
 */
package com.almevel.mumu_view.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.ClassRecordDetailsBean;
import com.almevel.template.R;

public class StudentClassDetailTopView extends LinearLayout {

    private Activity activity;
    private View rootView;
    /**
     * Each field is looked up once in initViews and reused on every setData call.
     */
    private TextView nameText,timeText,onlineCountText,onlineText,resCountText,resText,taskCountText,taskText,questionCountText,questionText,screenText,screenCountText,nameCountText,commentCountText,interactionCountText,toolsText;
    private RelativeLayout lastLayout,questionCountLayout,toolsLayout;
    public StudentClassDetailTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentClassDetailTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException while the view is being created.
        activity=(Activity)context;
        initViews();
    }

    /**
     * The return type is inferred from the assignment target, so callers need no cast. rootView is
     * this view itself, because View.inflate with a non-null root returns that root.
     */
    private <T extends View> T findChild(@IdRes int id) {
        return rootView.findViewById(id);
    }

    private void initViews() {
        // The layout is attached directly to this LinearLayout, so its children become this view's
        // children.
        rootView = View.inflate(activity, R.layout.layout_record_detail_top, this);
        nameText=findChild(R.id.module_class_record_hour_name_tv);
        timeText=findChild(R.id.module_class_record_hour_time_tv);
        onlineCountText=findChild(R.id.module_class_record_hour_online_count_tv);
        onlineText=findChild(R.id.module_class_record_hour_online_tv);
        resCountText=findChild(R.id.module_class_record_hour_res_count_tv);
        resText=findChild(R.id.module_class_record_hour_res_tv);
        taskCountText=findChild(R.id.module_class_record_hour_task_count_tv);
        taskText=findChild(R.id.module_class_record_hour_task_tv);
        questionCountText=findChild(R.id.module_class_record_hour_questoin_count_tv);
        questionText=findChild(R.id.module_class_record_hour_questoin_tv);
        screenText=findChild(R.id.module_class_record_hour_screen_tv);
        screenCountText=findChild(R.id.module_class_record_hour_screen_count_tv);
        lastLayout=findChild(R.id.module_class_record_hour_last_layout);
        questionCountLayout=findChild(R.id.module_class_record_hour_question_count_layout);
        toolsLayout=findChild(R.id.module_class_record_hour_b4_layout);
        nameCountText=findChild(R.id.module_class_record_hour_b1_tv);
        commentCountText=findChild(R.id.module_class_record_hour_b2_tv);
        interactionCountText=findChild(R.id.module_class_record_hour_b3_tv);
        toolsText=findChild(R.id.module_class_record_hour_b4_tv);
        // Nothing in setData makes these three layouts visible again, so the last row, the
        // question-count row and the tools row stay hidden. setData still writes their text.
        lastLayout.setVisibility(GONE);
        questionCountLayout.setVisibility(GONE);
        toolsLayout.setVisibility(GONE);
    }


    public void setData(ClassRecordDetailsBean classRecordDetailsBean){
       // TextUtils.isEmpty treats null like "". For example, history "A" with period "B" shows
       // "A-B", while an empty period shows just "A".
       if(TextUtils.isEmpty(classRecordDetailsBean.getLessonPeriodName())){
           nameText.setText(classRecordDetailsBean.getHistoryName());
       }else{
           nameText.setText(String.format("%s-%s", classRecordDetailsBean.getHistoryName(), classRecordDetailsBean.getLessonPeriodName()));
       }
        // The time range and class name are joined by one space, e.g. "X Y".
        timeText.setText(String.format("%s %s", classRecordDetailsBean.getStartToEndTime(), classRecordDetailsBean.getClassName()));
        onlineCountText.setText(classRecordDetailsBean.getOnLineCount());
        resCountText.setText(classRecordDetailsBean.getResCount());
        taskCountText.setText(classRecordDetailsBean.getTaskCount());
        questionCountText.setText(classRecordDetailsBean.getQuestionCount());
        screenCountText.setText(classRecordDetailsBean.getSnapshotCount());

        // Each bottom label joins a fixed caption and its count through %s, so a null count prints
        // as "null".
        nameCountText.setText(String.format("课堂点名 %s", classRecordDetailsBean.getNameCount()));
        commentCountText.setText(String.format("课堂评价 %s", classRecordDetailsBean.getCommentCount()));
        interactionCountText.setText(String.format("师生互动 %s", classRecordDetailsBean.getInteractionCount()));
        toolsText.setText(String.format("工具使用 %s",classRecordDetailsBean.getToolsCount()));
    }
}
