/*
 * Binds the four @BindView fields of TeacherSetSubjectActivity for ButterKnife and sets them back
 * to null on unbind.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.mumuclass.lib_common.view.SemesterTypeView;
import com.almevel.template.R;

public class TeacherSetSubjectActivity_ViewBinding implements Unbinder {
  private TeacherSetSubjectActivity target;

  @UiThread
  public TeacherSetSubjectActivity_ViewBinding(TeacherSetSubjectActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the message
    // names the field.
    target.setSubjectRb = Utils.findRequiredViewAsType(source, R.id.tea_set_subject_left, "field 'setSubjectRb'", RadioButton.class);
    target.setClassRb = Utils.findRequiredViewAsType(source, R.id.tea_set_subject_right, "field 'setClassRb'", RadioButton.class);
    target.radioGroupGreen = Utils.findRequiredViewAsType(source, R.id.radio_group_title, "field 'radioGroupGreen'", RadioGroup.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.semester_type_view, "field 'mTypeView'", SemesterTypeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherSetSubjectActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setSubjectRb = null;
    target.setClassRb = null;
    target.radioGroupGreen = null;
    target.mTypeView = null;
  }
}
