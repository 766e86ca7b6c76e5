/*
 * Full-screen dialog for picking a resource type from the children of a GridLayout, with one child
 * marked as selected. The constructor collects the grid's children in order, can drop one by
 * index, and selects the child at postion. onClick moves the selection to the tapped child,
 * reports it through showToast and closes shortly after. showPopupWindow toggles the dialog and
 * stretches its window to the screen size.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * 筛选资源类型
 */

public class ResTypePopupWindow extends Dialog implements View.OnClickListener {


    GridLayout mGridLayout;
    int position;
    ArrayList<View> views = new ArrayList<View>();
    private View conentView;


    public ResTypePopupWindow(Activity mActivity, int postion, int deleteIndex, int stateBarHeight) {
        super(mActivity, R.style.Transparent2);
        this.position = postion;
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_res_type_layout, null);
        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        conentView.setPadding(0, stateBarHeight, 0, 0);
        mGridLayout = (GridLayout) conentView.findViewById(R.id.mGridLayout);

        Animation fadeScale = AnimationUtils.loadAnimation(mActivity, R.anim.fade_scale_1);
        fadeScale.setInterpolator(new DecelerateInterpolator());
        View lin_content = conentView.findViewById(R.id.lin_content);
        lin_content.startAnimation(fadeScale);
        conentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(conentView);
        for (int i = 0; i < mGridLayout.getChildCount(); i++) {
            views.add(mGridLayout.getChildAt(i));
            views.get(i).setOnClickListener(this);
        }
        // A deleteIndex of -1 keeps every child. Any other value removes that child from both the
        // list and the grid, which shifts later indexes. For example, with five children and
        // deleteIndex 1, old child 3 becomes index 2. postion is applied after the removal.
        if (deleteIndex != -1) {
            View view = views.remove(deleteIndex);
            mGridLayout.removeView(view);
        }
        views.get(postion).setSelected(true);

    }

    @Override
    public void onClick(View v) {
        // showToast gets the post-removal index, the tag and the text. Every child must be a
        // TextView with a non-null tag.
        showToast(views.indexOf(v), v.getTag().toString(), ((TextView) v).getText().toString());

        views.get(position).setSelected(false);
        position = views.indexOf(v);
        views.get(position).setSelected(true);

        Handler handler = new Handler();
        // The 100 ms delay lets the new selected state show before the dialog closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 100);
    }


    /**
     * A second call while the dialog is showing closes it. Window attributes are set after show()
     * and use the full screen width and height.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.show();
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = DisplayUtil.getScreenWidth((Activity) parent.getContext());
            int screenHeight = DisplayUtil.getScreenHeigth((Activity) parent.getContext());
            params.width = screenWidth;
            params.height = screenHeight;
            window.setAttributes(params);
        } else {
            this.dismiss();
        }
    }


    public void showToast(int position, String typeId, String text) {

    }


}
