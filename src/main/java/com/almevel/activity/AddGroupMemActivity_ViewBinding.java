/*
 * Connects AddGroupMemActivity to its layout. The constructor looks up five required views by id
 * and stores them in the activity's fields; no click listeners are attached here. unbind nulls
 * those fields and throws if the bindings were already cleared, so it may run only once per
 * binding.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class AddGroupMemActivity_ViewBinding implements Unbinder {
    private AddGroupMemActivity target;

    @UiThread
    public AddGroupMemActivity_ViewBinding(AddGroupMemActivity target, View source) {
        // The reference is kept so that unbind can clear the same activity's fields.
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the error
        // names the field.
        target.mCbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'mCbAll'", CheckBox.class);
        target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
        target.mTvAffiliation = Utils.findRequiredViewAsType(source, R.id.tv_affiliation, "field 'mTvAffiliation'", TextView.class);
        target.mExpListView = Utils.findRequiredViewAsType(source, R.id.exp_listView, "field 'mExpListView'", ExpandableListView.class);
        target.mGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddGroupMemActivity target = this.target;
        // After the first unbind target is null, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.mCbAll = null;
        target.mBtnSure = null;
        target.mTvAffiliation = null;
        target.mExpListView = null;
        target.mGroupName = null;
    }
}
