/*
 * Wires the views of WK_ImageSelectActivity1. The constructor finds the two radio buttons, the
 * fragment frame, the submit button and the radio group by id and stores them in the activity's
 * fields. unbind sets those fields back to null.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class WK_ImageSelectActivity1_ViewBinding implements Unbinder {
  private WK_ImageSelectActivity1 target;

  @UiThread
  public WK_ImageSelectActivity1_ViewBinding(WK_ImageSelectActivity1 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class.
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_title, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WK_ImageSelectActivity1 target = this.target;
    // A second unbind call fails here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radio1 = null;
    target.radio2 = null;
    target.frameLayout = null;
    target.submitBtn = null;
    target.mRadioGroup = null;
  }
}
