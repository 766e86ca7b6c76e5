/*
 * Binds MyCanvasView's layout to its fields and its click handler. The constructor finds each
 * required view in source by id, stores eleven of them in the target's fields, and attaches a
 * debouncing listener to ten clickable views that all call target.onClick. unbind() reverses this:
 * it nulls the target fields, removes the ten listeners and drops its own references. A second
 * call to unbind() throws.
 */
package com.almevel.views.canvasview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.almevel.mumuclass.lib_common.view.canvasview.MyDrawableView;
import com.almevel.template.R;

/** ButterKnife binding of {@link MyCanvasView}, in the shape of the generated ones. */
public class MyCanvasView_ViewBinding implements butterknife.Unbinder {
  /**
   * Cleared by unbind(); null afterwards marks the binding as released.
   */
  private MyCanvasView target;

  /**
   * These ten fields keep the clickable views so that unbind() can remove their listeners. They
   * include btn_Lengthen and btn_pen, which have no field in the target.
   */
  private android.view.View btnBackView;

  private android.view.View btnClearView;

  private android.view.View btnUndoView;

  private android.view.View btnRedoView;

  private android.view.View btnMoreView;

  private android.view.View btnCachuView;

  private android.view.View btnSaveView;

  private android.view.View btnLengthenView;

  private android.view.View btnClearbgView;

  private android.view.View btnPenView;

  /**
   * Any id missing from source, or a view of the wrong class, makes ButterKnife throw
   * IllegalStateException naming the field or method given in the description string.
   */
  @UiThread
  public MyCanvasView_ViewBinding(final MyCanvasView target, android.view.View source) {
    this.target = target;

    // Reused for each clickable view in turn; the matching ...View field keeps each reference.
    android.view.View view;
    // Each view is looked up once and cast to the declared type; the quoted string only appears in
    // the error message if the lookup fails.
    target.paintView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.paintView, "field 'paintView'", MyDrawableView.class);
    target.btnClearbg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_clearbg, "field 'btnClearbg'", Button.class);
    target.canvasBackground = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.canvas_background, "field 'canvasBackground'", RelativeLayout.class);
    target.btnSave = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.btnBack = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.btnUndo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_undo, "field 'btnUndo'", ImageButton.class);
    target.btnRedo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_redo, "field 'btnRedo'", ImageButton.class);
    target.btnMore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", ImageButton.class);
    target.btnCachu = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_cachu, "field 'btnCachu'", ImageButton.class);
    target.btnClear = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
    target.frameBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.frame_btn, "field 'frameBtn'", RelativeLayout.class);
    // btn_back is looked up again even though it is already in target.btnBack, because the click
    // wiring keeps its own reference.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread re-enables it,
    // so a double tap reaches target.onClick once. The same handler receives every button, with
    // the tapped view as its argument.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_clear, "method 'onClick'");
    btnClearView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_undo, "method 'onClick'");
    btnUndoView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_redo, "method 'onClick'");
    btnRedoView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_more, "method 'onClick'");
    btnMoreView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_cachu, "method 'onClick'");
    btnCachuView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    btnSaveView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // The id is spelled btn_Lengthen with a capital L and must match the layout id exactly.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_Lengthen, "method 'onClick'");
    btnLengthenView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_clearbg, "method 'onClick'");
    btnClearbgView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // btn_pen only gets a click listener; the target has no field for it.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_pen, "method 'onClick'");
    btnPenView = view;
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
    MyCanvasView target = this.target;
    // Reading the target and then nulling it makes a second unbind fail at once instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the layout's views while MyCanvasView
    // itself lives on.
    target.paintView = null;
    target.btnClearbg = null;
    target.canvasBackground = null;
    target.btnSave = null;
    target.btnBack = null;
    target.btnUndo = null;
    target.btnRedo = null;
    target.btnMore = null;
    target.btnCachu = null;
    target.btnClear = null;
    target.frameBtn = null;

    // Removing the listeners breaks the links from each view back to the target, which the
    // anonymous listeners hold.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnUndoView.setOnClickListener(null);
    btnUndoView = null;
    btnRedoView.setOnClickListener(null);
    btnRedoView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    btnCachuView.setOnClickListener(null);
    btnCachuView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnLengthenView.setOnClickListener(null);
    btnLengthenView = null;
    btnClearbgView.setOnClickListener(null);
    btnClearbgView = null;
    btnPenView.setOnClickListener(null);
    btnPenView = null;
  }
}
