/*
 * Wires SchoolDetailsAdapter.ViewHolder's two TextView fields to views found in an item view and
 * clears them on unbind; the constructor must run before the holder reads those fields.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link SchoolDetailsAdapter.ViewHolder}, in the shape of the generated ones. */
public class SchoolDetailsAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  private SchoolDetailsAdapter.ViewHolder target;

  @UiThread
  public SchoolDetailsAdapter$ViewHolder_ViewBinding(final SchoolDetailsAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    // Throws if source lacks the id or the view found there is not a TextView.
    target.personGrade = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.personGrade, "field 'personGrade'", TextView.class);
    target.personSchoolName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.personSchoolName, "field 'personSchoolName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolDetailsAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personGrade = null;
    target.personSchoolName = null;
  }
}
