/*
 * Binds the single subject_serial_number TextView of an AnswerResultAdapter.ViewHolder from a row
 * view as ButterKnife-generated bindings do. The lookup throws if the view is missing or of
 * another type, and unbind clears the field, throwing when called a second time.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link AnswerResultAdapter.ViewHolder}, in the shape of the generated ones. */
public class AnswerResultAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  private AnswerResultAdapter.ViewHolder target;

  @UiThread
  public AnswerResultAdapter$ViewHolder_ViewBinding(final AnswerResultAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    target.subject_serial_number = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.subject_serial_number, "field 'subject_serial_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subject_serial_number = null;
  }
}
