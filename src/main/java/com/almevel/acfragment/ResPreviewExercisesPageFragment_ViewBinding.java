/*
 * Binds fifteen views of a ResPreviewExercisesPageFragment layout, among them buttons, counters, a
 * Chronometer, a TagViewPager and a horizontal RecyclerView, into its fields. It then attaches a
 * debounced click listener to six of them, and each listener calls the fragment's onClick with the
 * clicked view. Each clickable view is also a bound field, so it is looked up twice and referenced
 * both from the fragment and from a private field here. unbind nulls the fragment fields, detaches
 * the six listeners through the private fields, and throws if called again.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.zhaojin.myviews.TagViewPager;

/** ButterKnife binding of {@link ResPreviewExercisesPageFragment}, in the shape of the generated ones. */
public class ResPreviewExercisesPageFragment_ViewBinding implements butterknife.Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses a null here to reject a second
   * call.
   */
  private ResPreviewExercisesPageFragment target;

  /**
   * References to the six clickable views; unbind needs them because it nulls target.last and the
   * other fragment fields before it removes the listeners.
   */
  private android.view.View lastView;

  private android.view.View nextView;

  private android.view.View submitView;

  private android.view.View btnCanvasView;

  private android.view.View btnCardView;

  private android.view.View mathInputView;

  @UiThread
  public ResPreviewExercisesPageFragment_ViewBinding(final ResPreviewExercisesPageFragment target, android.view.View source) {
    this.target = target;

    android.view.View view;
    // Lookups run in this order, and each throws IllegalStateException naming the field when the
    // id is missing or the view's class does not match, for example if tvTime were not a
    // Chronometer; fields set before the failure stay set.
    target.next = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
    target.last = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.last, "field 'last'", Button.class);
    target.btnCard = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_card, "field 'btnCard'", ImageButton.class);
    target.btnCanvas = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_canvas, "field 'btnCanvas'", ImageButton.class);
    target.countTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.countTxt, "field 'countTxt'", TextView.class);
    target.countLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.countLayout, "field 'countLayout'", RelativeLayout.class);
    target.empty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.tvTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", Chronometer.class);
    // Field and id names differ here and for mRecyclerView, so the layout must define
    // verticalpager and recyclerviewhorizontal.
    target.myViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.verticalpager, "field 'myViewPager'", TagViewPager.class);
    target.mathInput = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.math_input, "field 'mathInput'", Button.class);
    target.linlayoutColorInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linlayout_ColorInfo, "field 'linlayoutColorInfo'", LinearLayout.class);
    target.layoutTab = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layoutTab'", LinearLayout.class);
    target.submit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.head = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", TextView.class);
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerviewhorizontal, "field 'mRecyclerView'", RecyclerView.class);
    // last is looked up a second time only to attach the listener; findRequiredView does no cast
    // and returns the same object already held in target.last.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.last, "method 'onClick'");
    lastView = view;
    // The debouncing listener ignores a further click that arrives before the main thread has
    // re-enabled clicks after the first one.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        // All six listeners call one onClick with the clicked view, so that view is the only thing
        // telling last, next, submit and the other buttons apart.
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_canvas, "method 'onClick'");
    btnCanvasView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_card, "method 'onClick'");
    btnCardView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.math_input, "method 'onClick'");
    mathInputView = view;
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
    ResPreviewExercisesPageFragment target = this.target;
    // The check comes before any clearing, so a second unbind throws and leaves the views
    // untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first, so the fragment can no longer reach these views, which is
    // why listener removal below goes through this binding's own fields.
    target.next = null;
    target.last = null;
    target.btnCard = null;
    target.btnCanvas = null;
    target.countTxt = null;
    target.countLayout = null;
    target.empty = null;
    target.tvTime = null;
    target.myViewPager = null;
    target.mathInput = null;
    target.linlayoutColorInfo = null;
    target.layoutTab = null;
    target.submit = null;
    target.head = null;
    target.mRecyclerView = null;

    // Removing each listener matters because the anonymous listener holds the fragment, and a view
    // left with it would keep the fragment reachable.
    lastView.setOnClickListener(null);
    lastView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    btnCanvasView.setOnClickListener(null);
    btnCanvasView = null;
    btnCardView.setOnClickListener(null);
    btnCardView = null;
    mathInputView.setOnClickListener(null);
    mathInputView = null;
  }
}
