/*
 * Binds a ResChooseSectionAdapter.ViewHolder's subject name text and content container from one
 * row, and unbind clears both.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link ResChooseSectionAdapter.ViewHolder}, in the shape of the generated ones. */
public class ResChooseSectionAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  private ResChooseSectionAdapter.ViewHolder target;

  @UiThread
  public ResChooseSectionAdapter$ViewHolder_ViewBinding(final ResChooseSectionAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    target.subjectName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subjectName'", TextView.class);
    // The contentlayout field is filled from the LinearLayout with id content; the field and id
    // names differ, and the quoted name in errors is the field's.
    target.contentlayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content, "field 'contentlayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResChooseSectionAdapter.ViewHolder target = this.target;
    // A repeat unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectName = null;
    target.contentlayout = null;
  }
}
