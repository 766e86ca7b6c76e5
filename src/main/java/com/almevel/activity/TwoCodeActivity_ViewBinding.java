/*
 * Wires the views of TwoCodeActivity. The constructor looks each layout id up in the source view
 * and assigns it to the matching activity field, and unbind later sets those fields back to null
 * so the activity stops holding the views.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.almevel.views.HeadView;

public class TwoCodeActivity_ViewBinding implements Unbinder {
  private TwoCodeActivity target;

  @UiThread
  public TwoCodeActivity_ViewBinding(TwoCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and puts the
    // quoted field name in the message.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", HeadView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.codePic = Utils.findRequiredViewAsType(source, R.id.code_pic, "field 'codePic'", ImageView.class);
    target.code_bottom_tv = Utils.findRequiredViewAsType(source, R.id.code_bottom_tv, "field 'code_bottom_tv'", TextView.class);
    target.code_title_tv = Utils.findRequiredViewAsType(source, R.id.code_title_tv, "field 'code_title_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoCodeActivity target = this.target;
    // Clearing target before the fields are nulled makes a second unbind fail here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.user_name = null;
    target.codePic = null;
    target.code_bottom_tv = null;
    target.code_title_tv = null;
  }
}
