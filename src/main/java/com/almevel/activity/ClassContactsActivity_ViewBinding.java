/*
 * Connects the contacts activity to its layout: the constructor finds the two views by id and
 * stores them in the activity's fields. unbind clears those fields.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.zhaojin.myviews.MyFragmentLayout_line;

public class ClassContactsActivity_ViewBinding implements Unbinder {
  private ClassContactsActivity target;

  @UiThread
  public ClassContactsActivity_ViewBinding(ClassContactsActivity target, View source) {
    this.target = target;

    target.myFragmentLayouts = Utils.findRequiredViewAsType(source, R.id.myFragmentLayouts, "field 'myFragmentLayouts'", MyFragmentLayout_line.class);
    target.mTextbtn = Utils.findRequiredViewAsType(source, R.id.textbtn, "field 'mTextbtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassContactsActivity target = this.target;
    // unbind works once only; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myFragmentLayouts = null;
    target.mTextbtn = null;
  }
}
