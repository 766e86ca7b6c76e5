/*
 * Ties a BandUserFragment to its layout. Two EditTexts and the confirm Button are copied into the
 * fragment's fields, and a debounced listener on that same button forwards taps to the fragment's
 * onClick. unbind clears the fields, removes the listener and throws on a repeat call.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.almevel.template.R;

/** ButterKnife binding of {@link BandUserFragment}, in the shape of the generated ones. */
public class BandUserFragment_ViewBinding implements butterknife.Unbinder {
  private BandUserFragment target;

  /**
   * Kept apart from target.confirm, which unbind sets to null before the listener is removed.
   */
  private android.view.View confirmView;

  /**
   * Runs on the main thread; a missing id or wrong widget type in source aborts construction with
   * IllegalStateException.
   */
  @UiThread
  public BandUserFragment_ViewBinding(final BandUserFragment target, android.view.View source) {
    this.target = target;

    android.view.View view;
    target.userEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.user_et, "field 'userEt'", EditText.class);
    target.passwordEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.confirm = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    confirmView = view;
    // The debouncing listener drops taps that arrive before its re-enable, posted to the main
    // thread, has run; only a tap that passes reaches doClick.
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
    BandUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEt = null;
    target.passwordEt = null;
    target.confirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
