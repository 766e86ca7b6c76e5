/*
 * Binds the single MyVideoPlayer of a ResPreviewVideoFragment layout into the fragment's
 * myVideoPlayer field and clears it on unbind, which may run only once.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import butterknife.ButterKnife;
import com.almevel.mumuclass.lib_common.view.MyVideoPlayer;
import com.almevel.template.R;

/** ButterKnife binding of {@link ResPreviewVideoFragment}, in the shape of the generated ones. */
public class ResPreviewVideoFragment_ViewBinding implements butterknife.Unbinder {
  private ResPreviewVideoFragment target;

  @UiThread
  public ResPreviewVideoFragment_ViewBinding(final ResPreviewVideoFragment target, android.view.View source) {
    this.target = target;

    // Construction fails with IllegalStateException if myVideoPlayer is absent from source or has
    // another class.
    target.myVideoPlayer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.myVideoPlayer, "field 'myVideoPlayer'", MyVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResPreviewVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no player reference, and code that still uses myVideoPlayer
    // sees null.
    target.myVideoPlayer = null;
  }
}
