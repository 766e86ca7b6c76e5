/*
 * Shows the outcome of an uploaded self-study task as a dialog. onCreate sets the layout and calls
 * bindViews, which looks up the views, wires the two click handlers and then calls bindResult.
 * bindResult reads the pass flag, status and per-type pass info from the result bean to pick the
 * top image, fill the rate texts and set state, which then picks the bottom button label. The
 * bottom button dismisses the dialog and passes state to the listener; the close icon dismisses it
 * and calls onCloseClick.
 */
package com.almevel.mumu.student.task.task.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.entity.StudentTaskUploadResultBean;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 自主学习完成 dialog
 */
public class ResultDialog extends Dialog {

    private ImageView topImage, closeImage;
    private RelativeLayout selfResLayout, resMiddleLayout, resRightLayout;         //自主资源 自主练习
    private TextView resConditionTv, resDoneTv;
    private RelativeLayout exrLayout, exrMiddleLayout, exrRightLayout;
    private TextView exrConditionTv, exrDoneTv;
    private Button bottomButton;
    private ResultListener listener;

    private StudentTaskUploadResultBean result;
    /**
     * Never stays 0 once bound: bindResult first sets 2 or 3 from the pass flag, and a
     * pending-review exercise can then set it to 1.
     */
    private int state = 0;      //1--待批阅  2--学习下一个  3--再试一次

    public ResultDialog(@NonNull Context context,StudentTaskUploadResultBean result) {
        super(context, R.style.dialog);
        this.result = result;
    }

    /**
     * Unchecked cast to whatever type the caller assigns to, so a mismatched view type throws
     * ClassCastException at the call site.
     */
    private <T extends View> T findView(@IdRes int id) {
        return (T) super.findViewById(id);
    }


    /**
     * Expects the percent sign as the last character and strips exactly one character; null, empty
     * or sign-less input yields "0%". Example: "85%" becomes "85", then "85.0%"; "12.34%" becomes
     * "12.3%".
     */
    private String formatRate(String studentRate) {
        if(TextUtils.isEmpty(studentRate) || !studentRate.contains("%")){
            return "0%";
        }else{
            studentRate = studentRate.substring(0,studentRate.length()-1);
            // Zero is returned directly as "0%" rather than "0.0%".
            if("0".equals(studentRate) || "0.0".equals(studentRate)){
                return "0%";
            }else{
                return new DecimalFormat("0.0").format(Float.valueOf(studentRate))+"%";
            }
        }
    }

    private void bindViews() {
        closeImage = (ImageView) findView(R.id.self_res_close_img);
        topImage = (ImageView) findView(R.id.self_res_top_img);

        selfResLayout = (RelativeLayout) findView(R.id.self_res_layout);
        resMiddleLayout = (RelativeLayout) findView(R.id.res_middle_layout);
        resRightLayout = (RelativeLayout) findView(R.id.res_right_layout);
        resDoneTv = (TextView) findView(R.id.self_res_done_top_tv);
        resConditionTv = (TextView) findView(R.id.self_res_condition_top_tv);


        exrLayout = (RelativeLayout) findView(R.id.self_exr_layout);
        exrMiddleLayout = (RelativeLayout) findView(R.id.exr_middle_layout);
        exrRightLayout = (RelativeLayout) findView(R.id.exr_right_layout);
        exrDoneTv = (TextView) findView(R.id.self_exr_done_top_tv);
        exrConditionTv = (TextView) findView(R.id.self_exr_condition_top_tv);

        bottomButton = (Button) findView(R.id.self_study_bottom_btn);
        // The dialog is dismissed before the listener runs, so the callback sees it already
        // closed.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultDialog.this.dismiss();
                if (listener != null) {
                    listener.onActionClick(state);
                }

            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultDialog.this.dismiss();
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
        // Must run after every lookup above, because it writes into those views.
        bindResult();
    }


    private void bindResult() {

        String isPass = result.getIsPass();
        // Only "001" counts as passed; any other value, including null, gives state 3 and the
        // failure image.
        if("001".equals(isPass)){
            state = 2;
            topImage.setImageResource(R.drawable.icon_self_upload_succ);
        }else{
            state = 3;
            topImage.setImageResource(R.drawable.icon_self_upload_fial);
        }

        List<StudentTaskUploadResultBean.PassInfoBean> passInfo = result.getPassInfo();
        // Entries are handled in list order, so if a type repeats, the last entry's values win;
        // types other than "001" and "002" are skipped and their layouts stay as the layout file
        // sets them.
        if(!StringUtils.isEmpty(passInfo)){
            for(StudentTaskUploadResultBean.PassInfoBean bean : passInfo){

                if("001".equals(bean.getPassType())){       //自主练习
                    exrLayout.setVisibility(View.VISIBLE);
                    exrConditionTv.setText(formatRate(bean.getPassContent()));

                    // Size and colour are reset here for each entry because the branches below
                    // change them.
                    exrDoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    exrDoneTv.setTextColor(getContext().getResources().getColor(R.color.maincolor));
                    if("001".equals(isPass)){       //及格

                        // Passed but status "009": the rate gets a "(+)" suffix and a smaller 12sp
                        // size.
                        if("009".equals(result.getStatus())){      //待批阅
                            exrDoneTv.setText(String.format("%s(+)",formatRate(bean.getStudentRate())));
                            exrDoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                        }else{
                            exrDoneTv.setText(formatRate(bean.getStudentRate()));
                        }
                    }else{      //不及格
                        // Failed with status "009": the text becomes the pending-review label, the
                        // top image set earlier is replaced, and state 1 makes the button read
                        // "我知道了".
                        if("009".equals(result.getStatus())){      //待批阅
                            exrDoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                            exrDoneTv.setText("待批阅");
                            state = 1;
                            topImage.setImageResource(R.drawable.icon_self_upload_done);
                            exrDoneTv.setTextColor(getContext().getResources().getColor(R.color.modul_main_yellow));
                        }else{
                            // Only the exact string "0" shows the plain rate; any other count,
                            // including null, adds the "(+)" suffix at 12sp.
                            if("0".equals(bean.getNoMarkCount())){      //无待批阅
                                exrDoneTv.setText(formatRate(bean.getStudentRate()));
                            }else{
                                exrDoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                                exrDoneTv.setText(String.format("%s(+)",formatRate(bean.getStudentRate())));
                            }
                        }
                    }
                }else if("002".equals(bean.getPassType())){  //自主资源

                    // Resource entries only show the pass condition and the student's rate; they
                    // never change state or the top image.
                    selfResLayout.setVisibility(View.VISIBLE);
                    resDoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    resConditionTv.setText(formatRate(bean.getPassContent()));
                    resDoneTv.setText(formatRate(bean.getStudentRate()));
                }
            }
        }

        String btnTxt ="";
        // Maps state to the button text; the same number is later sent through onActionClick.
        switch (state){
            case 1:
                btnTxt = "我知道了";

                break;
            case 2:
                btnTxt = "学习下一个";
                break;
            case 3:
                btnTxt = "再试一次";
                break;
        }

        bottomButton.setText(btnTxt);
    }

    public void setListener(ResultListener listener){
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_student_self_study_done);
        // Outside touches no longer close the dialog, but this call does not block the back key,
        // and a cancel made that way calls neither listener method.
        setCanceledOnTouchOutside(false);
        bindViews();
    }


    /**
     * action button or close button click listener
     */
    public interface ResultListener{
        void onCloseClick();
        /**
         * Receives the state field as it was at click time: 1, 2 or 3.
         */
        void onActionClick(int state);      //1--待批阅  2--学习下一个  3--再试一次
    }
}
