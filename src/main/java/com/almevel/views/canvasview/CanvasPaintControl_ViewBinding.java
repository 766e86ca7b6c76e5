/*
 * Connects CanvasPaintControl's three view fields to views found by id under a source view, and
 * clears them again on unbind. The findRequired lookups fail, naming the field, when a view is
 * missing or has the wrong type.
 */
package com.almevel.views.canvasview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class CanvasPaintControl_ViewBinding implements Unbinder {
    private CanvasPaintControl target;

    @UiThread
    public CanvasPaintControl_ViewBinding(CanvasPaintControl target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    }

    @CallSuper
    @Override
    public void unbind() {
        CanvasPaintControl target = this.target;
        // Unbinding works only once: target is nulled first, so a second call throws instead of
        // clearing the control's fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.seekBar = null;
        target.view_line = null;
    }
}
