/*
 * Binds five views of a ChatListAdapter.CustomViewHolder row, the HeadView header and four
 * TextViews, as ButterKnife-generated bindings do. Each lookup throws if its id is absent from
 * source or holds a view of another class. unbind clears all five fields and throws if the binding
 * was already cleared.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.almevel.views.HeadView;

/** ButterKnife binding of {@link ChatListAdapter.CustomViewHolder}, in the shape of the generated ones. */
public class ChatListAdapter$CustomViewHolder_ViewBinding implements butterknife.Unbinder {
  private ChatListAdapter.CustomViewHolder target;

  @UiThread
  public ChatListAdapter$CustomViewHolder_ViewBinding(final ChatListAdapter.CustomViewHolder target, android.view.View source) {
    this.target = target;

    // Field names differ from the ids: header comes from item_img_header and msgCount from
    // item_tv_msg_count, so renaming an id means updating the lookup here.
    target.header = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_img_header, "field 'header'", HeadView.class);
    target.username = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_tv_user_name, "field 'username'", TextView.class);
    target.msg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_tv_msg, "field 'msg'", TextView.class);
    target.time = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_tv_time, "field 'time'", TextView.class);
    target.msgCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_tv_msg_count, "field 'msgCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListAdapter.CustomViewHolder target = this.target;
    // The first unbind nulls target, so a repeated call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.username = null;
    target.msg = null;
    target.time = null;
    target.msgCount = null;
  }
}
