/*
 * Binds a MusicListAdapter.MyHold's image and name views from one row in the constructor and nulls
 * them in unbind.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link MusicListAdapter.MyHold}, in the shape of the generated ones. */
public class MusicListAdapter$MyHold_ViewBinding implements butterknife.Unbinder {
  private MusicListAdapter.MyHold target;

  @UiThread
  public MusicListAdapter$MyHold_ViewBinding(final MusicListAdapter.MyHold target, android.view.View source) {
    this.target = target;

    // Either lookup throws when its id is missing from the row or the view has another type.
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicListAdapter.MyHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, target stays null, so any further unbind throws.
    this.target = null;

    target.imageView = null;
    target.name = null;
  }
}
