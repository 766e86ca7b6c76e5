/*
 * Binds the name TextView of a ChatFileListAdapter.MyHold from a row view as ButterKnife-generated
 * bindings do, throwing if the id is missing or not a TextView. unbind clears the field and
 * rejects a second call with IllegalStateException.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link ChatFileListAdapter.MyHold}, in the shape of the generated ones. */
public class ChatFileListAdapter$MyHold_ViewBinding implements butterknife.Unbinder {
  private ChatFileListAdapter.MyHold target;

  @UiThread
  public ChatFileListAdapter$MyHold_ViewBinding(final ChatFileListAdapter.MyHold target, android.view.View source) {
    this.target = target;

    target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFileListAdapter.MyHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
