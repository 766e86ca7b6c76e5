/*
 * Connects ForgotPWDChangeActivity's annotated fields to views found in the source view and routes
 * taps on submit_btn to the activity's onClick. The constructor does all lookups and listener
 * setup. unbind reverses it once, clearing the target's fields and the stored button's listener.
 */
package com.almevel.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class ForgotPWDChangeActivity_ViewBinding implements Unbinder {
  private ForgotPWDChangeActivity target;

  private View viewSubmitBtn;

  @UiThread
  public ForgotPWDChangeActivity_ViewBinding(final ForgotPWDChangeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the id is absent from the source view or
    // the view has a different type.
    target.useridTv = Utils.findRequiredViewAsType(source, R.id.userid_tv, "field 'useridTv'", TextView.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'pwdEdit'", EditText.class);
    target.pwd2Edit = Utils.findRequiredViewAsType(source, R.id.pwd2_edit, "field 'pwd2Edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    // The button view is kept here so unbind can still remove its listener after the target's
    // submitBtn field has been cleared.
    viewSubmitBtn = view;
    // The debouncing listener drops a tap that comes before the previous one has been handled,
    // which stops a quick double tap from submitting twice.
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
    ForgotPWDChangeActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useridTv = null;
    target.pwdEdit = null;
    target.pwd2Edit = null;
    target.submitBtn = null;

    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
