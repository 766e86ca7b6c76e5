/*
 * Connects ChangeGroupNameActivity's views once ButterKnife.bind runs: it finds the save button
 * and the name field in the layout, casts each to its declared type, and sends save-button clicks
 * to the activity's onClick through a debouncing listener. unbind reverses this and may run only
 * once.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.mumuclass.lib_common.view.ContainsEmojiEditText;
import com.almevel.template.R;

public class ChangeGroupNameActivity_ViewBinding implements Unbinder {
  private ChangeGroupNameActivity target;

  /**
   * Kept so unbind can detach the click listener; the target's own field is nulled first.
   */
  private View textbtnView;

  @UiThread
  public ChangeGroupNameActivity_ViewBinding(final ChangeGroupNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.textbtn, "field 'mTextbtn' and method 'onClick'");
    target.mTextbtn = Utils.castView(view, R.id.textbtn, "field 'mTextbtn'", TextView.class);
    textbtnView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so one tap sends one rename request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNewName = Utils.findRequiredViewAsType(source, R.id.et_new_group_name, "field 'mNewName'", ContainsEmojiEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeGroupNameActivity target = this.target;
    // A second unbind finds target already null and throws rather than failing later on
    // textbtnView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextbtn = null;
    target.mNewName = null;

    textbtnView.setOnClickListener(null);
    textbtnView = null;
  }
}
