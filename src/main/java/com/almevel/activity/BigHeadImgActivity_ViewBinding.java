/*
 * Sets BigHeadImgActivity's avatar view and root layout from the layout by id, and makes a click
 * anywhere on the root call the activity's onClick, which closes the screen. unbind nulls both
 * fields, removes the root listener and throws if called a second time.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.almevel.views.HeadView;

public class BigHeadImgActivity_ViewBinding implements Unbinder {
    private BigHeadImgActivity target;

    private View rootView;

    @UiThread
    public BigHeadImgActivity_ViewBinding(BigHeadImgActivity target, View source) {
        this.target = target;

        View view;
        target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", HeadView.class);
        view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onClick'");
        target.root = Utils.castView(view, R.id.root, "field 'root'", RelativeLayout.class);
        rootView = view;
        // The debouncing listener drops a click that quickly follows another, so a double tap on
        // the root triggers only one close.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BigHeadImgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headView = null;
        target.root = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
