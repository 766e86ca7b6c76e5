/*
 * Shows a centred confirmation dialog whose title, text and share checkboxes are fixed at
 * construction by dialogType, and on confirm runs the matching QuestionActionHelper action on
 * either a question pack or a list of questions. Callers construct it, pass the target through
 * setGroup or setQuestions, then show it. The confirm button does nothing until one of those
 * targets is set. For the share type, two checkboxes feed "1" or "0" flags that are sent with the
 * pack id. The dialog closes after confirm, except for a share with neither box ticked.
 */
package com.almevel.mumu.question.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.logic.QuestionActionHelper;
import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean;
import com.almevel.mumuclass.lib_common.entity.ResQuestionListBean;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;

import java.util.List;

/**
 * @Description 题组操作的对话框
 */
public class GroupOptionDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private View contentView;
    private TextView titleTv;
    private ImageView closeImg;
    private LinearLayout shareLayout;
    private TextView commonTv;
    private TextView schoolTv;
    private CheckBox commonCheck;
    private CheckBox schoolCheck;
    private TextView contentTv;
    private Button sureBtn;


    private QuestionGroupBean.DataListBean group;
    /**
     * Share flags held as "1" or "0" strings; they are read from the checkboxes at setup and in
     * setGroup, then follow each check change.
     */
    private String commonShareFlag;
    private String schoolShareFlag;

    /**
     * Chosen once in the constructor; initView and confirm both switch on it, so a value missing
     * from both shows the inflated layout and confirm only dismisses.
     */
    private int dialogType; // 对话框的类型
    /**
     * Target for types 0, 5 and 3; the other handled types read group instead.
     */
    private List<ResQuestionListBean> questions;//单个试题操作时

    public GroupOptionDialog(@NonNull Activity context, int type) {
        super(context, R.style.dialogActivity);

        this.activity = context;
        this.dialogType = type;

        initView();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(@IdRes int id) {
        return (T) contentView.findViewById(id);
    }

    private void initView() {
        contentView = View.inflate(activity, R.layout.dialog_question_group, null);
        setContentView(contentView);

        titleTv = findView(R.id.dialog_quesiton_group_title_tv);
        closeImg = findView(R.id.dialog_quesiton_group_close_img);

        shareLayout = findView(R.id.dialog_quesiton_group_share_layout);
        commonTv = findView(R.id.dialog_quesiton_group_xb_tv);
        schoolTv = findView(R.id.dialog_quesiton_group_gx_tv);
        commonCheck = findView(R.id.dialog_quesiton_group_xb_img);
        schoolCheck = findView(R.id.dialog_quesiton_group_gx_img);
        contentTv = findView(R.id.dialog_quesiton_group_content_tv);
        sureBtn = findView(R.id.dialog_quesiton_group_sure_btn);

        // 1301 falls through to the same cancel-favourite text as 5, and 1300 to the same
        // cancel-share text as 3; each pair differs only in confirm, where the first acts on group
        // and the second on questions.
        switch (dialogType) {
            case 1299: // 删除题组
                shareLayout.setVisibility(View.GONE);
                contentTv.setText("删除后不可恢复，确认删除该题组？");
                titleTv.setText("删除");
                break;
            case 1298: // 分享题组
                shareLayout.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.GONE);
                titleTv.setText("分享到");
                break;
            case 1301:

            case 5: // 取消收藏
                shareLayout.setVisibility(View.GONE);
                contentTv.setText("取消收藏后不可恢复，确认取消收藏？");
                titleTv.setText("取消收藏");
                break;
            case 1300:

            case 3: // 取消分享
                shareLayout.setVisibility(View.GONE);
                contentTv.setText("取消分享后不可恢复，确认取消分享？");
                titleTv.setText("取消分享");
                break;
            case 0: // 删除习题
                shareLayout.setVisibility(View.GONE);
                contentTv.setText("删除后不可恢复，确认删除该习题？");
                titleTv.setText("删除");
                break;
            default:
                break;
        }

        sureBtn.setOnClickListener(this);
        closeImg.setOnClickListener(this);

        commonShareFlag = commonCheck.isChecked() ? "1" : "0";
        schoolShareFlag = schoolCheck.isChecked() ? "1" : "0";
        // Each listener copies the new state into its flag, so confirm sends the latest choice
        // without reading the boxes again.
        commonCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                commonCheck.setChecked(isChecked);

                commonShareFlag = isChecked ? "1" : "0";
            }
        });
        schoolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                schoolCheck.setChecked(isChecked);

                schoolShareFlag = isChecked ? "1" : "0";
            }
        });
    }

    /**
     * Types 1299, 1298, 1301 and 1300 read group.getPackId(), while 0, 5 and 3 pass questions;
     * onClick calls this when either target is set, so the caller must set the one this type uses.
     */
    private void confirm() {
        // 确认按钮点击
        switch (dialogType) {
            case 0:
                QuestionActionHelper.removeQuestions(activity, questions);
                break;
            case 1299:
                QuestionActionHelper.deletePack(activity, group.getPackId());
                break;
            case 1298:
                // Example: common unticked and school ticked gives flags "0" and "1", and
                // sharePack runs with them; both "0" shows a toast and returns before dismiss,
                // leaving the dialog open for another choice.
                if ("1".equals(commonShareFlag) || "1".equals(schoolShareFlag)) {
                    QuestionActionHelper.sharePack(activity, group.getPackId(), commonShareFlag, schoolShareFlag, "", true);
                } else {
                    ToastUtils.makeText("至少选择一项分享", activity);
                    return;
                }
                break;
            case 1301:
                QuestionActionHelper.favoritePack(activity, group.getPackId(), group.getCreator(), false);
                break;
            case 5:
                QuestionActionHelper.removeFavorites(activity, questions);
                break;
            case 1300:
                // A pack's share is withdrawn through sharePack with empty flags, "self" and
                // false, while case 3 withdraws shares for a question list through cancelShare.
                QuestionActionHelper.sharePack(activity, group.getPackId(), "", "", "self", false);
                break;
            case 3:
                QuestionActionHelper.cancelShare(activity, questions);
                break;
            default:
                break;
        }

        // Reached after every type, default included, so the dialog closes even when no action
        // ran.
        dismiss();
    }

    public void setGroup(@NonNull QuestionGroupBean.DataListBean group) {
        this.group = group;

        // Flags are re-read from the checkboxes so a dialog reused for another pack starts from
        // the boxes' current state.
        commonShareFlag = commonCheck.isChecked() ? "1" : "0";
        schoolShareFlag = schoolCheck.isChecked() ? "1" : "0";
    }

    public void setQuestions(List<ResQuestionListBean> questions) {
        this.questions = questions;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dialog_quesiton_group_close_img) { // 关闭
            dismiss();
        } else if (viewId == R.id.dialog_quesiton_group_sure_btn) { // 确定
            if (null != group || null != questions) {
                confirm();
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // 设置显示宽高
        int width = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The display width less 140 pixels, e.g. 1080 gives 940; it is set again on every show.
        params.width = width - 140;

        getWindow().setAttributes(params);
    }

}
