/*
 * Shows the chosen resource location as a clickable label and opens a ResPickerDialog to change
 * it. The static typeCodes and typeLabels arrays are rewritten in initView from the logged-in
 * user's identity value: 1 gives seven entries and 2 gives six. ResPickerDialog reads
 * typeLabels[0] from them, so this view has to be built before the dialog. A pick stores the index
 * and label text and passes the label on to the listener.
 */
package com.almevel.mumu.res.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almevel.mumu.res.R;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.User;

/**
 * 资源查询大项选择界面
 *
 */
public class ResChooseResLocationView extends FrameLayout implements View.OnClickListener {

    /**
     * These arrays are static and shared by every instance. initView replaces them for identity 1
     * or 2, and any other identity keeps whatever was set last.
     */
    public static String[] typeCodes = new String[]{"1", "2", "3", "4", "5", "6", "7"};
    public static String[] typeLabels = new String[]{"我的上传", "我的收藏", "我的分享", "官网资源", "共享资源", "校本资源", "区域资源"};
    TextView typeText;
    int margin;
    OnChangeListener changeListener;
    /**
     * Stays empty until the user picks an item; setType does not change it.
     */
    String chooseType = "";
    int selectedIndex = 0;
    Context context;
    int hidden = -1;

    public ResChooseResLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        User user = GlobalVariable.getInstance().getUser();
        if (user.getIdentity().getIdentity() == 1) {
            typeCodes = new String[]{"1", "2", "3", "4", "5", "6", "7"};
            typeLabels = new String[]{"我的上传", "我的收藏", "我的分享", "官网资源", "共享资源", "校本资源", "区域资源"};
        } else if (user.getIdentity().getIdentity() == 2) {
            typeCodes = new String[]{"1", "2", "3", "4", "5", "6"};
            typeLabels = new String[]{"任务资源", "我的收藏", "官网资源", "共享资源", "校本资源", "区域资源"};
        }
        View view = FrameLayout.inflate(context, R.layout.layout_res_choosetype, null);
        typeText = (TextView) view;
        // The label starts at the first entry of whichever list was just chosen.
        typeText.setText(typeLabels[0]);
        typeText.setOnClickListener(this);
        addView(view);
    }

    /**
     * 获取当前的类别
     */
    public String getChooseType() {
        return chooseType;
    }

    @Override
    public void onClick(View v) {

        // selectedIndex and hidden go into a fresh dialog on each click, and a hidden value of -1
        // keeps every item. The listener receives the item's label text, not a code from
        // typeCodes.
        ResPickerDialog resPickerDialog = new ResPickerDialog((Activity) context, selectedIndex, hidden, margin) {
            @Override
            public void onItemSelected(int position, String itemName) {
                super.onItemSelected(position, itemName);
                ResChooseResLocationView.this.selectedIndex = position;
                ResChooseResLocationView.this.chooseType = itemName;
                typeText.setText(itemName);
                if (changeListener != null) {
                    changeListener.onChange2(itemName);
                }
            }};
        resPickerDialog.toggleShow(this);
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public void setMagin(int margin) {
        this.margin = margin;
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 视图状态改变时的监听器
     */
    public interface OnChangeListener {
        void onChange2(String newTypeCode);
    }

    public void setType(int type) {
        this.selectedIndex = type;
        // type indexes typeLabels. Only the index and the label change; chooseType and the
        // listener are left untouched.
        typeText.setText(typeLabels[type]);
    }
}
