/*
 * Binds TeacherClassContactsActivity's three @BindView fields for ButterKnife and sets them back
 * to null on unbind.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.zhaojin.myviews.MyFragmentLayout_line;

public class TeacherClassContactsActivity_ViewBinding implements Unbinder {
  private TeacherClassContactsActivity target;

  @UiThread
  public TeacherClassContactsActivity_ViewBinding(TeacherClassContactsActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the message
    // names the field.
    target.myFragmentLayouts = Utils.findRequiredViewAsType(source, R.id.myFragmentLayout_contact, "field 'myFragmentLayouts'", MyFragmentLayout_line.class);
    target.mTextbtn = Utils.findRequiredViewAsType(source, R.id.textbtn, "field 'mTextbtn'", TextView.class);
    target.btn_layout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btn_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherClassContactsActivity target = this.target;
    // Unbinding works only once, because target is set to null before the fields; a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myFragmentLayouts = null;
    target.mTextbtn = null;
    target.btn_layout = null;
  }
}
