/*
 * Hosts a compound question: bindData inflates the layout, finds the answer bar and its voice,
 * picture and write buttons, then initView hands the question to a ComplexView that reports each
 * sub question as it becomes current. The reported view is kept in subView and receives everything
 * the buttons produce: recorded audio, cropped images, file paths from onTextChanged2, and its own
 * bitmap for the write listener. The buttons are recomputed when the sub question changes and
 * whenever the sub view reports a result, so the bar follows what the student has already
 * attached. subView stays null until the first sub question is reported.
 */
package com.almevel.mumu_view.view.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.almevel.mumu_view.answer.QuestionUtils;
import com.almevel.mumu_view.view.exercise.complex.ComplexView;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.view.Mp3Player;
import com.almevel.mumuclass.lib_common.view.RecordControlView;
import com.almevel.mumuclass.lib_common.view.RecordDialog;
import com.almevel.mumuclass.lib_common.view.SelectImgWithCropDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.almevel.template.R;

/**
 * 复合题
 */

public class ComplexExerciseView extends BaseQuestionView implements View.OnClickListener {

    /**
     * Context given to the constructor; it inflates the layout, builds the record dialog and is
     * cast to Activity for the crop dialog.
     */
    Context context5;


    private ResQuestionListBean question;

    private SelectImgWithCropDialog cropDialog;
    /**
     * Sub question view last reported by ComplexView; every answer produced by the buttons is
     * delivered to it.
     */
    private BaseQuestionView subView;

    ComplexView complexView;

    /**
     * Bar holding the three answer-type buttons; hidden for objective sub questions and once the
     * sub question is answered.
     */
    LinearLayout middleLayout;

    ImageView voiceButton;
    ImageView pictureButton;
    ImageView writeButton;


    public ComplexExerciseView(Context context) {
        this(context, null);
    }


