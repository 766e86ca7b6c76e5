/*
 * Binds a MainHomeClassAdapter.ViewHolder's name and count text views from one row and clears them
 * in unbind.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link MainHomeClassAdapter.ViewHolder}, in the shape of the generated ones. */
public class MainHomeClassAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  private MainHomeClassAdapter.ViewHolder target;

  @UiThread
  public MainHomeClassAdapter$ViewHolder_ViewBinding(final MainHomeClassAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    // Both lookups run in the constructor and throw if the row lacks the id or holds a
    // non-TextView there, naming the field.
    target.nameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.countTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeClassAdapter.ViewHolder target = this.target;
    // Because target is nulled right after this check, calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.countTv = null;
  }
}
