/*
 * Binds the five views of ResChoiceBookActivity. The constructor finds each required view in
 * source by id, casts it to the field's type and assigns it to the target. unbind clears those
 * fields.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.mumuclass.lib_common.view.SemesterTypeView;
import com.almevel.template.R;

public class ResChoiceBookActivity_ViewBinding implements Unbinder {
  private ResChoiceBookActivity target;

  @UiThread
  public ResChoiceBookActivity_ViewBinding(ResChoiceBookActivity target, View source) {
    this.target = target;

    // If a view is missing or has the wrong type, findRequiredViewAsType fails with the quoted
    // field name in its message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.expandListView, "field 'mListView'", ExpandableListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.semesterTypeView = Utils.findRequiredViewAsType(source, R.id.res_choose_semester_type_view, "field 'semesterTypeView'", SemesterTypeView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.yearLayout = Utils.findRequiredViewAsType(source, R.id.year_layout, "field 'yearLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResChoiceBookActivity target = this.target;
    // target is cleared below, so a second unbind call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.title = null;
    target.semesterTypeView = null;
    target.empty = null;
    target.yearLayout = null;
  }
}
