/*
 * Connects the ranking activity to its layout: the constructor finds the list and empty views by
 * id. unbind sets both fields back to null.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class ClassRankActivity_ViewBinding implements Unbinder {
  private ClassRankActivity target;

  @UiThread
  public ClassRankActivity_ViewBinding(ClassRankActivity target, View source) {
    this.target = target;

    target.lv_rank_class = Utils.findRequiredViewAsType(source, R.id.lv_rank_class, "field 'lv_rank_class'", ListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassRankActivity target = this.target;
    // unbind may run once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_rank_class = null;
    target.empty = null;
  }
}
