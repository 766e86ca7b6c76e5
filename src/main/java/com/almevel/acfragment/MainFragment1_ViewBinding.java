/*
 * Binds a recycler list, an image button, an empty-state view with its text, and a title layout of
 * a MainFragment1 into its fields. unbind nulls them again; no clicks are routed.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link MainFragment1}, in the shape of the generated ones. */
public class MainFragment1_ViewBinding implements butterknife.Unbinder {
  private MainFragment1 target;

  /**
   * The RecyclerView type checked is android.support.v7.widget.RecyclerView, so only that class or
   * a subclass passes under R.id.recycler_view.
   */
  @UiThread
  public MainFragment1_ViewBinding(final MainFragment1 target, android.view.View source) {
    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.imageButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageButton, "field 'imageButton'", ImageButton.class);
    // empty is checked only as View, so any widget may carry R.id.empty, while empty_tv must be a
    // TextView.
    target.empty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", View.class);
    target.empty_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    target.titleLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment1 target = this.target;
    // A second unbind throws here before touching the fragment's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imageButton = null;
    target.empty = null;
    target.empty_tv = null;
    target.titleLayout = null;
  }
}
