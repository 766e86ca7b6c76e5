/*
 * Fills the four switch fields of a ConfigNotifyActivity by looking up their ids in the given root
 * view, and clears them again on unbind.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class ConfigNotifyActivity_ViewBinding implements Unbinder {
  private ConfigNotifyActivity target;

  @UiThread
  public ConfigNotifyActivity_ViewBinding(ConfigNotifyActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view is not a
    // SwitchCompat, and the field description is used in the error message.
    target.switch1 = Utils.findRequiredViewAsType(source, R.id.switch_1, "field 'switch1'", SwitchCompat.class);
    target.switch2 = Utils.findRequiredViewAsType(source, R.id.switch_2, "field 'switch2'", SwitchCompat.class);
    target.switch3 = Utils.findRequiredViewAsType(source, R.id.switch_3, "field 'switch3'", SwitchCompat.class);
    target.switch4 = Utils.findRequiredViewAsType(source, R.id.switch_4, "field 'switch4'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigNotifyActivity target = this.target;
    // The first unbind clears target, so a second call finds it null and throws instead of
    // silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switch1 = null;
    target.switch2 = null;
    target.switch3 = null;
    target.switch4 = null;
  }
}
