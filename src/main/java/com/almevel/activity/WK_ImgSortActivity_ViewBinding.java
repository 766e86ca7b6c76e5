/*
 * Wires WK_ImgSortActivity. The constructor stores the drag grid and the confirm text button in
 * the activity's fields, and routes clicks on both that button and the back view to the activity's
 * onClick. The two clicked views are kept here so unbind can remove their listeners as well as
 * clear the fields.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.almevel.views.DragGrid;

public class WK_ImgSortActivity_ViewBinding implements Unbinder {
  private WK_ImgSortActivity target;
  private View textbtnView;
  private View menuBackView;

  @UiThread
  public WK_ImgSortActivity_ViewBinding(final WK_ImgSortActivity target, View source) {
    this.target = target;

    target.mDragGrid = Utils.findRequiredViewAsType(source, R.id.wk_img_sort_dg, "field 'mDragGrid'", DragGrid.class);
    View view;
    // The confirm button is both a field and a click source, so it is found once and then cast,
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.textbtn, "field 'mTextView' and method 'onClick'");
    target.mTextView = Utils.castView(view, R.id.textbtn, "field 'mTextView'", TextView.class);
    textbtnView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back view only needs a listener, so it is stored here and not in any activity field.
    view = Utils.findRequiredView(source, R.id.menu_back, "method 'onClick'");
    menuBackView = view;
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
    WK_ImgSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDragGrid = null;
    target.mTextView = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which refer to
    // the activity.
    textbtnView.setOnClickListener(null);
    textbtnView = null;
    menuBackView.setOnClickListener(null);
    menuBackView = null;
  }
}
