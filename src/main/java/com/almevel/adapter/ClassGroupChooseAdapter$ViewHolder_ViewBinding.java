/*
 * Binds a ClassGroupChooseAdapter.ViewHolder's icon, name and check box to the views of one row,
 * and unbind releases them so the holder no longer references the row.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.almevel.views.HeadView;

/** ButterKnife binding of {@link ClassGroupChooseAdapter.ViewHolder}, in the shape of the generated ones. */
public class ClassGroupChooseAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  private ClassGroupChooseAdapter.ViewHolder target;

  @UiThread
  public ClassGroupChooseAdapter$ViewHolder_ViewBinding(final ClassGroupChooseAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    // A missing id, or a view of another type, stops binding with an exception that names the
    // field in quotes.
    target.itemIvIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_iv_icon, "field 'itemIvIcon'", HeadView.class);
    target.itemTvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'itemTvName'", TextView.class);
    target.checkbox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassGroupChooseAdapter.ViewHolder target = this.target;
    // Only the first unbind gets past this check; later calls throw because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIvIcon = null;
    target.itemTvName = null;
    target.checkbox = null;
  }
}
