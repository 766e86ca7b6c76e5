/*
 * Full-screen dialog that lists resource locations as TextViews in a GridLayout, with one item
 * marked selected. Callers subclass it and override onItemSelected, which runs on an item click
 * before the selection moves and the dialog closes. Items can be dropped by index during
 * construction, so the positions passed to onItemSelected count only the remaining items.
 */
package com.almevel.mumu.res.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.almevel.mumu.res.R;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * 选择资源位置 弹窗
 */
public class ResPickerDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    GridLayout gridLayout;
    ArrayList<View> itemViews = new ArrayList<>();
    /**
     * An index into itemViews, meaning the items left after removal, not the layout's original
     * order.
     */
    int selectedIndex;

    public ResPickerDialog(Activity activity, int selectedIndex, int hidden, int margin) {
        super(activity, R.style.Transparent2);
        this.selectedIndex = selectedIndex;
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_module_choose_res_location_layout, null);
        // margin becomes top padding, so the list starts below that offset.
        contentView.setPadding(0, margin, 0, 0);
        gridLayout = (GridLayout) contentView.findViewById(R.id.mGridLayout);

        Animation animFadeScale = AnimationUtils.loadAnimation (activity, R.anim.fade_scale_1);
        animFadeScale.setInterpolator (new DecelerateInterpolator ());
        contentView.findViewById (R.id.lin_content).startAnimation (animFadeScale);
        // A click on the root outside any item dismisses the dialog; the items have their own
        // listener.
        contentView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss ();
            }
        });



        // The content must be set before the Dialog-level findViewById below, because that call
        // searches this window.
        setContentView(contentView);

        // For identity 2, the first item is relabelled with
        // ResChooseResLocationView.typeLabels[0], which that view's initView sets.
        if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 2){
            ((TextView)findViewById(R.id.pop_res_all_tv)).setText(ResChooseResLocationView.typeLabels[0]);
        }
        // Each grid child is cast to TextView and registers this dialog as its click listener.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View view = gridLayout.getChildAt(i);
            itemViews.add((TextView) view);
            itemViews.get(i).setOnClickListener(this);
        }

        // Each removal shifts the later indices. For example, with hidden 1 and identity 2, the
        // later remove(2) drops the item that was originally at index 3.
        if (hidden != -1) {
            gridLayout.removeView(itemViews.remove(hidden));
        }

        if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 2){
            gridLayout.removeView(itemViews.remove(2));
        }

        // selectedIndex must fall within the shortened list, otherwise get throws.
        itemViews.get(selectedIndex).setSelected(true);
    }

    public void onItemSelected(int position, String itemName) {

    }

    public void toggleShow(View v) {
        if (!isShowing()) {
            show();
            // The window size is set after show(), using the full screen width and height read
            // from the view's Activity.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.width = DisplayUtil.getScreenWidth((Activity) v.getContext());
            attrs.height = DisplayUtil.getScreenHeigth((Activity) v.getContext());
            getWindow().setAttributes(attrs);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The subclass callback runs first, and only then does the highlight move from the old
        // item to the clicked one.
        onItemSelected(itemViews.indexOf(v), ((TextView) v).getText().toString());
        itemViews.get(selectedIndex).setSelected(false);
        selectedIndex = itemViews.indexOf(v);
        itemViews.get(selectedIndex).setSelected(true);
        // Dismissal waits 100 ms so the new highlight is visible briefly. The Handler posts to the
        // calling thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dismiss();
            }
        }, 100);
    }
}
