/*
 * Binds four views of a grid cell into WK_ResGridViewAdapter.ViewHolder and nulls them on unbind;
 * the constructor must run before the holder's fields are used, and unbind may run only once.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link WK_ResGridViewAdapter.ViewHolder}, in the shape of the generated ones. */
public class WK_ResGridViewAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  private WK_ResGridViewAdapter.ViewHolder target;

  @UiThread
  public WK_ResGridViewAdapter$ViewHolder_ViewBinding(final WK_ResGridViewAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    // imageView takes the ImageView from R.id.iv_apps_icon, while ivAppsIcon takes the
    // LinearLayout from R.id.ll_apps_icon, so these field names do not follow the id prefixes.
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_apps_icon, "field 'imageView'", ImageView.class);
    target.ivAppsIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_apps_icon, "field 'ivAppsIcon'", LinearLayout.class);
    target.tvAppsName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_apps_name, "field 'tvAppsName'", TextView.class);
    // Lookups throw if the layout lacks an id or holds a different view type.
    target.choosed = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.choosed, "field 'choosed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WK_ResGridViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.ivAppsIcon = null;
    target.tvAppsName = null;
    target.choosed = null;
  }
}
