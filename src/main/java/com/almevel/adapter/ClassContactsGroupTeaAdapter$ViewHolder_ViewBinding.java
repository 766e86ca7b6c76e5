/*
 * Connects a ClassContactsGroupTeaAdapter.ViewHolder to its row, filling the icon and name fields
 * from the source view in the constructor and clearing both in unbind.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.almevel.views.HeadView;

/** ButterKnife binding of {@link ClassContactsGroupTeaAdapter.ViewHolder}, in the shape of the generated ones. */
public class ClassContactsGroupTeaAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the binding as spent.
   */
  private ClassContactsGroupTeaAdapter.ViewHolder target;

  @UiThread
  public ClassContactsGroupTeaAdapter$ViewHolder_ViewBinding(final ClassContactsGroupTeaAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    target.itemIvIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_iv_icon, "field 'itemIvIcon'", HeadView.class);
    target.itemTvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'itemTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassContactsGroupTeaAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind fails the check above with an
    // exception instead of running again.
    this.target = null;

    target.itemIvIcon = null;
    target.itemTvName = null;
  }
}
