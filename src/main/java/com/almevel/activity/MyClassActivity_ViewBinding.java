/*
 * Fills MyClassActivity's two bound view fields from its layout and clears them again on unbind.
 * ButterKnife.bind in MyClassActivity creates and returns this object, and the constructor is
 * marked to run on the UI thread.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.mumuclass.lib_common.view.ErrorView;
import com.almevel.template.R;

public class MyClassActivity_ViewBinding implements Unbinder {
  private MyClassActivity target;

  @UiThread
  public MyClassActivity_ViewBinding(MyClassActivity target, View source) {
    this.target = target;

    // These lookups are required: a missing view, or one of another type, makes the lookup throw
    // with the field name in the message.
    target.mExpListview = Utils.findRequiredViewAsType(source, R.id.my_class_listview, "field 'mExpListview'", ListView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyClassActivity target = this.target;
    // A second unbind is rejected, because the first one already released the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpListview = null;
    target.errorView = null;
  }
}
