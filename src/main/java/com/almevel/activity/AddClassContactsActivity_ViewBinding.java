/*
 * Connects AddClassContactsActivity to its layout. The constructor looks up each required view by
 * id and stores it in the activity's fields. It attaches debounced click listeners to the
 * select-all box and the confirm button, and both forward to the activity's onClick. unbind nulls
 * those fields, detaches the listeners and refuses a second call.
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

public class AddClassContactsActivity_ViewBinding implements Unbinder {
    private AddClassContactsActivity target;

    /**
     * The clickable views are kept here so that unbind can detach their listeners.
     */
    private View viewCbAll;
    private View viewBtnSure;

    @UiThread
    public AddClassContactsActivity_ViewBinding(final AddClassContactsActivity target, View source) {
        this.target = target;

        View view;
        target.mTvAmLabels = Utils.findRequiredViewAsType(source, R.id.tv_am_labels, "field 'mTvAmLabels'", TextView.class);
        target.mListviewClass = Utils.findRequiredViewAsType(source, R.id.exp_listview_class, "field 'mListviewClass'", ListView.class);
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.cb_all, "field 'mAll' and method 'onClick'");
        target.mAll = Utils.castView(view, R.id.cb_all, "field 'mAll'", CheckBox.class);
        viewCbAll = view;
        // A debouncing listener ignores rapid repeat clicks before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mSure' and method 'onClick'");
        target.mSure = Utils.castView(view, R.id.btn_sure, "field 'mSure'", Button.class);
        viewBtnSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mEditLocal = Utils.findRequiredViewAsType(source, R.id.edit_local, "field 'mEditLocal'", SearchEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddClassContactsActivity target = this.target;
        // Clearing target first turns a second unbind call into an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAmLabels = null;
        target.mListviewClass = null;
        target.mEmpty = null;
        target.mAll = null;
        target.mSure = null;
        target.mEditLocal = null;

        // Detaching the listeners stops them from holding the activity after unbind.
        viewCbAll.setOnClickListener(null);
        viewCbAll = null;
        viewBtnSure.setOnClickListener(null);
        viewBtnSure = null;
    }
}
