/*
 * Connects DialogDownloadAPP's two view fields to views found by id in a source view, and clears
 * them again on unbind. findRequiredViewAsType fails when an id is missing or has the wrong type,
 * using the given field name in its message. unbind() works once only: target is nulled on the
 * first call, so a second call throws IllegalStateException.
 */
package com.almevel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class DialogDownloadAPP_ViewBinding implements Unbinder {
  private DialogDownloadAPP target;

  @UiThread
  public DialogDownloadAPP_ViewBinding(DialogDownloadAPP target, View source) {
    this.target = target;

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDownloadAPP target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what lets a repeated unbind() be detected.
    this.target = null;

    target.tvDesc = null;
    target.progressbar = null;
  }
}
