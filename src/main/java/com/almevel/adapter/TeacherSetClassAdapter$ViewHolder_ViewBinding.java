/*
 * Looks up four views in an item view and stores them in TeacherSetClassAdapter.ViewHolder, then
 * nulls them on unbind so the holder no longer references those views. The target field is the
 * only state, and the first unbind empties it.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link TeacherSetClassAdapter.ViewHolder}, in the shape of the generated ones. */
public class TeacherSetClassAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  private TeacherSetClassAdapter.ViewHolder target;

  @UiThread
  public TeacherSetClassAdapter$ViewHolder_ViewBinding(final TeacherSetClassAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    // Each lookup throws when source lacks the id or the view found has another type.
    target.classNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.className, "field 'classNameTv'", TextView.class);
    target.versionNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.version_Name, "field 'versionNameTv'", TextView.class);
    target.mustTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.must, "field 'mustTv'", TextView.class);
    // deleteTv is cast to ImageButton, so the delete view in the layout must be one.
    target.deleteTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.delete, "field 'deleteTv'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherSetClassAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classNameTv = null;
    target.versionNameTv = null;
    target.mustTv = null;
    target.deleteTv = null;
  }
}
