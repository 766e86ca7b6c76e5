/*
 * Binds the two views of a share-class row to SelectShareClassDialog.ViewHolder and clears them
 * again on unbind, in the same pattern as the other binding classes.
 */
package com.almevel.comment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link SelectShareClassDialog.ViewHolder}, in the shape of the generated ones. */
public class SelectShareClassDialog$ViewHolder_ViewBinding implements butterknife.Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards, which is how a second unbind is
   * detected.
   */
  private SelectShareClassDialog.ViewHolder target;

  @UiThread
  public SelectShareClassDialog$ViewHolder_ViewBinding(final SelectShareClassDialog.ViewHolder target, android.view.View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or has another view type, and
    // the quoted field name goes into that message.
    target.nameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.checkbox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectShareClassDialog.ViewHolder target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.checkbox = null;
  }
}
