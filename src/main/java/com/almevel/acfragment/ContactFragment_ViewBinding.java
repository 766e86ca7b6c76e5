/*
 * Gives the friends and groups views of a ContactFragment layout debounced click listeners, and
 * both forward the tapped view to the fragment's single onClick. Unlike the other bindings, it
 * writes no fields into the fragment. The two stored views are therefore its only handles for
 * detaching the listeners later.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link ContactFragment}, in the shape of the generated ones. */
public class ContactFragment_ViewBinding implements butterknife.Unbinder {
  private ContactFragment target;

  private android.view.View rbFriendsView;

  private android.view.View rbGroupsView;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, android.view.View source) {
    this.target = target;

    android.view.View view;
    // findRequiredView does no type check, so rb_friends and rb_groups may be any kind of View.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rb_friends, "method 'onClick'");
    rbFriendsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rb_groups, "method 'onClick'");
    rbGroupsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * With no fragment fields to clear, this only guards against a repeat call and removes both
   * listeners, which drops their captured reference to the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    rbFriendsView.setOnClickListener(null);
    rbFriendsView = null;
    rbGroupsView.setOnClickListener(null);
    rbGroupsView = null;
  }
}
