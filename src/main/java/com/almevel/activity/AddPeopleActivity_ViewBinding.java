/*
 * Connects AddPeopleActivity's two entry layouts to its onClick through debounced click listeners.
 * No fields are bound, so unbind only checks that it has not already run and then detaches both
 * listeners.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class AddPeopleActivity_ViewBinding implements Unbinder {
    private AddPeopleActivity target;

    /**
     * Held only so that unbind can remove their listeners.
     */
    private View viewScan;
    private View viewMineCode;

    @UiThread
    public AddPeopleActivity_ViewBinding(final AddPeopleActivity target, View source) {
        this.target = target;

        View view;
        // The description mentions only the method, because this view is not stored in any
        // activity field.
        view = Utils.findRequiredView(source, R.id.add_people_saom_layout, "method 'onClick'");
        viewScan = view;
        // Rapid repeat taps are dropped before reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_people_mine_code_layout, "method 'onClick'");
        viewMineCode = view;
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
        AddPeopleActivity target = this.target;
        // A second unbind call throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Removing the listeners releases the activity held by the inner classes.
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewMineCode.setOnClickListener(null);
        viewMineCode = null;
    }
}
