/*
 * Shows a popup that lets the user pick what kind of task to publish from an exercise, then routes
 * to the matching screen. The constructor sets the option list from type, builds the grid from the
 * parallel titles and icons arrays, and configures the window. It dims the host activity already
 * at construction time. Callers set the exercise with setDetail and then call showAboveAnchor. A
 * tap dismisses the popup, which restores full opacity, caches the exercise and navigates by
 * ARouter path.
 */
package com.almevel.mumu.question.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almevel.mumu_view.answer.ExerciseDataCache;
import com.almevel.mumu_view.view.adapter.QuestionGridAdapter;
import com.almevel.mumuclass.lib_common.entity.ExercisesNewDetail;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.template.R;

public class PublishTypePopup extends PopupWindow {

    private EbagGridView gridView;

    private TextView titleView;

    private Activity activity;

    private final View contentView;

    private String[] titles;

    /**
     * Publish mode: only the exact string "1" selects the single-option layout, and any other
     * value, null included, gives the two-option layout.
     */
    private String type;

    /**
     * Drawable ids parallel to titles, so entry i pairs titles[i] with icons[i] and both arrays
     * must keep the same length.
     */
    private int[] icons;

    /**
     * Exercise handed to ExerciseDataCache on click; it stays null until setDetail is called.
     */
    private ExercisesNewDetail detail;

    public PublishTypePopup(Activity activity, String type) {
        super(activity);
        contentView = View.inflate(activity,
                R.layout.popup_group_edit_bottom_layout, null);
        this.activity = activity;
        this.type = type;
        // Order matters: initViews reads titles and icons, so initOptions must run first, and
        // initPopupWindow installs the contentView that initViews has already wired.
        initOptions();
        initViews();
        initPopupWindow();
    }


    private void initOptions() {
        if ("1".equals(type)) {
            titles = new String[]{"题卡测验"};
            icons = new int[]{R.drawable.main_home_task_grid_tkjc};
        } else {
            titles = new String[]{"自主学习", "同步任务"};
            icons = new int[]{R.drawable.main_home_task_grid_zzxx,
                    R.drawable.main_home_task_grid_tbrw};
        }
    }

    private void initViews() {
        titleView = (TextView) contentView.findViewById(R.id.popup_group_edit_title_tv);
        titleView.setText("选择发布类型");

        gridView = (EbagGridView) contentView.findViewById(R.id.popup_group_edit_gridview);

        QuestionGridAdapter adapter = new QuestionGridAdapter(activity, titles, icons);

        gridView.setAdapter(adapter);

        // Two columns even in mode "1", where the single option fills only the first cell.
        gridView.setNumColumns(2);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The exercise is cached before navigation so the target screen can read it;
                // whatever detail holds at click time, null included, is passed on.
                ExerciseDataCache.getInstance().setExercise(detail);
                // Positions mean different things per mode: in mode "1" only position 0 exists and
                // opens the card route, otherwise 0 opens the through route and 1 the plain task
                // route.
                switch (position) {
                    case 0:
                        if ("1".equals(type)) {
                            ARouter.getInstance().build("/task/creatTaskCard").navigation();
                        } else {
                            ARouter.getInstance().build("/task/creatTaskThrough").navigation();
                        }
                        break;
                    case 1:
                        ARouter.getInstance().build("/task/creatTask").navigation();
                        break;
                }

            }
        });
    }

    private void initPopupWindow() {
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(16448250);
        setBackgroundDrawable(new BitmapDrawable());
        // Focusable plus outside-touchable with a background set lets the back key or a tap
        // outside close the popup, and that path also runs the overridden dismiss.
        setFocusable(true);
        setOutsideTouchable(true);
        // Dimming starts when the popup is built, not when it is shown, so every constructed popup
        // should end in dismiss to bring the activity back to full opacity.
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 设置背景透明度
     */
    public void setWindowAlpha(Activity context, float bgAlpha) {
        // Changes the host activity's own window alpha (0.5 while open, 1.0 after dismiss), not
        // the popup's, and adds FLAG_DIM_BEHIND on each call without clearing it here.
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void showAboveAnchor(View anchor) {
        // Zero measure specs are UNSPECIFIED, so the content reports its natural size before it is
        // shown, and that size drives the offsets below.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the popup horizontally on the anchor and puts its bottom edge on the anchor's
        // top; for example, an anchor at x=100, y=800 with width 200 and a 300 by 400 popup gives
        // x = 100 + 100 - 150 = 50 and y = 800 - 400 = 400.
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
    }

    public void setDetail(ExercisesNewDetail detail) {
        this.detail = detail;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity after the window closes; taps on an option, outside taps and the
        // back key all end up here.
        setWindowAlpha(activity, 1.0f);
    }
}
