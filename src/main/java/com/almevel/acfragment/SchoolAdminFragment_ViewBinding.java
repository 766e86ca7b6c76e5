/*
 * Binds the list_contacts ListView of a SchoolAdminFragment layout into its mListContacts field
 * and nulls it on unbind; calling unbind twice throws IllegalStateException.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ListView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link SchoolAdminFragment}, in the shape of the generated ones. */
public class SchoolAdminFragment_ViewBinding implements butterknife.Unbinder {
  private SchoolAdminFragment target;

  @UiThread
  public SchoolAdminFragment_ViewBinding(final SchoolAdminFragment target, android.view.View source) {
    this.target = target;

    // A missing list_contacts id, or a view there that is not a ListView, makes the constructor
    // throw IllegalStateException naming mListContacts.
    target.mListContacts = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_contacts, "field 'mListContacts'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolAdminFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListContacts = null;
  }
}
