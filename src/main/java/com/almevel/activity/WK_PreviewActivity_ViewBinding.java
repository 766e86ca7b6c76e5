/*
 * Binds the preview activity's confirm text view by id, with no click handling. unbind clears that
 * one field once and throws if called again.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class WK_PreviewActivity_ViewBinding implements Unbinder {
  private WK_PreviewActivity target;

  @UiThread
  public WK_PreviewActivity_ViewBinding(WK_PreviewActivity target, View source) {
    this.target = target;

    // The click listener for this view is set in the activity's init, not here.
    target.textbtn = Utils.findRequiredViewAsType(source, R.id.textbtn, "field 'textbtn'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WK_PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textbtn = null;
  }
}
