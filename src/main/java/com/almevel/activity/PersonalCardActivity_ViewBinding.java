/*
 * Connects PersonalCardActivity's fields to views found by id under source. A missing view, or one
 * of the wrong type, throws with the description string as its message. Each of the five clickable
 * views gets a debounced listener that forwards to target.onClick, and the binding keeps a
 * reference to each of them. unbind uses those references to detach the listeners, then nulls the
 * target's view fields; calling it a second time throws.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.almevel.views.HeadView;

public class PersonalCardActivity_ViewBinding implements Unbinder {
  private PersonalCardActivity target;

  /**
   * Kept only so unbind can remove the click listeners again.
   */
  private View addFriendsClickView;
  private View sendMsgClickView;
  private View delFriendsClickView;
  private View personalHeaderClickView;
  private View peopleDetailsClickView;

  @UiThread
  public PersonalCardActivity_ViewBinding(PersonalCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView checks the type. The description
    // names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_add_friends, "field 'btnAddFriends' and method 'onClick'");
    target.btnAddFriends = Utils.castView(view, R.id.btn_add_friends, "field 'btnAddFriends'", Button.class);
    addFriendsClickView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still pending, which stops repeated taps from firing onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sendMsg, "field 'btnSendMsg' and method 'onClick'");
    target.btnSendMsg = Utils.castView(view, R.id.btn_sendMsg, "field 'btnSendMsg'", Button.class);
    sendMsgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del_friends, "field 'mBtnDelFriends' and method 'onClick'");
    target.mBtnDelFriends = Utils.castView(view, R.id.btn_del_friends, "field 'mBtnDelFriends'", Button.class);
    delFriendsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast; these views have no click handler,
    // so no view reference is kept for them.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.personal_header, "field 'personalHeader' and method 'onClick'");
    target.personalHeader = Utils.castView(view, R.id.personal_header, "field 'personalHeader'", HeadView.class);
    personalHeaderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.personalName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", TextView.class);
    target.mBtn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'mBtn1'", ImageButton.class);
    target.mBottomBtn = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'mBottomBtn'", LinearLayout.class);
    target.mBtnWaitAgree = Utils.findRequiredViewAsType(source, R.id.btn_wait, "field 'mBtnWaitAgree'", Button.class);
    target.schoolNameTv = Utils.findRequiredViewAsType(source, R.id.school_name_text_view, "field 'schoolNameTv'", TextView.class);
    // This id binds only a method, not a field, so just the listener and its view reference are
    // kept.
    view = Utils.findRequiredView(source, R.id.people_details_layout, "method 'onClick'");
    peopleDetailsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCardActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAddFriends = null;
    target.btnSendMsg = null;
    target.mBtnDelFriends = null;
    target.title = null;
    target.add = null;
    target.personalHeader = null;
    target.personalName = null;
    target.mBtn1 = null;
    target.mBottomBtn = null;
    target.mBtnWaitAgree = null;
    target.schoolNameTv = null;

    // Detaching each listener drops the reference to the target held through the anonymous
    // listener, so the views no longer keep the activity alive.
    addFriendsClickView.setOnClickListener(null);
    addFriendsClickView = null;
    sendMsgClickView.setOnClickListener(null);
    sendMsgClickView = null;
    delFriendsClickView.setOnClickListener(null);
    delFriendsClickView = null;
    personalHeaderClickView.setOnClickListener(null);
    personalHeaderClickView = null;
    peopleDetailsClickView.setOnClickListener(null);
    peopleDetailsClickView = null;
  }
}
