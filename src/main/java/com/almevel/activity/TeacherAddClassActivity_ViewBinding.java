/*
 * Connects TeacherAddClassActivity's view fields and click handler to views found under a root
 * view. The constructor looks up each required view, assigns the six fields and routes clicks on
 * the confirm button and the four row containers to target.onClick through debouncing listeners.
 * unbind reverses this by clearing the fields and detaching the listeners; a second call throws
 * IllegalStateException.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class TeacherAddClassActivity_ViewBinding implements Unbinder {
  private TeacherAddClassActivity target;

  /**
   * Click-source views kept only so unbind can remove their listeners.
   */
  private View addYesBtView;

  private View addGradeLlView;

  private View addClassLlView;

  private View addSubjectLlView;

  private View addBookLlView;

  @UiThread
  public TeacherAddClassActivity_ViewBinding(final TeacherAddClassActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes the lookup fail; the quoted string names the
    // field for that error message.
    target.addGradeTv = Utils.findRequiredViewAsType(source, R.id.add_grade_tv, "field 'addGradeTv'", TextView.class);
    target.addClassTv = Utils.findRequiredViewAsType(source, R.id.add_class_tv, "field 'addClassTv'", TextView.class);
    target.addSubjectTv = Utils.findRequiredViewAsType(source, R.id.add_subject_tv, "field 'addSubjectTv'", TextView.class);
    target.addBookTv = Utils.findRequiredViewAsType(source, R.id.add_book_tv, "field 'addBookTv'", TextView.class);
    target.current_year_tv = Utils.findRequiredViewAsType(source, R.id.current_year_tv, "field 'current_year_tv'", TextView.class);
    // The confirm button is both a bound field and a click source, so it is looked up once and
    // then cast to Button.
    view = Utils.findRequiredView(source, R.id.add_yes_bt, "field 'addYesBt' and method 'onClick'");
    target.addYesBt = Utils.castView(view, R.id.add_yes_bt, "field 'addYesBt'", Button.class);
    addYesBtView = view;
    // The debouncing listener ignores a click that arrives while the previous one is still being
    // handled, so a quick double tap cannot start two requests from onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_grade_ll, "method 'onClick'");
    addGradeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_class_ll, "method 'onClick'");
    addClassLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_subject_ll, "method 'onClick'");
    addSubjectLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_book_ll, "method 'onClick'");
    addBookLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherAddClassActivity target = this.target;
    // A null target means the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addGradeTv = null;
    target.addClassTv = null;
    target.addSubjectTv = null;
    target.addBookTv = null;
    target.current_year_tv = null;
    target.addYesBt = null;

    // Listeners are detached before the references are dropped, so later clicks no longer reach
    // the activity.
    addYesBtView.setOnClickListener(null);
    addYesBtView = null;
    addGradeLlView.setOnClickListener(null);
    addGradeLlView = null;
    addClassLlView.setOnClickListener(null);
    addClassLlView = null;
    addSubjectLlView.setOnClickListener(null);
    addSubjectLlView = null;
    addBookLlView.setOnClickListener(null);
    addBookLlView = null;
  }
}
