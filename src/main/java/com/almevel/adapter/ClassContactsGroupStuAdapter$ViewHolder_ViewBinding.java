/*
 * Connects a ClassContactsGroupStuAdapter.ViewHolder to the views of one row. The constructor
 * finds the icon, name and owner views inside the source view and stores them in the holder, and
 * unbind sets them back to null. Binding happens once, in the constructor, and unbind may follow
 * at most once.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.almevel.views.HeadView;

/** ButterKnife binding of {@link ClassContactsGroupStuAdapter.ViewHolder}, in the shape of the generated ones. */
public class ClassContactsGroupStuAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  private ClassContactsGroupStuAdapter.ViewHolder target;

  @UiThread
  public ClassContactsGroupStuAdapter$ViewHolder_ViewBinding(final ClassContactsGroupStuAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another type, and the
    // error names the quoted field.
    target.itemIvIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_iv_icon, "field 'itemIvIcon'", HeadView.class);
    target.itemTvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'itemTvName'", TextView.class);
    target.itemTvOwner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_tv_owner, "field 'itemTvOwner'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassContactsGroupStuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIvIcon = null;
    target.itemTvName = null;
    target.itemTvOwner = null;
  }
}
