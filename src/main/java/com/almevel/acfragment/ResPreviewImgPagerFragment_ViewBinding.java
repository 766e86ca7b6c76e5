/*
 * Binds a ResPreviewImgPagerFragment's photo pager and its page TextView into the fragment's
 * fields and nulls them on unbind; it attaches no listeners.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.zhaojin.myviews.TagViewPagerPhotos;

/** ButterKnife binding of {@link ResPreviewImgPagerFragment}, in the shape of the generated ones. */
public class ResPreviewImgPagerFragment_ViewBinding implements butterknife.Unbinder {
  /**
   * Cleared by the first unbind, so a second unbind throws IllegalStateException.
   */
  private ResPreviewImgPagerFragment target;

  @UiThread
  public ResPreviewImgPagerFragment_ViewBinding(final ResPreviewImgPagerFragment target, android.view.View source) {
    this.target = target;

    // Throws IllegalStateException if photos_view_pager is missing or not a TagViewPagerPhotos;
    // the field name differs from this id.
    target.myViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photos_view_pager, "field 'myViewPager'", TagViewPagerPhotos.class);
    target.page = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.page, "field 'page'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResPreviewImgPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myViewPager = null;
    target.page = null;
  }
}
