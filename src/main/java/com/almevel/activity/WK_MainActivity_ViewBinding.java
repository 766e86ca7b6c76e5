/*
 * Binds the views of WK_MainActivity's layout to its fields and sends clicks on five of them to
 * its onClick(View). The constructor looks up each id under the given root and casts it to the
 * field's type. It also keeps the clickable views so that unbind can later detach their listeners.
 * unbind must follow the constructor exactly once. It clears the twelve activity fields and the
 * five listeners, so the activity and the view tree stop referencing each other.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.mumuclass.lib_common.view.RecordControlView;
import com.almevel.template.R;
import com.almevel.views.ZoomTextViewControl;
import com.zhaojin.myviews.TagViewPagerPhotos1;

public class WK_MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a second call to
   * unbind is detected.
   */
  private WK_MainActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the same holds for the
   * four view fields below.
   */
  private View viewTextbtn;

  private View viewImage;

  private View viewText;

  private View viewAudio;

  private View viewSetting;

  @UiThread
  public WK_MainActivity_ViewBinding(final WK_MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, carrying this description, if the id is
    // absent from the layout. A layout without this view therefore fails at bind time instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.textbtn, "field 'textbtn' and method 'onClick'");
    target.textbtn = Utils.castView(view, R.id.textbtn, "field 'textbtn'", TextView.class);
    viewTextbtn = view;
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five buttons share onClick(View), so the activity must tell them apart by the view's
        // id.
        target.onClick(v);
      }
    });
    // findRequiredViewAsType combines lookup and cast. A view of a different type makes the cast
    // fail with an exception that names this field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tagViewPager, "field 'viewPager'", TagViewPagerPhotos1.class);
    target.frameControl = Utils.findRequiredViewAsType(source, R.id.frame_control, "field 'frameControl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", TextView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text, "field 'text' and method 'onClick'");
    target.text = Utils.castView(view, R.id.text, "field 'text'", TextView.class);
    viewText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio, "field 'audio' and method 'onClick'");
    target.audio = Utils.castView(view, R.id.audio, "field 'audio'", TextView.class);
    viewAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClick'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", TextView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linButton = Utils.findRequiredViewAsType(source, R.id.lin_button, "field 'linButton'", LinearLayout.class);
    target.control = Utils.findRequiredViewAsType(source, R.id.control, "field 'control'", ZoomTextViewControl.class);
    target.linWk = Utils.findRequiredViewAsType(source, R.id.lin_wk, "field 'linWk'", RelativeLayout.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", RecordControlView.class);
    target.menuBack = Utils.findRequiredViewAsType(source, R.id.menu_back, "field 'menuBack'", ImageButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WK_MainActivity target = this.target;
    // The field is copied to a local and cleared before the activity fields are nulled. A second
    // call then finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textbtn = null;
    target.viewPager = null;
    target.frameControl = null;
    target.image = null;
    target.text = null;
    target.audio = null;
    target.setting = null;
    target.linButton = null;
    target.control = null;
    target.linWk = null;
    target.recordLayout = null;
    target.menuBack = null;

    // Removing the listeners drops the anonymous classes, each of which captured the activity
    // through the final target parameter.
    viewTextbtn.setOnClickListener(null);
    viewTextbtn = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewText.setOnClickListener(null);
    viewText = null;
    viewAudio.setOnClickListener(null);
    viewAudio = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
