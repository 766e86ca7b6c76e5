/*
 * Binds MyFriendsActivity's list, scan button and empty view by id and routes scan-button clicks
 * to OnClick through a debouncing listener. unbind nulls those fields and detaches the listener,
 * and it throws if called twice.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class MyFriendsActivity_ViewBinding implements Unbinder {
  private MyFriendsActivity target;

  private View viewBtn1;

  @UiThread
  public MyFriendsActivity_ViewBinding(final MyFriendsActivity target, View source) {
    this.target = target;

    View view;
    target.mMyFriendsListView = Utils.findRequiredViewAsType(source, R.id.myFriends_listView, "field 'mMyFriendsListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn1, "field 'mBtn1' and method 'OnClick'");
    target.mBtn1 = Utils.castView(view, R.id.btn1, "field 'mBtn1'", ImageButton.class);
    // Kept so unbind can remove the click listener.
    viewBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFriendsActivity target = this.target;
    // The first unbind nulls target, so a repeated call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyFriendsListView = null;
    target.mBtn1 = null;
    target.mEmpty = null;

    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
  }
}
