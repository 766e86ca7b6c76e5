/*
 * Connects the views of a ResPreviewActivity layout to the activity's fields and click handler in
 * the same way ButterKnife-generated bindings do. The constructor looks up twelve views by id and
 * assigns them to the target's fields. It then attaches a debouncing click listener to eight of
 * them, each forwarding to target.onClick, and keeps those clickable views in this object's own
 * fields. unbind reverses both steps and may be called only once, after which the target's view
 * fields are null.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.mumuclass.lib_common.R;

/** ButterKnife binding of {@link ResPreviewActivity}, in the shape of the generated ones. */
public class ResPreviewActivity_ViewBinding implements butterknife.Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private ResPreviewActivity target;

  /**
   * The click views are held here only so unbind can remove their listeners; the target's matching
   * fields are cleared separately.
   */
  private android.view.View lastTvView;

  private android.view.View nextTvView;

  private android.view.View startBtnView;

  private android.view.View flowTvView;

  private android.view.View zanTvView;

  private android.view.View viewTvView;

  private android.view.View evaluationTvView;

  private android.view.View downloadTvView;

  @UiThread
  public ResPreviewActivity_ViewBinding(final ResPreviewActivity target, android.view.View source) {
    this.target = target;

    android.view.View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.content = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.content, "field 'content'", FrameLayout.class);
    target.btn3 = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.btn3, "field 'btn3'", ImageButton.class);
    target.rel = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.rel, "field 'rel'", RelativeLayout.class);
    target.lastTv = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.last_tv, "field 'lastTv'", TextView.class);
    target.nextTv = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.next_tv, "field 'nextTv'", TextView.class);
    target.startBtn = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.startBtn, "field 'startBtn'", Button.class);
    target.selectAction_layout = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.selectAction_layout, "field 'selectAction_layout'", LinearLayout.class);
    target.flowTv = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.flowTv, "field 'flowTv'", TextView.class);
    target.zanTv = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.zanTv, "field 'zanTv'", TextView.class);
    target.viewTv = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.viewTv, "field 'viewTv'", TextView.class);
    target.evaluationTv = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.evaluationTv, "field 'evaluationTv'", TextView.class);
    target.downloadTv = butterknife.internal.Utils.findRequiredViewAsType(source, com.almevel.template.R.id.downloadTv, "field 'downloadTv'", TextView.class);
    // last_tv is looked up a second time as a plain View for the click binding, though it was
    // already assigned to target.lastTv above.
    view = butterknife.internal.Utils.findRequiredView(source, com.almevel.template.R.id.last_tv, "method 'onClick'");
    lastTvView = view;
    // DebouncingOnClickListener drops further clicks until the next frame after one is handled, so
    // a double tap calls onClick once. Every listener here calls the single target.onClick, which
    // has to tell the views apart by id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, com.almevel.template.R.id.next_tv, "method 'onClick'");
    nextTvView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, com.almevel.template.R.id.startBtn, "method 'onClick'");
    startBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, com.almevel.template.R.id.flowTv, "method 'onClick'");
    flowTvView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, com.almevel.template.R.id.zanTv, "method 'onClick'");
    zanTvView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, com.almevel.template.R.id.viewTv, "method 'onClick'");
    viewTvView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, com.almevel.template.R.id.evaluationTv, "method 'onClick'");
    evaluationTvView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, com.almevel.template.R.id.downloadTv, "method 'onClick'");
    downloadTvView = view;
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
    ResPreviewActivity target = this.target;
    // A second call fails here, before anything is touched, instead of dereferencing fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields means the activity no longer references these views after
    // unbind.
    target.content = null;
    target.btn3 = null;
    target.rel = null;
    target.lastTv = null;
    target.nextTv = null;
    target.startBtn = null;
    target.selectAction_layout = null;
    target.flowTv = null;
    target.zanTv = null;
    target.viewTv = null;
    target.evaluationTv = null;
    target.downloadTv = null;

    // Removing each listener breaks the link from the view through the listener to the target, so
    // the views stop holding the activity.
    lastTvView.setOnClickListener(null);
    lastTvView = null;
    nextTvView.setOnClickListener(null);
    nextTvView = null;
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    flowTvView.setOnClickListener(null);
    flowTvView = null;
    zanTvView.setOnClickListener(null);
    zanTvView = null;
    viewTvView.setOnClickListener(null);
    viewTvView = null;
    evaluationTvView.setOnClickListener(null);
    evaluationTvView = null;
    downloadTvView.setOnClickListener(null);
    downloadTvView = null;
  }
}
