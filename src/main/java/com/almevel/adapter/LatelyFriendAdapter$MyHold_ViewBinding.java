/*
 * Binds a LatelyFriendAdapter.MyHold's icon, name and mVLine view from one row in the constructor,
 * and releases all three in unbind, which may run only once.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.almevel.views.HeadView;

/** ButterKnife binding of {@link LatelyFriendAdapter.MyHold}, in the shape of the generated ones. */
public class LatelyFriendAdapter$MyHold_ViewBinding implements butterknife.Unbinder {
  private LatelyFriendAdapter.MyHold target;

  @UiThread
  public LatelyFriendAdapter$MyHold_ViewBinding(final LatelyFriendAdapter.MyHold target, android.view.View source) {
    this.target = target;

    target.itemMyfriendsIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_myfriends_icon, "field 'itemMyfriendsIcon'", HeadView.class);
    target.itemMyfriendsName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_myfriends_name, "field 'itemMyfriendsName'", TextView.class);
    // mVLine is looked up as a plain View, so only a missing id can make it fail; the icon and
    // name also fail on a wrong type.
    target.mVLine = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.m_v_line, "field 'mVLine'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatelyFriendAdapter.MyHold target = this.target;
    // A cleared target means unbind already ran, so this second call is rejected with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMyfriendsIcon = null;
    target.itemMyfriendsName = null;
    target.mVLine = null;
  }
}
