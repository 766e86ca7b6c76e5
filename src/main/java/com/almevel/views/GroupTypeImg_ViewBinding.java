/*
 * Binds GroupTypeImg's groupImg field to the ImageView with id group_img inside a source view, and
 * clears it on unbind. The lookup fails when the view is missing or isn't an ImageView, naming the
 * field in the message. unbind() throws IllegalStateException on a second call, because target is
 * nulled on the first.
 */
package com.almevel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class GroupTypeImg_ViewBinding implements Unbinder {
  private GroupTypeImg target;

  @UiThread
  public GroupTypeImg_ViewBinding(GroupTypeImg target, View source) {
    this.target = target;

    target.groupImg = Utils.findRequiredViewAsType(source, R.id.group_img, "field 'groupImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupTypeImg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupImg = null;
  }
}
