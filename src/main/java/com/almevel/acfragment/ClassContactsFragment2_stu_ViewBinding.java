/*
 * Fills the expandable list and empty-state layout of a ClassContactsFragment2_stu from its
 * inflated view and nulls both again in unbind, which throws if called twice.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link ClassContactsFragment2_stu}, in the shape of the generated ones. */
public class ClassContactsFragment2_stu_ViewBinding implements butterknife.Unbinder {
  private ClassContactsFragment2_stu target;

  /**
   * Both ids must be present in source with these exact or derived types, or construction throws
   * IllegalStateException.
   */
  @UiThread
  public ClassContactsFragment2_stu_ViewBinding(final ClassContactsFragment2_stu target, android.view.View source) {
    this.target = target;

    target.expListview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.expListview, "field 'expListview'", ExpandableListView.class);
    target.empty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local before nulling it, so the fragment's fields can still be
    // cleared after the binding has dropped it.
    ClassContactsFragment2_stu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expListview = null;
    target.empty = null;
  }
}
