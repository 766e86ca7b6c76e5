/*
 * Binds the single serial-number text view of a ScantronResultAdapter.ViewHolder from its row and
 * clears it in unbind.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link ScantronResultAdapter.ViewHolder}, in the shape of the generated ones. */
public class ScantronResultAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  private ScantronResultAdapter.ViewHolder target;

  @UiThread
  public ScantronResultAdapter$ViewHolder_ViewBinding(final ScantronResultAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    // The lookup throws during construction if the row has no such id or the view is not a
    // TextView.
    target.subject_serial_number = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.subject_serial_number, "field 'subject_serial_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScantronResultAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed; the second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subject_serial_number = null;
  }
}
