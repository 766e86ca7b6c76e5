/*
 * Offers four ways to pick questions for the test basket and starts the matching activity, passing
 * along the caller's fromType. The grid is built from the parallel titles and icons arrays. A tap
 * dismisses the popup, which restores the host activity's opacity, and then launches a screen
 * chosen by position. setFromType should be called before any tap, or fromType stays 0, the int
 * default. showAboveAnchor centres the popup above a given view.
 */
package com.almevel.mumu.question.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.almevel.mumu.question.activity.QuestionGroupActivity;
import com.almevel.mumu.question.activity.QuestionMyRecordActivity;
import com.almevel.mumu.question.activity.TeaCreateExercisesActivity;
import com.almevel.mumu_view.view.adapter.QuestionGridAdapter;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.template.R;

public class TestBasketPopup2 extends PopupWindow {

    private EbagGridView gridView;

    private Activity activity;

    private final View contentView;

    /**
     * Forwarded unchanged to every launched screen, as a start argument or as the "from_type"
     * extra.
     */
    private int fromType;

    /**
     * Array order sets grid positions 0 to 3, which onItemClick maps to screens, so reordering
     * entries means reordering icons and the switch cases too.
     */
    String[] titles = {"章节选题", "知识点选题", "题组选题", "我的记录"};

    int[] icons = {R.drawable.icon_test_basket_chapter,
            R.drawable.icon_test_basket_point,
            R.drawable.icon_test_basket_card,
            R.drawable.icon_test_basket_record};

    public TestBasketPopup2(Activity activity) {
        super(activity);
        contentView = View.inflate(activity,
                R.layout.popup_group_edit_bottom_layout, null);
        this.activity = activity;
        initGridView();
        initPopupWindow();
    }


    private void initGridView() {
        gridView = (EbagGridView) contentView.findViewById(R.id.popup_group_edit_gridview);

        QuestionGridAdapter adapter = new QuestionGridAdapter(activity, titles, icons);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss comes first so the dim is lifted before the next screen is launched.
                dismiss();
                // 259：章节选题，258：知识点选题
                switch (position) {
                    case 0:
                        // Both picker options open the same activity and differ only in the code
                        // argument.
                        TeaCreateExercisesActivity.start(activity, 259, fromType);
                        break;
                    case 1:
                        TeaCreateExercisesActivity.start(activity, 258, fromType);
                        break;
                    case 2:
                        Intent groupIntent = new Intent(activity, QuestionGroupActivity.class);
                        // The group screen also receives a fixed "type" extra of 84 besides the
                        // source type.
                        groupIntent.putExtra("type", 84);
                        groupIntent.putExtra("from_type", fromType);
                        activity.startActivity(groupIntent);
                        break;
                    case 3:
                        Intent recordIntent = new Intent(activity, QuestionMyRecordActivity.class);
                        // The record screen gets only the source type.
                        recordIntent.putExtra("from_type", fromType);
                        activity.startActivity(recordIntent);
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
        setFocusable(true);
        setOutsideTouchable(true);
        // Dimming starts at construction, before showAboveAnchor is called.
        setWindowAlpha(activity, 0.5f);
    }

    /**
     * 设置来源类型
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * 设置背景透明度
     */
    public void setWindowAlpha(Activity context, float bgAlpha) {
        // Alpha applies to the host activity's window, not to the popup itself.
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void showAboveAnchor(View anchor) {
        // UNSPECIFIED specs let the content report its natural size for the offset maths.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the popup on the anchor and sits it just above; for example, an anchor at x=300,
        // y=1000 with width 120 and a 400 by 300 popup gives x = 300 + 60 - 200 = 160 and y = 1000
        // - 300 = 700.
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity after every close, whether from a tap on an option or from
        // outside.
        setWindowAlpha(activity, 1.0f);
    }
}
