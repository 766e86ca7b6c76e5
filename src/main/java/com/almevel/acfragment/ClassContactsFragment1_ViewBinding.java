/*
 * Copies six views from a ClassContactsFragment1 layout, among them a search field, a list and an
 * empty-state layout, into the fragment's fields, and clears them in unbind. No click handlers are
 * attached, so the binding stores only the fragment. That reference also records whether unbind
 * has already run.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.yhxu.contact.SearchEditText;

/** ButterKnife binding of {@link ClassContactsFragment1}, in the shape of the generated ones. */
public class ClassContactsFragment1_ViewBinding implements butterknife.Unbinder {
  private ClassContactsFragment1 target;

  @UiThread
  public ClassContactsFragment1_ViewBinding(final ClassContactsFragment1 target, android.view.View source) {
    this.target = target;

    // SearchEditText comes from an outside package; the type check passes only if the view under
    // R.id.edit_local is that class or a subclass.
    target.mEditLocal = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_local, "field 'mEditLocal'", SearchEditText.class);
    target.mEmpty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
    target.mListviewSchool = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.listview_school, "field 'mListviewSchool'", ListView.class);
    target.studentCountTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.studentCount_tv, "field 'studentCountTv'", TextView.class);
    target.studentManageTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.studentManage_tv, "field 'studentManageTv'", TextView.class);
    // The field studentCountParent is read from the view whose id is R.id.parent.
    target.studentCountParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.parent, "field 'studentCountParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassContactsFragment1 target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditLocal = null;
    target.mEmpty = null;
    target.mListviewSchool = null;
    target.studentCountTv = null;
    target.studentManageTv = null;
    target.studentCountParent = null;
  }
}
