/*
 * Looks up the confirm button of a DeleteGroupMemActivity in the given root view and nulls it
 * again on unbind.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class DeleteGroupMemActivity_ViewBinding implements Unbinder {
  private DeleteGroupMemActivity target;

  @UiThread
  public DeleteGroupMemActivity_ViewBinding(DeleteGroupMemActivity target, View source) {
    this.target = target;

    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteGroupMemActivity target = this.target;
    // The target reference is cleared on the first unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSure = null;
  }
}
