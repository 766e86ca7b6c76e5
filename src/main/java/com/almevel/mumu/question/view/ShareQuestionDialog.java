/*
 * Lets the user pick one or both share targets and submits the chosen questions to the server
 * through HttpClient.questionShared. It is built around either a single question or a list of
 * questions, and the single question takes priority when ids are collected. submitShare checks the
 * choice and builds the request. When the listener's code2000 callback runs, it updates the single
 * question's share type, closes the dialog and posts a QuestionActionMsg on the EventBus with the
 * ids, the checked questions and the chosen targets.
 */
package com.almevel.mumu.question.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.entity.ResponseResult;
import com.almevel.mumuclass.lib_common.event.QuestionActionMsg;
import com.almevel.mumuclass.lib_common.request.PostJsonListenner;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.utils.http.HttpClient;
import com.zhaojin.myviews.Loading;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.almevel.template.R;

/**
 * 分享试题Dialog
 */

public class ShareQuestionDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private RelativeLayout dajiaLayout;
    private CheckBox dajiaCheck;
    private RelativeLayout xiaobenLayout;
    private CheckBox xiaobenCheck;
    private ImageView cancelImage;
    private Button submitButton;

    private ResQuestionListBean question;

    Activity activity;

    /**
     * Read only when question is null.
     */
    private List<ResQuestionListBean> questions;    // 待分享的试题
    /**
     * Set in submitShare and read in the response callback; each holds either an empty string or
     * the matching share type name.
     */
    private String commonShared = "";
    private String schoolShared = "";
    /**
     * The questions reported in the event; collectQuestionIds fills it again on each submit.
     */
    private List<ResQuestionListBean> checkedList = new ArrayList<>();

    /**
     * The context must be an Activity because initDialog casts it.
     */
    public ShareQuestionDialog(Context context, int themeResId, ResQuestionListBean question) {
        super(context, themeResId);
        this.question = question;
        initDialog(context);
    }

    public ShareQuestionDialog(Context context, ResQuestionListBean quesiton) {
        this(context, R.style.ActionSheetDialogStyle, quesiton);
    }

    public ShareQuestionDialog(Context context, List<ResQuestionListBean> questions) {
        super(context, R.style.ActionSheetDialogStyle);
        this.questions = questions;
        initDialog(context);
    }

    private void initViews() {
        dajiaLayout = (RelativeLayout) contentView.findViewById(R.id.share_dajia_parent);
        dajiaCheck = (CheckBox) contentView.findViewById(R.id.share_dajia_check);
        xiaobenLayout = (RelativeLayout) contentView.findViewById(R.id.share_xiaoben_parent);
        xiaobenCheck = (CheckBox) contentView.findViewById(R.id.share_xiaoben_check);
        cancelImage = (ImageView) contentView.findViewById(R.id.cancel_btn);
        submitButton = (Button) contentView.findViewById(R.id.submit_btn);

        submitButton.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        xiaobenLayout.setOnClickListener(this);
        dajiaLayout.setOnClickListener(this);
        // Both rows start selected; each checkbox's starting state comes from the layout.
        dajiaLayout.setSelected(true);
        xiaobenLayout.setSelected(true);
    }

    private void initDialog(Context context) {
        // A context that is not an Activity throws ClassCastException here.
        activity = (Activity) context;

        contentView = View.inflate(activity, R.layout.dialog_question_share, null);
        setContentView(contentView);
        // Tapping outside closes this dialog.
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.dialogstyle);

        initViews();
    }

    @Override
    public void show() {
        super.show();
        Display defaultDisplay = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = defaultDisplay.getWidth();
        //设置宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Set after super.show; for example, a 1080 px screen gives a 940 px dialog.
        params.width = screenWidth - 140;
        getWindow().setAttributes(params);
    }

    private void submitShare() {
        final StringBuilder shareTypes = new StringBuilder();
        // With neither target checked, a toast is shown and no request is sent.
        if (!dajiaCheck.isChecked() && !xiaobenCheck.isChecked()) {
            ToastUtils.showLongToast("请先选择要分享的平台");
            return;
        }

        commonShared = "";
        schoolShared = "";
        if (dajiaCheck.isChecked()) {
            commonShared = "commonShared";
            shareTypes.append("commonShared,");
        }

        if (xiaobenCheck.isChecked()) {
            schoolShared = "schoolShared";
            shareTypes.append("schoolShared,");
        }

        // Drops the trailing comma. Both checked gives "commonShared,schoolShared", and one
        // checked gives just that name.
        if (shareTypes.length() != 0) {
            shareTypes.delete(shareTypes.length()-1, shareTypes.length());
        }

        // A TreeMap keeps the parameter keys in sorted order.
        Map<String, Object> params = new TreeMap<>();
        params.put("uid", GlobalVariable.getInstance().getUser().getUid());
        params.put("schoolId", GlobalVariable.getInstance().getUser().getTeacherInfo().getSchoolId());
        // Reset before collectQuestionIds because that method appends to the list; without the
        // reset, a second submit would report the same questions twice.
        checkedList = new ArrayList<>();
        final String questionIds = collectQuestionIds();
        params.put("questionId", questionIds);
        params.put("shareType", shareTypes.toString());

        // Runs later, when the response arrives, and uses the shareTypes, questionIds and
        // checkedList captured from this submit.
        PostJsonListenner listener = new PostJsonListenner(activity, Loading.show(null, activity, "")) {
            @Override
            protected void code2000(ResponseResult result) {
                super.code2000(result);
                if (question != null) {
                    question.setShareType(shareTypes.toString());
                }
                ShareQuestionDialog.this.dismiss();
                // The message is built with the argument 2 and also carries the current activity.
                QuestionActionMsg msg = new QuestionActionMsg(2);
                msg.setCheckedList(checkedList);
                msg.setCurrentActivity(ShareQuestionDialog.this.activity);
                msg.setQuestionId(questionIds);
                msg.setSchoolShared(schoolShared);
                msg.setCommonShared(commonShared);
                EventBus.getDefault().post(msg);
            }
        };
        HttpClient.questionShared(activity, params, listener);
    }

    /**
     * Returns the single question's id, or the list's ids joined by commas with no trailing comma;
     * three questions give "a,b,c". Returns an empty string when there is no single question and
     * StringUtils.isEmpty reports the list empty. Every question included is also added to
     * checkedList.
     */
    private String collectQuestionIds() {
        String retText = "";
        if (question != null) {
            retText = question.getQuestionId();
            checkedList.add(question);
        } else if (!StringUtils.isEmpty(questions)){
            checkedList.addAll(questions);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < questions.size(); i++) {
                builder.append(questions.get(i).getQuestionId());
                builder.append(i == questions.size() - 1 ? "" : ",");
            }
            retText = builder.toString();
        }
        return retText;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn) {
            submitShare();
        } else if (v.getId() == R.id.cancel_btn) {
            dismiss();
        } else if (v.getId() == R.id.share_dajia_parent) {
            // The selected state takes the checkbox's new value, computed before the toggle, so
            // the row and the box stay in step.
            dajiaLayout.setSelected(!dajiaCheck.isChecked());
            dajiaCheck.setChecked(!dajiaCheck.isChecked());
        } else if (v.getId() == R.id.share_xiaoben_parent) {
            xiaobenLayout.setSelected(!xiaobenCheck.isChecked());
            xiaobenCheck.setChecked(!xiaobenCheck.isChecked());
        }
    }
}
