/*
 * Shows a bottom sheet of edit, select, share and delete buttons for one question pack and turns
 * each tap into a BottomDialogEvent posted on the default EventBus with the host activity
 * attached. The constructor's operation and optional subOperation choose which buttons show and
 * how they are labelled. setGroup followed by showMenu then adjusts the labels from the pack's
 * favourite, shared, use-time and pack-type fields before the sheet is anchored at the bottom of
 * the parent. Building the popup dims the activity window to alpha 0.5, and dismiss sets it back
 * to 1.
 */
package com.almevel.mumu.question.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.almevel.mumu.question.R;
import com.almevel.mumu.question.event.BottomDialogEvent;
import com.almevel.mumuclass.lib_common.entity.QuestionGroupBean;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 题包的底部操作
 */
public class GroupBottomPopup extends PopupWindow {

    private Activity activity;
    private final View contentView;
    private Button editBtn;
    private Button selectBtn;
    private Button shareBtn;
    private Button deleteBtn;

    /**
     * Pack shown in the menu; it stays null until setGroup is called, and showMenu skips every
     * pack-based label change while it is null.
     */
    private QuestionGroupBean.DataListBean group;
    /**
     * Selects the button layout in initButtons and the event type in the share listener; the
     * two-argument constructor leaves subOperation at 0, which matches none of the subOperation
     * branches.
     */
    private int operation;
    private int subOperation;

    public GroupBottomPopup(Activity context, int operation) {
        this(context, operation, 0);
    }

    public GroupBottomPopup(Activity context, int operation, int subOperation) {
        super(context);

        contentView = View.inflate(context, R.layout.popup_group_bottom, null);
        this.activity = context;
        this.operation = operation;
        this.subOperation = subOperation;

        initButtons();

        setupWindow();
    }

    private void initButtons() {
        editBtn = contentView.findViewById(R.id.group_bottom_edit_btn);
        selectBtn = contentView.findViewById(R.id.group_bottom_select_btn);
        shareBtn = contentView.findViewById(R.id.group_bottom_share_btn);
        deleteBtn = contentView.findViewById(R.id.group_bottom_delete_btn);


        // 根据操作类型确定button显示
        if (operation == 81) {
            // Each branch changes only the buttons it names; the others keep the visibility and
            // text inflated from popup_group_bottom, and an operation matching no branch leaves
            // all four as inflated.
            shareBtn.setText("分享");
            deleteBtn.setText("删除");
        } else if (operation == 82) {
            deleteBtn.setVisibility(View.GONE);
            shareBtn.setText("取消收藏");
        } else if (operation == 83) {
            deleteBtn.setVisibility(View.GONE);
            shareBtn.setText("取消分享");
        } else if (operation == 84) {
            deleteBtn.setVisibility(View.GONE);
            shareBtn.setText("收藏");
            if (group != null && "001".equals(group.getFavoriteFlag())) {
                shareBtn.setText("已收藏");
            }

        } else if (operation == 1364 &&  subOperation== 81) {
            editBtn.setVisibility(View.VISIBLE);
            selectBtn.setVisibility(View.VISIBLE);
        }else if (operation == 1364 && subOperation == 82){
            deleteBtn.setVisibility(View.GONE);
            editBtn.setVisibility(View.VISIBLE);
            editBtn.setText("改编");
            selectBtn.setVisibility(View.VISIBLE);
            shareBtn.setText("取消收藏");
        }else if (operation == 1364 && subOperation == 83){
            shareBtn.setText("取消分享");
            editBtn.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
            selectBtn.setVisibility(View.GONE);
        }

        // All four listeners first dismiss, which restores window alpha, then post their event;
        // the delete and share types 1299, 1298, 1300 and 1301 are the same numbers
        // GroupOptionDialog switches on.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                BottomDialogEvent event = new BottomDialogEvent();
                event.setActivity(activity);
                event.setType(1303);
                EventBus.getDefault().post(event);
            }
        });

        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                BottomDialogEvent event = new BottomDialogEvent();
                event.setActivity(activity);
                event.setType(1304);
                EventBus.getDefault().post(event);
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                BottomDialogEvent event = new BottomDialogEvent();
                event.setActivity(activity);
                event.setType(1299);
                EventBus.getDefault().post(event);
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                BottomDialogEvent event = new BottomDialogEvent();
                event.setActivity(activity);

                // When operation or subOperation is 81, the type follows the button's current
                // text: showMenu relabels it 取消分享 for a pack shared to either scope, giving 1300,
                // otherwise 1298. Operation 1364 with subOperation 0 matches no branch, so the
                // event is posted with no type set.
                if (operation == 81 || subOperation == 81) {
                    String shareType = shareBtn.getText().toString();
                    if("取消分享".equals(shareType)){
                        event.setType(1300);
                    }else {
                        event.setType(1298);
                    }
                } else if (operation == 83||subOperation == 83) {
                    event.setType(1300);
                } else if (operation == 82|| subOperation == 82) {
                    event.setType(1301);
                } else if(operation == 84){
                    event.setType(1302);
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    private void setupWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.mypopwindow_anim_style);
        // A background drawable is set so that, with setFocusable and setOutsideTouchable, a touch
        // outside the sheet or the back key closes it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setWindowAlpha(activity, 0.5f);
    }

    // 设置添加屏幕的背景透明度
    public void setWindowAlpha(Activity context, float bgAlpha) {
        // Alpha applies to the whole activity window, so its content fades behind the popup's own
        // window; FLAG_DIM_BEHIND is added here and not cleared when alpha returns to 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void showMenu(View parent) {

        if (group != null) {
            // Only operation 84 with favoriteFlag "001" is relabelled 取消收藏; otherwise a pack
            // shared to either scope flips the share label for operation 81, or for 1364 with
            // subOperation 81, since && binds tighter than ||.
            if("001".equals(group.getFavoriteFlag()) && operation == 84)
            {
                shareBtn.setText("取消收藏");
            }else if(("1".equals(group.getCommonShared()) || "1".equals(group.getSchoolShared()))){
                if (operation == 81 || operation == 1364 && subOperation == 81) {
                    shareBtn.setText("取消分享");
                }
            }
            // A positive use time relabels edit as 改编 and packType "1" hides select; neither
            // change is undone if the popup is reused for another pack.
            if (group.getUseTime() > 0) {
                editBtn.setText("改编");
            }
            if ("1".equals(group.getPackType())) {
                selectBtn.setVisibility(View.GONE);
            }
        }
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setGroup(@NonNull QuestionGroupBean.DataListBean group) {
        this.group = group;

    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Runs after super.dismiss, so the activity returns to full alpha each time the popup
        // closes through dismiss.
        setWindowAlpha(activity, 1f);
    }
}
