/*
 * Sets AddressActivity's add_people_ib from the layout by id, and unbind nulls it again. A missing
 * view, or a view of the wrong type, throws during binding.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class AddressActivity_ViewBinding implements Unbinder {
    private AddressActivity target;

    @UiThread
    public AddressActivity_ViewBinding(AddressActivity target, View source) {
        this.target = target;

        target.add_people_ib = Utils.findRequiredViewAsType(source, R.id.add_people_ib, "field 'add_people_ib'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressActivity target = this.target;
        // Guards against a second unbind, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.add_people_ib = null;
    }
}
