/*
 * Connects MathCanvasView's annotated fields to the views inside the layout passed as source, and
 * routes clicks on the six toolbar buttons to target.onClick. The constructor looks up every id
 * and stores the clickable views so that unbind() can later detach their listeners and null out
 * the target's fields. unbind() may be called only once.
 */
package com.almevel.math;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.template.R;
import com.almevel.mumuclass.lib_common.view.canvasview.MyDrawableView;

public class MathCanvasView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(), which doubles as the flag that forbids a second unbind.
     */
    private MathCanvasView target;
    /**
     * The six clickable views are kept so that unbind() can remove the listeners it installed.
     */
    private View btnSaveView;
    private View btnClearView;
    private View btnUndoView;
    private View btnRedoView;
    private View btnCachuView;
    private View btnCloseView;

    @UiThread
    public MathCanvasView_ViewBinding(final MathCanvasView target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the layout lacks the id or the view has another type, so a
        // layout change fails at binding rather than later.
        target.paintView = Utils.findRequiredViewAsType(source, R.id.paintView, "field 'paintView'", MyDrawableView.class);
        // The description string is used only in the error message when the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        btnSaveView = view;
        // The debouncing listener drops a second click that arrives before the main thread has
        // handled the first, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClick'");
        target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
        btnClearView = view;
        // All six buttons share the single onClick handler, which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_undo, "field 'btnUndo' and method 'onClick'");
        target.btnUndo = Utils.castView(view, R.id.btn_undo, "field 'btnUndo'", ImageButton.class);
        btnUndoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_redo, "field 'btnRedo' and method 'onClick'");
        target.btnRedo = Utils.castView(view, R.id.btn_redo, "field 'btnRedo'", ImageButton.class);
        btnRedoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cachu, "field 'btnCachu' and method 'onClick'");
        target.btnCachu = Utils.castView(view, R.id.btn_cachu, "field 'btnCachu'", ImageButton.class);
        btnCachuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // canvasBackground and mathView get no click listener, so they are only looked up and
        // cast.
        target.canvasBackground = Utils.findRequiredViewAsType(source, R.id.canvas_background, "field 'canvasBackground'", RelativeLayout.class);
        target.mathView = Utils.findRequiredViewAsType(source, R.id.mathView, "field 'mathView'", HtmlTextView.class);
        // The close button is bound last, after the non-clickable views, and is wired like the
        // other buttons.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        MathCanvasView target = this.target;
        // A second call finds target already null and fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the child views held by the target; afterwards any access to
        // them from MathCanvasView sees null.
        target.paintView = null;
        target.btnSave = null;
        target.btnClear = null;
        target.btnUndo = null;
        target.btnRedo = null;
        target.btnCachu = null;
        target.canvasBackground = null;
        target.mathView = null;
        target.btnClose = null;

        // Removing the listeners drops the anonymous classes that reference the target, so the
        // views no longer keep it alive.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        btnClearView.setOnClickListener(null);
        btnClearView = null;
        btnUndoView.setOnClickListener(null);
        btnUndoView = null;
        btnRedoView.setOnClickListener(null);
        btnRedoView = null;
        btnCachuView.setOnClickListener(null);
        btnCachuView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
