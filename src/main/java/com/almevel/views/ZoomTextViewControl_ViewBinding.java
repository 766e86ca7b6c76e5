/*
 * Binds ZoomTextViewControl's @BindView fields when ButterKnife.bind runs with a source view. The
 * constructor looks up each of the three views in source and assigns it to its field. unbind sets
 * them back to null and may be called once.
 */
package com.almevel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class ZoomTextViewControl_ViewBinding implements Unbinder {
  private ZoomTextViewControl target;

  @UiThread
  public ZoomTextViewControl_ViewBinding(ZoomTextViewControl target, View source) {
    this.target = target;

    // Throws when the id is missing from source or the view has another type; the message names
    // the field.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoomTextViewControl target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the control no longer holds its views.
    target.editText = null;
    target.recyclerView = null;
    target.seekBar = null;
  }
}
