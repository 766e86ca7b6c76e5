/*
 * Binds a friend row's container, head view and name to MyFriendsHolder and clears them on unbind.
 * Each lookup is required, so a layout missing one of these ids, or holding another view type
 * there, throws while binding.
 */
package com.almevel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.almevel.views.HeadView;

/** ButterKnife binding of {@link MyFriendsHolder}, in the shape of the generated ones. */
public class MyFriendsHolder_ViewBinding implements butterknife.Unbinder {
  /**
   * Null once unbind has run; unbind relies on this to throw on a repeated call.
   */
  private MyFriendsHolder target;

  @UiThread
  public MyFriendsHolder_ViewBinding(final MyFriendsHolder target, android.view.View source) {
    this.target = target;

    // The quoted field name is used only in the failure message.
    target.mItemMyfriendsContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_myfriends_container, "field 'mItemMyfriendsContainer'", RelativeLayout.class);
    target.mItemMyfriendsIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_myfriends_icon, "field 'mItemMyfriendsIcon'", HeadView.class);
    target.mItemMyfriendsName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_myfriends_name, "field 'mItemMyfriendsName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFriendsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each bound field so the holder drops its view references.
    target.mItemMyfriendsContainer = null;
    target.mItemMyfriendsIcon = null;
    target.mItemMyfriendsName = null;
  }
}
