/*
 * Binds a NewFriendMsgAdapter.MyNewFriendHolder to one friend-request row, filling the header,
 * username, msg, add button and textView fields from the source view, and clears all five in
 * unbind. The lookups all happen in the constructor, so the holder is complete as soon as the
 * binding exists.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.almevel.views.HeadView;

/** ButterKnife binding of {@link NewFriendMsgAdapter.MyNewFriendHolder}, in the shape of the generated ones. */
public class NewFriendMsgAdapter$MyNewFriendHolder_ViewBinding implements butterknife.Unbinder {
  private NewFriendMsgAdapter.MyNewFriendHolder target;

  @UiThread
  public NewFriendMsgAdapter$MyNewFriendHolder_ViewBinding(final NewFriendMsgAdapter.MyNewFriendHolder target, android.view.View source) {
    this.target = target;

    target.header = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", HeadView.class);
    target.username = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.msg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    // The add view must be a Button in the layout; any other type makes this lookup throw.
    target.add = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", Button.class);
    target.textView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendMsgAdapter.MyNewFriendHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a repeated unbind throw.
    this.target = null;

    target.header = null;
    target.username = null;
    target.msg = null;
    target.add = null;
    target.textView = null;
  }
}
