/*
 * Connects ChatConfigForGroupActivity's views once ButterKnife.bind runs. It looks up each view by
 * id, casts it to the field's type and stores it on the activity. For exit_group, head_img,
 * clear_layout, rl_group_name and group_qr it also attaches a debouncing click listener that calls
 * the activity's onClick. unbind nulls the fields, detaches those five listeners and throws if
 * called a second time.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.almevel.views.HeadView;

public class ChatConfigForGroupActivity_ViewBinding implements Unbinder {
  private ChatConfigForGroupActivity target;

  /**
   * The five View fields below keep the clickable views so unbind can detach their listeners after
   * the target's fields are cleared.
   */
  private View exitGroupView;

  private View clearLayoutView;

  private View rlGroupNameView;

  private View groupQrView;

  private View headImgView;

  @UiThread
  public ChatConfigForGroupActivity_ViewBinding(final ChatConfigForGroupActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so a missing
    // view is reported at bind time, not on first use.
    view = Utils.findRequiredView(source, R.id.exit_group, "field 'mExitGroup' and method 'onClick'");
    target.mExitGroup = Utils.castView(view, R.id.exit_group, "field 'mExitGroup'", RelativeLayout.class);
    exitGroupView = view;
    // The debouncing listener ignores a repeat click that arrives before the first is handled, so
    // one tap starts one request or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rel_users is bound as a field only, with no listener here; the activity attaches its own in
    // initViews.
    target.mRelUsers = Utils.findRequiredViewAsType(source, R.id.rel_users, "field 'mRelUsers'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", HeadView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupNameTxt = Utils.findRequiredViewAsType(source, R.id.groupName_txt, "field 'groupNameTxt'", TextView.class);
    target.switchMaketop = Utils.findRequiredViewAsType(source, R.id.switch_maketop, "field 'switchMaketop'", SwitchCompat.class);
    target.switchNotice = Utils.findRequiredViewAsType(source, R.id.switch_notice, "field 'switchNotice'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.clear_layout, "field 'clearLayout' and method 'onClick'");
    target.clearLayout = Utils.castView(view, R.id.clear_layout, "field 'clearLayout'", RelativeLayout.class);
    clearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.countTxt = Utils.findRequiredViewAsType(source, R.id.count_txt, "field 'countTxt'", TextView.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.headLayout, "field 'headLayout'", LinearLayout.class);
    // The rename control is cast to ImageView, so the layout must use an ImageView, or a subclass
    // of it, for this id.
    view = Utils.findRequiredView(source, R.id.rl_group_name, "field 'rl_group_name' and method 'onClick'");
    target.rl_group_name = Utils.castView(view, R.id.rl_group_name, "field 'rl_group_name'", ImageView.class);
    rlGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // group_qr gets a click listener but no field, so the activity holds no reference to it.
    view = Utils.findRequiredView(source, R.id.group_qr, "method 'onClick'");
    groupQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before this.target is nulled, so the fields can still be
    // cleared through it.
    ChatConfigForGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExitGroup = null;
    target.mRelUsers = null;
    target.headImg = null;
    target.groupNameTxt = null;
    target.switchMaketop = null;
    target.switchNotice = null;
    target.clearLayout = null;
    target.countTxt = null;
    target.headLayout = null;
    target.rl_group_name = null;

    // Listeners are detached only after the fields are nulled; each View field is used once and
    // then dropped.
    exitGroupView.setOnClickListener(null);
    exitGroupView = null;
    clearLayoutView.setOnClickListener(null);
    clearLayoutView = null;
    rlGroupNameView.setOnClickListener(null);
    rlGroupNameView = null;
    groupQrView.setOnClickListener(null);
    groupQrView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
  }
}