    public ComplexExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context5 = context;
    }


    private void initView() {
        complexView = (ComplexView) findView(R.id.subexer_layout);
        // The listener is installed before setData, so a sub question reported during setData
        // already reaches it. For each sub question the type buttons are set first, then the sub
        // view's callback is replaced so later results refresh the buttons with that bean, then
        // the buttons are refreshed once straight away.
        complexView.setSubBeanChange(new SubBeanChangeListener() {
            @Override
            public void onSubBeanChanged(BaseQuestionView view, final ResQuestionListBean bean) {
                subView = view;
                updateAnswerTypeButtons(bean);
                subView.setCallBack(new CallBack() {
                    @Override
                    public void onResult(boolean result) {
                        updateAnswerButtons(bean);
                    }
                });
                updateAnswerButtons(bean);
            }
        });
        complexView.setData(question, detailBean);
        complexView.setBaseView(this);

        voiceButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        writeButton.setOnClickListener(this);
    }


    /**
     * Turns on a button for each of B001, B002 and B003 contained in the detail bean's answer
     * type; buttons are only switched on here. With an empty answer type it stores the default
     * "B001,B002,B003" and leaves the buttons as they are, so the following updateAnswerButtons
     * call can show them.
     */
    private void updateAnswerTypeButtons(ResQuestionListBean bean) {//为主观题加载按钮
        hideMiddleLayout();
        // An objective bean, marked "001", leaves the bar hidden and no button is touched.
        if ("001".equals(bean.getObjective())) {
            middleLayout.setVisibility(View.GONE);
            return;
        } else
            middleLayout.setVisibility(View.VISIBLE);
        String answerType = detailBean.getAnswerType();
        if (TextUtils.isEmpty(answerType)) {
            detailBean.setAnswerType("B001,B002,B003");
        } else {
            middleLayout.setVisibility(View.VISIBLE);
            if (answerType.contains("B001"))
                voiceButton.setVisibility(View.VISIBLE);
            if (answerType.contains("B002"))
                pictureButton.setVisibility(View.VISIBLE);
            if (answerType.contains("B003"))
                writeButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideMiddleLayout() {//其他题型隐藏按钮
        middleLayout.setVisibility(View.GONE);
    }

    /**
     * Recomputes the bar from the bean's answered state and from how many items the sub view's
     * answer layout already holds.
     */
    private void updateAnswerButtons(ResQuestionListBean bean) {
        // The buttons follow the child count of the sub view's answer layout, so nothing changes
        // when the sub view has none.
        if (subView.getAnswerLayout() == null) {
            return;
        }
        // An answered bean hides the whole bar regardless of what the layout holds.
        if (QuestionUtils.isQuestionAnswered(bean)) {
            middleLayout.setVisibility(View.GONE);
            return;
        } else
            middleLayout.setVisibility(View.VISIBLE);

        // Nothing attached yet: every type listed in the answer type is offered.
        if (subView.getAnswerLayout().getChildCount() == 0) {
            String answerType = detailBean.getAnswerType();

            if (!TextUtils.isEmpty(answerType) &&answerType.contains("B001"))
                voiceButton.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(answerType) &&answerType.contains("B002"))
                pictureButton.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(answerType) &&answerType.contains("B003"))
                writeButton.setVisibility(View.VISIBLE);
        } else if (subView.getAnswerLayout().getChildCount() < 3 && !(subView.getAnswerLayout().getChildAt(0) instanceof Mp3Player)) {
            // One or two children that do not start with an Mp3Player: voice is withdrawn while
            // picture and write stay available, e.g. two images leave picture and write visible.
            // Three or more children, or a recording first, fall to the last branch and hide all
            // three.
            voiceButton.setVisibility(View.GONE);
            String answerType = detailBean.getAnswerType();

            if (answerType.contains("B002"))
                pictureButton.setVisibility(View.VISIBLE);
            if (answerType.contains("B003"))
                writeButton.setVisibility(View.VISIBLE);
        } else {
            pictureButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.GONE);
            writeButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAnswerReset() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop dialog exists only after the picture button was pressed; results arriving
        // before that are dropped.
        if (cropDialog != null)
            cropDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindData(ResQuestionListBean question) {
        this.question = question;

        rootView = View.inflate(context5, R.layout.layout_modul_student_task_exercise_complex_view, null);
        middleLayout = (LinearLayout) findView(R.id.middle_layout);
        voiceButton = (ImageView) findView(R.id.modul_class_task_exer_bottom_voice_img);
        pictureButton = (ImageView) findView(R.id.modul_class_task_exer_bottom_picture_img);
        writeButton = (ImageView) findView(R.id.modul_class_task_exer_bottom_write);
        initView();
        addView(rootView);
    }


    @Override
    public void setAnswerVisible(boolean visible) {

    }

    @Override
    public void onIndexChanged(int i) {

    }

    @Override
    public void onTextChanged2(String i) {
        // Wraps the given path as a one-element file list and hands it to the sub view, the same
        // route a cropped image takes.
        List<File> list = new ArrayList<>();
        list.add(new File(i));
        subView.onFilesResult(list);
    }

    @Override
    public void onItemChanged(int i) {

    }

    @Override
    public void onItemSelected(int i) {

    }

    @Override
    public void setAnserEnable(boolean enable) {

    }

    @Override
    public void setStudentAnserEnable(boolean enable) {
        this.answerChecked = enable;
    }


    /**
     * Recording dialog whose use callback dismisses it and passes the first returned string to the
     * sub view as a text result.
     */
    private void showRecordDialog() {
        final RecordDialog dialog = new RecordDialog(context5);
        dialog.setOnUseListener(new RecordControlView.OnUseListener() {
            @Override
            public void onCloseNoUse() {
            }

            @Override
            public void onUse(String s, String s1) {
                dialog.dismiss();
                subView.onTextResult(s);
            }
        });
        dialog.show();
    }

    private void showCropDialog() {
        // Needs the context to be an Activity. Both result overloads run the dialog's own handling
        // first and then forward the files to the sub view; the instance is kept so
        // onActivityResult can reach it.
        cropDialog = new SelectImgWithCropDialog((Activity) context5, null, true) {
            @Override
            public void getResult(File file) {
                super.getResult(file);
                List<File> list = new ArrayList<>();
                list.add(file);
                subView.onFilesResult(list);
            }

            @Override
            public void getResult(List<File> files) {
                super.getResult(files);
                subView.onFilesResult(files);
            }
        };
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.modul_class_task_exer_bottom_voice_img) {
            showRecordDialog();
        } else if (id == R.id.modul_class_task_exer_bottom_picture_img) {
            showCropDialog();
        } else if (id == R.id.modul_class_task_exer_bottom_write) {
            // Without a practice listener the write press does nothing; the bitmap comes from the
            // current sub view.
            if (studentTaskPracticeListener != null) {
                studentTaskPracticeListener.onWriteClick(subView.getBitmap());
            }
        }
    }


    /**
     * Callback ComplexView uses to report the sub question that became current, together with its
     * view.
     */
    public interface SubBeanChangeListener {
        void onSubBeanChanged(BaseQuestionView view, ResQuestionListBean bean);
    }


}
