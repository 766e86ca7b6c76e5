/*
 * Connects a BandPhoneFragment to its inflated layout. The constructor finds seven views by id and
 * writes them straight into the fragment's fields. It then gives the send and submit buttons
 * debounced click listeners, and both call the fragment's onClick with the tapped view. unbind
 * undoes both steps and can succeed only once per instance.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.almevel.template.R;

/** ButterKnife binding of {@link BandPhoneFragment}, in the shape of the generated ones. */
public class BandPhoneFragment_ViewBinding implements butterknife.Unbinder {
  private BandPhoneFragment target;

  /**
   * Own reference to the send button, needed because unbind nulls target.sendBt before it detaches
   * the listener.
   */
  private android.view.View sendBtView;

  private android.view.View submitBtView;

  /**
   * Must be called on the main thread with the already inflated root. Each lookup throws
   * IllegalStateException when its id is absent or the view has another type, and the quoted
   * description names the field in that message.
   */
  @UiThread
  public BandPhoneFragment_ViewBinding(final BandPhoneFragment target, android.view.View source) {
    this.target = target;

    android.view.View view;
    target.identityRg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.identity_rg, "field 'identityRg'", RadioGroup.class);
    target.phoneEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.numberEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.number_et, "field 'numberEt'", EditText.class);
    target.sendBt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_bt, "field 'sendBt'", Button.class);
    target.newpasswordEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.newpassword_et, "field 'newpasswordEt'", EditText.class);
    target.rePasswordEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.re_password_et, "field 'rePasswordEt'", EditText.class);
    target.submitBt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.submit_bt, "field 'submitBt'", Button.class);
    // R.id.send_bt is looked up again for the click binding and yields the same Button just stored
    // in target.sendBt.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.send_bt, "method 'onClick'");
    sendBtView = view;
    // The anonymous listener captures target, which is why unbind has to remove it from the view.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.submit_bt, "method 'onClick'");
    submitBtView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BandPhoneFragment target = this.target;
    // this.target is nulled right after this check, so a second unbind throws here instead of
    // reaching the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.identityRg = null;
    target.phoneEt = null;
    target.numberEt = null;
    target.sendBt = null;
    target.newpasswordEt = null;
    target.rePasswordEt = null;
    target.submitBt = null;

    sendBtView.setOnClickListener(null);
    sendBtView = null;
    submitBtView.setOnClickListener(null);
    submitBtView = null;
  }
}
