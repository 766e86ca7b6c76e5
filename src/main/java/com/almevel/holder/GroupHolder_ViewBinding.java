/*
 * Binds the five views of a group row, icon, name, type image, container and member count, to
 * GroupHolder's fields, and clears them on unbind. Each lookup is required, so a layout without
 * one of these ids, or with a different view type, fails at bind time rather than later.
 */
package com.almevel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.almevel.views.GroupTypeImg;
import com.almevel.views.HeadView;

/** ButterKnife binding of {@link GroupHolder}, in the shape of the generated ones. */
public class GroupHolder_ViewBinding implements butterknife.Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private GroupHolder target;

  @UiThread
  public GroupHolder_ViewBinding(final GroupHolder target, android.view.View source) {
    this.target = target;

    // The quoted field name is only used in the exception message when the view cannot be found or
    // cast.
    target.mItemGroupIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_group_icon, "field 'mItemGroupIcon'", HeadView.class);
    target.mItemGroupName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_group_name, "field 'mItemGroupName'", TextView.class);
    target.gImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.g_img, "field 'gImg'", GroupTypeImg.class);
    target.mNewGroupContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_group_container, "field 'mNewGroupContainer'", LinearLayout.class);
    target.mItemGroupNums = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_group_nums, "field 'mItemGroupNums'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupHolder target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.mItemGroupIcon = null;
    target.mItemGroupName = null;
    target.gImg = null;
    target.mNewGroupContainer = null;
    target.mItemGroupNums = null;
  }
}
