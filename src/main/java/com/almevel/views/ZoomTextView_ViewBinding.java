/*
 * Binds ZoomTextView's delete and zoomIv handles from the controlView passed in by bindModel.
 * unbind clears both and may be called once.
 */
package com.almevel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class ZoomTextView_ViewBinding implements Unbinder {
  private ZoomTextView target;

  @UiThread
  public ZoomTextView_ViewBinding(ZoomTextView target, View source) {
    this.target = target;

    // Throws, naming the field, when the inflated handle layout lacks the id or the view is not an
    // ImageView.
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.zoomIv = Utils.findRequiredViewAsType(source, R.id.zoom_iv, "field 'zoomIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoomTextView target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.zoomIv = null;
  }
}
