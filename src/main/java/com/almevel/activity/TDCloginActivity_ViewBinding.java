/*
 * Wires TDCloginActivity's views. The constructor finds login_yes, login_no and user_icon in
 * source and casts them into the target's fields. Both buttons get a listener that forwards to
 * target.onClick. unbind reverses this, clearing the fields, the listeners and the target
 * reference, and throws if the bindings were already cleared.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.almevel.views.HeadView;

public class TDCloginActivity_ViewBinding implements Unbinder {
  private TDCloginActivity target;

  /**
   * Kept separately from the target's fields so that unbind can still remove the listener after
   * those fields are set to null.
   */
  private View loginYesView;

  private View loginNoView;

  @UiThread
  public TDCloginActivity_ViewBinding(TDCloginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_yes, "field 'loginYes' and method 'onClick'");
    target.loginYes = Utils.castView(view, R.id.login_yes, "field 'loginYes'", TextView.class);
    loginYesView = view;
    // Clicks go through ButterKnife's DebouncingOnClickListener, which suppresses rapid repeat
    // clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_no, "field 'loginNo' and method 'onClick'");
    target.loginNo = Utils.castView(view, R.id.login_no, "field 'loginNo'", Button.class);
    loginNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", HeadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TDCloginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginYes = null;
    target.loginNo = null;
    target.userIcon = null;

    // Removing the listeners stops the views from calling back into the released activity.
    loginYesView.setOnClickListener(null);
    loginYesView = null;
    loginNoView.setOnClickListener(null);
    loginNoView = null;
  }
}
