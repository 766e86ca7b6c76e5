/*
 * Connects the layout of ChoosingMemActivity to its fields: the member tree list, the select-all
 * checkbox, the confirm button and the empty-state layout. The confirm button is the only view
 * that gets a click listener, and it calls the activity's onClick. The constructor keeps its own
 * reference to that button, because unbind has to detach the listener after nulling the activity's
 * fields. unbind may run only once; a second call throws IllegalStateException.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.mumuclass.lib_common.view.IphoneTreeView;
import com.almevel.template.R;

public class ChoosingMemActivity_ViewBinding implements Unbinder {
    private ChoosingMemActivity target;

    /**
     * Kept only so unbind can remove the listener, even after target.mBtnSure has been nulled.
     */
    private View viewBtnSure;

    @UiThread
    public ChoosingMemActivity_ViewBinding(final ChoosingMemActivity target, View source) {
        this.target = target;

        View view;
        target.mPhoneListView = Utils.findRequiredViewAsType(source, R.id.phone_listView, "field 'mPhoneListView'", IphoneTreeView.class);
        target.mCbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'mCbAll'", CheckBox.class);
        // One lookup serves both the field and the click binding, and the quoted text names both
        // in the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onClick'");
        target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
        viewBtnSure = view;
        // Debouncing stops a quick double tap from calling onClick twice, which would otherwise
        // send the add or create request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoosingMemActivity target = this.target;
        // A null target marks bindings that were already cleared, so repeating unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneListView = null;
        target.mCbAll = null;
        target.mBtnSure = null;
        target.mEmpty = null;

        // Detaching the listener drops the anonymous class that captures the activity.
        viewBtnSure.setOnClickListener(null);
        viewBtnSure = null;
    }
}
