/*
 * Links the settings activity to its layout. The constructor finds nine views in the root, stores
 * them in the activity's fields, and gives the seven clickable rows and button one shared onClick.
 * It keeps its own reference to each clickable view. That way unbind, which may run once, can null
 * the activity's fields and then detach each listener.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class ConfigMainActivity_ViewBinding implements Unbinder {
  private ConfigMainActivity target;

  /**
   * Each view field here mirrors one clickable target field. unbind nulls the activity's copies
   * first, so these are what remain to remove listeners from.
   */
  private View viewChangePWD;

  private View viewMsgNotify;

  private View viewAbout;

  private View viewLoginout;

  private View viewClear;

  private View viewChangePhone;

  private View viewVersion;

  @UiThread
  public ConfigMainActivity_ViewBinding(final ConfigMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout lacking any of
    // these rows fails at bind time, not on the first click.
    view = Utils.findRequiredView(source, R.id.changePhone, "field 'changePhone' and method 'onClick'");
    target.changePhone = Utils.castView(view, R.id.changePhone, "field 'changePhone'", LinearLayout.class);
    viewChangePhone = view;
    // Every listener calls the same target.onClick, and the activity chooses the action from the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msgNotify, "field 'msgNotify' and method 'onClick'");
    target.msgNotify = Utils.castView(view, R.id.msgNotify, "field 'msgNotify'", LinearLayout.class);
    viewMsgNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onClick'");
    target.about = Utils.castView(view, R.id.about, "field 'about'", LinearLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginout, "field 'loginout' and method 'onClick'");
    target.loginout = Utils.castView(view, R.id.loginout, "field 'loginout'", Button.class);
    viewLoginout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.changePWD, "field 'changePWD' and method 'onClick'");
    target.changePWD = Utils.castView(view, R.id.changePWD, "field 'changePWD'", LinearLayout.class);
    viewChangePWD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvVersion and tvClear are display-only, so they are looked up by type, get no listener and
    // have no view field of their own.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.version, "field 'version' and method 'onClick'");
    target.version = Utils.castView(view, R.id.version, "field 'version'", LinearLayout.class);
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onClick'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", LinearLayout.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigMainActivity target = this.target;
    // A second call throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changePhone = null;
    target.msgNotify = null;
    target.about = null;
    target.loginout = null;
    target.changePWD = null;
    target.tvVersion = null;
    target.version = null;
    target.tvClear = null;
    target.clear = null;

    // Listeners come off after the fields are nulled, using the retained view references, and each
    // reference is then dropped as well.
    viewChangePhone.setOnClickListener(null);
    viewChangePhone = null;
    viewMsgNotify.setOnClickListener(null);
    viewMsgNotify = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewLoginout.setOnClickListener(null);
    viewLoginout = null;
    viewChangePWD.setOnClickListener(null);
    viewChangePWD = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
