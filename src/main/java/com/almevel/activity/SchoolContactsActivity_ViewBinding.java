/*
 * Copies five views from an inflated layout into the fields of a SchoolContactsActivity: the
 * constructor looks each one up by id and checks its type, and unbind clears them. Both methods
 * list the same fields, so a change to one must be matched in the other.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.yhxu.contact.SearchEditText;

public class SchoolContactsActivity_ViewBinding implements Unbinder {
    private SchoolContactsActivity target;

    @UiThread
    public SchoolContactsActivity_ViewBinding(SchoolContactsActivity target, View source) {
        this.target = target;

        target.mTextbtn = Utils.findRequiredViewAsType(source, R.id.textbtn, "field 'mTextbtn'", TextView.class);
        target.mListviewSchool = Utils.findRequiredViewAsType(source, R.id.listview_school, "field 'mListviewSchool'", ListView.class);
        target.mTvAmLabel = Utils.findRequiredViewAsType(source, R.id.tv_am_label, "field 'mTvAmLabel'", TextView.class);
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
        target.mEditLocal = Utils.findRequiredViewAsType(source, R.id.edit_local, "field 'mEditLocal'", SearchEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SchoolContactsActivity target = this.target;
        // A second unbind fails here, because the first one already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field leaves the activity with no references to these views once unbind
        // returns.
        target.mTextbtn = null;
        target.mListviewSchool = null;
        target.mTvAmLabel = null;
        target.mEmpty = null;
        target.mEditLocal = null;
    }
}
