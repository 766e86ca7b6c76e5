/*
 * Connects the phone-change activity to its layout. The constructor assigns two EditText fields,
 * two Buttons and two TextViews from the root view. Clicks on both buttons go to the single
 * onClick, which tells them apart by view id. unbind, allowed once, nulls those fields and
 * detaches both listeners.
 */
package com.almevel.activity;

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

public class ConfigChangePhoneActivity_ViewBinding implements Unbinder {
  private ConfigChangePhoneActivity target;

  /**
   * The two clickable views are held here so that unbind can remove their listeners after the
   * activity's own fields are cleared.
   */
  private View viewSendBt;

  private View viewSubmitBt;

  @UiThread
  public ConfigChangePhoneActivity_ViewBinding(final ConfigChangePhoneActivity target,
      View source) {
    this.target = target;

    View view;
    target.newPhone = Utils.findRequiredViewAsType(source, R.id.new_phone, "field 'newPhone'", EditText.class);
    target.number_et = Utils.findRequiredViewAsType(source, R.id.number, "field 'number_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_bt, "field 'sendBt' and method 'onClick'");
    target.sendBt = Utils.castView(view, R.id.send_bt, "field 'sendBt'", Button.class);
    viewSendBt = view;
    // The debouncing listener ignores repeated taps in quick succession, so a double tap on send
    // does not fire two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_bt, "field 'submitBt' and method 'onClick'");
    target.submitBt = Utils.castView(view, R.id.submit_bt, "field 'submitBt'", Button.class);
    viewSubmitBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.oldPhone = Utils.findRequiredViewAsType(source, R.id.old_phone, "field 'oldPhone'", TextView.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigChangePhoneActivity target = this.target;
    // A repeated unbind fails fast instead of dereferencing view fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPhone = null;
    target.number_et = null;
    target.sendBt = null;
    target.submitBt = null;
    target.oldPhone = null;
    target.textview = null;

    // Listeners are removed through the retained references, since the activity's fields were
    // nulled just above.
    viewSendBt.setOnClickListener(null);
    viewSendBt = null;
    viewSubmitBt.setOnClickListener(null);
    viewSubmitBt = null;
  }
}
