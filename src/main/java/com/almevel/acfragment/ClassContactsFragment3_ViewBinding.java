/*
 * Binds ClassContactsFragment3's annotated fields for ButterKnife: the constructor looks up each
 * required view in the inflated layout by id and assigns it to the fragment, and unbind later
 * nulls those fields. The fragment must be bound before its fields are used and unbound at most
 * once per binding.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.yhxu.contact.SearchEditText;

public class ClassContactsFragment3_ViewBinding implements Unbinder {
  private ClassContactsFragment3 target;

  @UiThread
  public ClassContactsFragment3_ViewBinding(ClassContactsFragment3 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the field description string goes into that error message.
    target.mListviewSchool = Utils.findRequiredViewAsType(source, R.id.listview_school, "field 'mListviewSchool'", ListView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
    target.mEditLocal = Utils.findRequiredViewAsType(source, R.id.edit_local, "field 'mEditLocal'", SearchEditText.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", FrameLayout.class);
    target.studentCountTv = Utils.findRequiredViewAsType(source, R.id.studentCount_tv, "field 'studentCountTv'", TextView.class);
    target.studentCountParent = Utils.findRequiredViewAsType(source, R.id.student_count_parent, "field 'studentCountParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassContactsFragment3 target = this.target;
    // A second unbind on the same binding hits this check, since target was cleared the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.mListviewSchool = null;
    target.mEmpty = null;
    target.mEditLocal = null;
    target.searchView = null;
    target.studentCountTv = null;
    target.studentCountParent = null;
  }
}
