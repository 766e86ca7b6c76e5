/*
 * Binds the directory selector, pull-to-refresh grid and empty-state layout of an
 * ImageSelectFragment2 into its fields and nulls them in unbind; no click handlers are set up.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.RelativeLayout;
import butterknife.ButterKnife;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.almevel.template.R;

/** ButterKnife binding of {@link ImageSelectFragment2}, in the shape of the generated ones. */
public class ImageSelectFragment2_ViewBinding implements butterknife.Unbinder {
  private ImageSelectFragment2 target;

  @UiThread
  public ImageSelectFragment2_ViewBinding(final ImageSelectFragment2 target, android.view.View source) {
    this.target = target;

    // The cast check requires R.id.newResDirView and R.id.gridview to hold these library widgets
    // or subclasses; a plain GridView under R.id.gridview would make construction throw.
    target.newResDirView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.newResDirView, "field 'newResDirView'", SelectBookAndDirView.class);
    target.gridview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", PullToRefreshGridView.class);
    target.empty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelectFragment2 target = this.target;
    // A repeat unbind throws here, because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newResDirView = null;
    target.gridview = null;
    target.empty = null;
  }
}
