/*
 * Sets AllyLoginActivity's two radio buttons, radio group and content frame from the layout by id.
 * No click listeners are attached, because the activity registers its own checked-change listener.
 * unbind nulls the four fields and throws if it is called again.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class AllyLoginActivity_ViewBinding implements Unbinder {
    private AllyLoginActivity target;

    @UiThread
    public AllyLoginActivity_ViewBinding(AllyLoginActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so onCreate would
        // fail before initFragments runs.
        target.bandedPhone = Utils.findRequiredViewAsType(source, R.id.banded_phone, "field 'bandedPhone'", RadioButton.class);
        target.bandedUser = Utils.findRequiredViewAsType(source, R.id.banded_user, "field 'bandedUser'", RadioButton.class);
        target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllyLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bandedPhone = null;
        target.bandedUser = null;
        target.radio_group = null;
        target.content = null;
    }
}
