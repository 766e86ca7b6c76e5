/*
 * Connects AddSchoolContactsActivity's annotated fields to layout views by id, and sends clicks on
 * the select-all box and the confirm button to the activity's onClick. Both views share that
 * method, which switches on the clicked id. unbind clears the fields and detaches the listeners,
 * and calling it twice throws.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.yhxu.contact.SearchEditText;

public class AddSchoolContactsActivity_ViewBinding implements Unbinder {
    private AddSchoolContactsActivity target;

    private View cbAllView;
    private View btnSureView;

    @UiThread
    public AddSchoolContactsActivity_ViewBinding(AddSchoolContactsActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired helpers throw if the id is missing from the layout or the view has the
        // wrong type, so the layout must contain every one of these ids.
        target.mAddListView = Utils.findRequiredViewAsType(source, R.id.exp_listview_school, "field 'mAddListView'", ListView.class);
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
        target.mTvAmLabel = Utils.findRequiredViewAsType(source, R.id.tv_am_label, "field 'mTvAmLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cb_all, "field 'mAll' and method 'onClick'");
        target.mAll = Utils.castView(view, R.id.cb_all, "field 'mAll'", CheckBox.class);
        cbAllView = view;
        // The debouncing listener ignores a click that comes too soon after another one, so a
        // double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onClick'");
        target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
        btnSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mEditLocal = Utils.findRequiredViewAsType(source, R.id.edit_local, "field 'mEditLocal'", SearchEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSchoolContactsActivity target = this.target;
        // A second unbind finds target already null and throws instead of acting twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddListView = null;
        target.mEmpty = null;
        target.mTvAmLabel = null;
        target.mAll = null;
        target.mBtnSure = null;
        target.mEditLocal = null;

        // Listeners are removed so the views stop calling into the released activity.
        cbAllView.setOnClickListener(null);
        cbAllView = null;
        btnSureView.setOnClickListener(null);
        btnSureView = null;
    }
}
