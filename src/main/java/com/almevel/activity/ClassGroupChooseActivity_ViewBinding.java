/*
 * Connects the group-picker activity to its layout: the constructor finds four views and wires the
 * submit view's clicks to the activity's onClick. unbind clears the fields and detaches that
 * listener.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class ClassGroupChooseActivity_ViewBinding implements Unbinder {
  private ClassGroupChooseActivity target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View submitView;

  @UiThread
  public ClassGroupChooseActivity_ViewBinding(final ClassGroupChooseActivity target,
      View source) {
    this.target = target;

    View view;
    target.expListview = Utils.findRequiredViewAsType(source, R.id.exp_listview, "field 'expListview'", ExpandableListView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", RelativeLayout.class);
    submitView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so a
    // quick double tap on submit calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassGroupChooseActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expListview = null;
    target.empty = null;
    target.count = null;
    target.submit = null;

    // Removing the listener drops its reference to the activity held by the submit view.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
