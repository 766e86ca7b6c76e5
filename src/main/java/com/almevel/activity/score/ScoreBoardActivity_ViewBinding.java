/*
 * Finds each view ScoreBoardActivity needs in source by id, casts it to the expected type and
 * stores it in the activity's field. For the four clickable views it also keeps the view and
 * attaches a debouncing listener that forwards the click to the activity's onClick. A missing id
 * or a wrong view type throws at once, using the description string in the message. unbind
 * reverses all of this: it nulls the fields, removes the listeners, and throws if called a second
 * time.
 */
package com.almevel.activity.score;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

/**
 * 
 * 积分排行榜的Bind方法
 */
public class ScoreBoardActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null there is what lets a second unbind be detected.
   */
  private ScoreBoardActivity target;

  /**
   * This view and the next three are kept only so unbind can remove their click listeners.
   */
  private View titleLeftView;
  private View titleRightView;
  private View sevenDayLayoutView;
  private View currentLayoutView;

  @UiThread
  public ScoreBoardActivity_ViewBinding(ScoreBoardActivity target, View source) {
    this.target = target;

    View view;
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", LinearLayout.class);
    // The description string names both the field and the method, so a failure message shows what
    // depends on this id.
    view = Utils.findRequiredView(source, R.id.title_left_tv, "field 'title_left_tv' and method 'onClick'");
    target.title_left_tv = Utils.castView(view, R.id.title_left_tv, "field 'title_left_tv'", TextView.class);
    titleLeftView = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so one tap
    // leads to one flag change and one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'onClick'");
    target.title_right_tv = Utils.castView(view, R.id.title_right_tv, "field 'title_right_tv'", TextView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.score_tv2 = Utils.findRequiredViewAsType(source, R.id.score_tv2, "field 'score_tv2'", TextView.class);
    target.score_tv1 = Utils.findRequiredViewAsType(source, R.id.score_tv1, "field 'score_tv1'", TextView.class);
    target.score_img1 = Utils.findRequiredViewAsType(source, R.id.score_img1, "field 'score_img1'", ImageView.class);
    target.score_img2 = Utils.findRequiredViewAsType(source, R.id.score_img2, "field 'score_img2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.score_board_seven_day_layout, "field 'score_board_seven_day_layout' and method 'onClick'");
    target.score_board_seven_day_layout = Utils.castView(view, R.id.score_board_seven_day_layout, "field 'score_board_seven_day_layout'", RelativeLayout.class);
    sevenDayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.score_board_current_layout, "field 'score_board_current_layout' and method 'onClick'");
    target.score_board_current_layout = Utils.castView(view, R.id.score_board_current_layout, "field 'score_board_current_layout'", RelativeLayout.class);
    currentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.score_board_my_score_tv = Utils.findRequiredViewAsType(source, R.id.score_board_my_score_tv, "field 'score_board_my_score_tv'", TextView.class);
    target.score_board_my_board_tv = Utils.findRequiredViewAsType(source, R.id.score_board_my_board_tv, "field 'score_board_my_board_tv'", TextView.class);
    target.score_board_listview = Utils.findRequiredViewAsType(source, R.id.score_board_listview, "field 'score_board_listview'", ListView.class);
    target.score_board_layout = Utils.findRequiredViewAsType(source, R.id.score_board_layout, "field 'score_board_layout'", RelativeLayout.class);
  }

  /**
   * Clears every field assigned in the constructor and detaches the four listeners, so the views
   * no longer call back into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScoreBoardActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_layout = null;
    target.title_left_tv = null;
    target.title_right_tv = null;
    target.score_tv2 = null;
    target.score_tv1 = null;
    target.score_img1 = null;
    target.score_img2 = null;
    target.score_board_seven_day_layout = null;
    target.score_board_current_layout = null;
    target.score_board_my_score_tv = null;
    target.score_board_my_board_tv = null;
    target.score_board_listview = null;
    target.score_board_layout = null;

    // The stored views are used here because the activity's own fields were already nulled above.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    sevenDayLayoutView.setOnClickListener(null);
    sevenDayLayoutView = null;
    currentLayoutView.setOnClickListener(null);
    currentLayoutView = null;
  }
}
