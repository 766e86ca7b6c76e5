/*
 * Links ForgotPWDMainActivity's nameEdit and submitBtn fields to views in the source view and
 * forwards submit_btn taps to the activity's onClick. unbind clears both fields and detaches the
 * listener, and it can run only once.
 */
package com.almevel.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class ForgotPWDMainActivity_ViewBinding implements Unbinder {
  private ForgotPWDMainActivity target;

  private View viewSubmitBtn;

  @UiThread
  public ForgotPWDMainActivity_ViewBinding(final ForgotPWDMainActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when name_edit is missing from the source view or is not an
    // EditText.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    // The button view is kept so unbind can detach the listener after nulling the activity's
    // field.
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPWDMainActivity target = this.target;
    // Guards against a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.submitBtn = null;

    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
