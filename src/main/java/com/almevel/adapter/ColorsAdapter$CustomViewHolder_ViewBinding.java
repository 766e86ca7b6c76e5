/*
 * Binds the single color view of a ColorsAdapter.CustomViewHolder from its row in the constructor
 * and clears it in unbind.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link ColorsAdapter.CustomViewHolder}, in the shape of the generated ones. */
public class ColorsAdapter$CustomViewHolder_ViewBinding implements butterknife.Unbinder {
  private ColorsAdapter.CustomViewHolder target;

  @UiThread
  public ColorsAdapter$CustomViewHolder_ViewBinding(final ColorsAdapter.CustomViewHolder target, android.view.View source) {
    this.target = target;

    // The view is fetched as a plain View, so any view type with this id is accepted; only a
    // missing id throws.
    target.colorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.colorView, "field 'colorView'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorsAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws because target is cleared here.
    this.target = null;

    target.colorView = null;
  }
}
