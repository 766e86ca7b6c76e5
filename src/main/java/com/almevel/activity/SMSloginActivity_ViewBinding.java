/*
 * Wires SMSloginActivity's views and clicks from a source view. It fills the two edit-text fields
 * and the submit button field. Clicks on the submit and send buttons go to the activity's single
 * onClick through debouncing listeners. unbind clears those fields and listeners again.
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

public class SMSloginActivity_ViewBinding implements Unbinder {
  private SMSloginActivity target;

  private View submitBtView;

  /**
   * The send button has no field on the target and is looked up only for its click handler, so
   * this reference is what unbind needs to remove its listener.
   */
  private View sendBtView;

  @UiThread
  public SMSloginActivity_ViewBinding(final SMSloginActivity target, View source) {
    this.target = target;

    View view;
    target.newPhone = Utils.findRequiredViewAsType(source, R.id.new_phone, "field 'newPhone'", EditText.class);
    target.number_et = Utils.findRequiredViewAsType(source, R.id.number, "field 'number_et'", EditText.class);
    // One view is both the submitBt field and a click source, so it is found once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.submit_bt, "field 'submitBt' and method 'onClick'");
    target.submitBt = Utils.castView(view, R.id.submit_bt, "field 'submitBt'", Button.class);
    submitBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_bt, "method 'onClick'");
    sendBtView = view;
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
    SMSloginActivity target = this.target;
    // unbind nulls target below, so a second call lands here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPhone = null;
    target.number_et = null;
    target.submitBt = null;

    submitBtView.setOnClickListener(null);
    submitBtView = null;
    sendBtView.setOnClickListener(null);
    sendBtView = null;
  }
}
