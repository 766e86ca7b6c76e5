/*
 * Connects TeacherAddSubjectActivity's annotated fields to views in the layout and sends clicks on
 * five views to its onClick, then undoes this in unbind. Each listener is a
 * DebouncingOnClickListener that calls target.onClick with the clicked view. The click views are
 * kept in fields so unbind can detach their listeners.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class TeacherAddSubjectActivity_ViewBinding implements Unbinder {
    private TeacherAddSubjectActivity target;

    /**
     * These references exist only so that unbind can remove the listeners it set here.
     */
    private View viewAddPhaseLl;
    private View viewAddSubjectLl;
    private View viewAddBookVersionLl;
    private View viewAddBookLl;
    private View viewAddYesBt;

    @UiThread
    public TeacherAddSubjectActivity_ViewBinding(final TeacherAddSubjectActivity target, View source) {
        this.target = target;

        View view;
        target.addPhaseTv = Utils.findRequiredViewAsType(source, R.id.add_phase_tv, "field 'addPhaseTv'", TextView.class);
        target.addSubjectTv = Utils.findRequiredViewAsType(source, R.id.add_subject_tv, "field 'addSubjectTv'", TextView.class);
        target.addBookVersionTv = Utils.findRequiredViewAsType(source, R.id.add_book_version_tv, "field 'addBookVersionTv'", TextView.class);
        target.addBookTv = Utils.findRequiredViewAsType(source, R.id.add_book_tv, "field 'addBookTv'", TextView.class);
        // The save button is looked up once and serves both as the addYesBt field and as a click
        // source.
        view = Utils.findRequiredView(source, R.id.add_yes_bt, "field 'addYesBt' and method 'onClick'");
        target.addYesBt = Utils.castView(view, R.id.add_yes_bt, "field 'addYesBt'", Button.class);
        viewAddYesBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.current_year_tv = Utils.findRequiredViewAsType(source, R.id.current_year_tv, "field 'current_year_tv'", TextView.class);
        // The row containers have no fields on the activity; they are bound only so that their
        // clicks reach onClick.
        view = Utils.findRequiredView(source, R.id.add_phase_ll, "method 'onClick'");
        viewAddPhaseLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_subject_ll, "method 'onClick'");
        viewAddSubjectLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_book_version_ll, "method 'onClick'");
        viewAddBookVersionLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_book_ll, "method 'onClick'");
        viewAddBookLl = view;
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
        TeacherAddSubjectActivity target = this.target;
        // A second unbind throws, because target was cleared to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addPhaseTv = null;
        target.addSubjectTv = null;
        target.addBookVersionTv = null;
        target.addBookTv = null;
        target.addYesBt = null;
        target.current_year_tv = null;

        // Removing the listeners stops these views from keeping a reference to the activity
        // through the listener closures.
        viewAddYesBt.setOnClickListener(null);
        viewAddYesBt = null;
        viewAddPhaseLl.setOnClickListener(null);
        viewAddPhaseLl = null;
        viewAddSubjectLl.setOnClickListener(null);
        viewAddSubjectLl = null;
        viewAddBookVersionLl.setOnClickListener(null);
        viewAddBookVersionLl = null;
        viewAddBookLl.setOnClickListener(null);
        viewAddBookLl = null;
    }
}
