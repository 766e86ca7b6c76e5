/*
 * Wires the password-change screen's views to its activity. The constructor looks up three
 * EditText fields and a confirm Button in the given root view, and routes clicks on confirm to the
 * activity's onClick. Later, unbind clears those fields and removes the listener. The constructor
 * must run before unbind, and unbind may succeed only once.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class ConfigChangePWDActivity_ViewBinding implements Unbinder {
  private ConfigChangePWDActivity target;

  /**
   * Kept so unbind can still detach the click listener from the same view after the activity's
   * confirm field has been nulled.
   */
  private View viewConfirm;

  @UiThread
  public ConfigChangePWDActivity_ViewBinding(final ConfigChangePWDActivity target, View source) {
    this.target = target;

    View view;
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.oldPassword, "field 'oldPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.newPassword, "field 'newPassword'", EditText.class);
    target.rePassword = Utils.findRequiredViewAsType(source, R.id.rePassword, "field 'rePassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigChangePWDActivity target = this.target;
    // A second unbind finds target already null and fails here instead of touching the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPassword = null;
    target.newPassword = null;
    target.rePassword = null;
    target.confirm = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
