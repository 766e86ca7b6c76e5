/*
 * Binds five views of an item view into TeacherSetSubjectAdapter.ViewHolder, each id named like
 * its field, and nulls them on unbind. Construction must come before the holder reads its fields,
 * and unbind may run only once, because it clears target and a second call throws.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link TeacherSetSubjectAdapter.ViewHolder}, in the shape of the generated ones. */
public class TeacherSetSubjectAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  private TeacherSetSubjectAdapter.ViewHolder target;

  @UiThread
  public TeacherSetSubjectAdapter$ViewHolder_ViewBinding(final TeacherSetSubjectAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, so the layout and the
    // holder must change together.
    target.subjectNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.subjectNameTv, "field 'subjectNameTv'", TextView.class);
    target.mustTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mustTv, "field 'mustTv'", TextView.class);
    target.versionNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.versionNameTv, "field 'versionNameTv'", TextView.class);
    target.setSubjectTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.setSubjectTv, "field 'setSubjectTv'", TextView.class);
    // deleteTv is typed as ImageButton, not TextView.
    target.deleteTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.deleteTv, "field 'deleteTv'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherSetSubjectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets the null check above catch a repeated unbind.
    this.target = null;

    target.subjectNameTv = null;
    target.mustTv = null;
    target.versionNameTv = null;
    target.setSubjectTv = null;
    target.deleteTv = null;
  }
}
