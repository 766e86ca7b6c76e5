/*
 * Binds thirteen annotated fields of ForgotPWDModeChooseActivity to views in the source view. Four
 * of them, the phone, question, QQ and no-way controls, are wired to the activity's onClick(View).
 * Each clickable view is also kept in its own field, so unbind can detach its listener after
 * clearing the activity's fields. All lookups run in the constructor, and unbind may be called
 * only once.
 */
package com.almevel.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class ForgotPWDModeChooseActivity_ViewBinding implements Unbinder {
  private ForgotPWDModeChooseActivity target;

  /**
   * Holds the submit_phone view for unbind; the three fields below do the same for the question,
   * QQ and no-way views.
   */
  private View viewSubmitPhone;

  private View viewSubmitQuestion;

  private View viewQqTv;

  private View viewSubmitNowey;

  @UiThread
  public ForgotPWDModeChooseActivity_ViewBinding(final ForgotPWDModeChooseActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the id is absent or the view is not the
    // expected type.
    target.forgorpwePhone = Utils.findRequiredViewAsType(source, R.id.forgorpwe_phone, "field 'forgorpwePhone'", ImageView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_phone, "field 'submitPhone' and method 'onClick'");
    target.submitPhone = Utils.castView(view, R.id.submit_phone, "field 'submitPhone'", Button.class);
    viewSubmitPhone = view;
    // Passes the tapped view through, so onClick can tell the four controls apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", LinearLayout.class);
    target.forgorpweAnswer = Utils.findRequiredViewAsType(source, R.id.forgorpwe_answer, "field 'forgorpweAnswer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.submit_question, "field 'submitQuestion' and method 'onClick'");
    target.submitQuestion = Utils.castView(view, R.id.submit_question, "field 'submitQuestion'", Button.class);
    viewSubmitQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.questionLayout = Utils.findRequiredViewAsType(source, R.id.question_layout, "field 'questionLayout'", LinearLayout.class);
    target.forgorpweNoway = Utils.findRequiredViewAsType(source, R.id.forgorpwe_noway, "field 'forgorpweNoway'", ImageView.class);
    // qq_tv gets a listener even though updateOptions hides it; a tap on it reaches onClick's
    // qq_tv case, which does nothing.
    view = Utils.findRequiredView(source, R.id.qq_tv, "field 'qqTv' and method 'onClick'");
    target.qqTv = Utils.castView(view, R.id.qq_tv, "field 'qqTv'", TextView.class);
    viewQqTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_nowey, "field 'submitNowey' and method 'onClick'");
    target.submitNowey = Utils.castView(view, R.id.submit_nowey, "field 'submitNowey'", Button.class);
    viewSubmitNowey = view;
    // Debounced like the others, so a rapid second tap on the no-way button is dropped before it
    // can reach onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These remaining lookups are independent of one another, because each reads from the same
    // source view.
    target.nowayLayout = Utils.findRequiredViewAsType(source, R.id.noway_layout, "field 'nowayLayout'", LinearLayout.class);
    target.activityForgotPwdmain = Utils.findRequiredViewAsType(source, R.id.activity_forgot_pwdmain, "field 'activityForgotPwdmain'", LinearLayout.class);
    target.questionTv = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'questionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPWDModeChooseActivity target = this.target;
    // Fails on a second unbind, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgorpwePhone = null;
    target.phoneTv = null;
    target.submitPhone = null;
    target.phoneLayout = null;
    target.forgorpweAnswer = null;
    target.submitQuestion = null;
    target.questionLayout = null;
    target.forgorpweNoway = null;
    target.qqTv = null;
    target.submitNowey = null;
    target.nowayLayout = null;
    target.activityForgotPwdmain = null;
    target.questionTv = null;

    // Listeners are removed through the stored views, because the target's fields were nulled just
    // above.
    viewSubmitPhone.setOnClickListener(null);
    viewSubmitPhone = null;
    viewSubmitQuestion.setOnClickListener(null);
    viewSubmitQuestion = null;
    viewQqTv.setOnClickListener(null);
    viewQqTv = null;
    viewSubmitNowey.setOnClickListener(null);
    viewSubmitNowey = null;
  }
}
