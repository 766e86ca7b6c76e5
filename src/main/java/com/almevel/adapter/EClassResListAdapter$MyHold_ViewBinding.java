/*
 * Fills an EClassResListAdapter.MyHold with the five views of one resource row (an image, the
 * name, the load status text, and the study status icon and text) and empties those fields again
 * in unbind. The constructor does all lookups at once, so a row lacking any of the ids fails
 * before the holder is used.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link EClassResListAdapter.MyHold}, in the shape of the generated ones. */
public class EClassResListAdapter$MyHold_ViewBinding implements butterknife.Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind, which makes later unbind calls throw.
   */
  private EClassResListAdapter.MyHold target;

  @UiThread
  public EClassResListAdapter$MyHold_ViewBinding(final EClassResListAdapter.MyHold target, android.view.View source) {
    this.target = target;

    target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.nameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.loadStatusTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.load_status_tv, "field 'loadStatusTv'", TextView.class);
    target.studyStatusIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.study_status_iv, "field 'studyStatusIv'", ImageView.class);
    target.studyStatusTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.study_status_tv, "field 'studyStatusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EClassResListAdapter.MyHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.image = null;
    target.nameTv = null;
    target.loadStatusTv = null;
    target.studyStatusIv = null;
    target.studyStatusTv = null;
  }
}
