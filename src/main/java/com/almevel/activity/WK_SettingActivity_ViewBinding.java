/*
 * Connects the views of a WK_SettingActivity layout in the same way ButterKnife-generated bindings
 * do. The constructor resolves six views into the target's fields and attaches debouncing click
 * listeners to three views, each forwarding to target.onClick. unbind clears the fields and
 * listeners, and throws if the binding is already cleared.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.mumuclass.lib_common.view.SelectBookAndDirView;
import com.almevel.template.R;

/** ButterKnife binding of {@link WK_SettingActivity}, in the shape of the generated ones. */
public class WK_SettingActivity_ViewBinding implements butterknife.Unbinder {
  private WK_SettingActivity target;

  /**
   * Held only so unbind can detach listeners. textbtn and music_text are the same views as
   * target.mTextView and target.musicText, while wk_setting_select_img_rl has no field in the
   * target.
   */
  private android.view.View textbtnView;

  private android.view.View wkSettingSelectImgRlView;

  private android.view.View musicTextView;

  @UiThread
  public WK_SettingActivity_ViewBinding(final WK_SettingActivity target, android.view.View source) {
    this.target = target;

    android.view.View view;
    // Each lookup throws if the id is absent from source or the view has another type.
    target.mTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textbtn, "field 'mTextView'", TextView.class);
    target.mImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.myImageView, "field 'mImageView'", ImageView.class);
    target.titleText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", EditText.class);
    target.memoText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.memo, "field 'memoText'", EditText.class);
    target.newResDirView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.newResDirView, "field 'newResDirView'", SelectBookAndDirView.class);
    target.musicText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.music_text, "field 'musicText'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.textbtn, "method 'onClick'");
    textbtnView = view;
    // All three clicks reach the one target.onClick, which has to branch on the view id; the
    // debouncing listener ignores repeat clicks until the next frame.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.wk_setting_select_img_rl, "method 'onClick'");
    wkSettingSelectImgRlView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.music_text, "method 'onClick'");
    musicTextView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WK_SettingActivity target = this.target;
    // A second unbind is rejected here, before anything is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
    target.titleText = null;
    target.memoText = null;
    target.newResDirView = null;
    target.musicText = null;

    // Clearing the listeners removes the views' references to the activity.
    textbtnView.setOnClickListener(null);
    textbtnView = null;
    wkSettingSelectImgRlView.setOnClickListener(null);
    wkSettingSelectImgRlView = null;
    musicTextView.setOnClickListener(null);
    musicTextView = null;
  }
}
