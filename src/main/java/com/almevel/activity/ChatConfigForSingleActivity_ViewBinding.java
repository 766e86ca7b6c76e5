/*
 * Connects the layout of ChatConfigForSingleActivity to that activity's fields and sends clicks on
 * four views to its single onClick method, which then tells them apart by view id. The constructor
 * looks up each view by id and casts it to the field's type, then attaches a click listener where
 * one is needed. It also keeps its own references to the clickable views, because unbind later has
 * to detach their listeners. unbind clears every field it set and may run only once; a second call
 * throws IllegalStateException.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.almevel.views.HeadView;

public class ChatConfigForSingleActivity_ViewBinding implements Unbinder {
    private ChatConfigForSingleActivity target;

    /**
     * References to the clickable views, kept only so unbind can remove their listeners; text_qr
     * has no field on the activity, so viewTextQr is the only reference to it.
     */
    private View viewTextImages;
    private View viewTextFiles;
    private View viewClearLayout;
    private View viewTextQr;

    @UiThread
    public ChatConfigForSingleActivity_ViewBinding(final ChatConfigForSingleActivity target, View source) {
        this.target = target;

        View view;
        target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", HeadView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        // findRequiredView throws if the id is missing from the layout, and the quoted text names
        // the field and method in that error; the plain View is kept because castView narrows it
        // only for the field.
        view = Utils.findRequiredView(source, R.id.text_images, "field 'textImages' and method 'onClick'");
        target.textImages = Utils.castView(view, R.id.text_images, "field 'textImages'", TextView.class);
        viewTextImages = view;
        // DebouncingOnClickListener ignores further clicks until the main thread resets it, so a
        // quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_files, "field 'textFiles' and method 'onClick'");
        target.textFiles = Utils.castView(view, R.id.text_files, "field 'textFiles'", TextView.class);
        viewTextFiles = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.switchMaketop = Utils.findRequiredViewAsType(source, R.id.switch_maketop, "field 'switchMaketop'", SwitchCompat.class);
        target.switchNotice = Utils.findRequiredViewAsType(source, R.id.switch_notice, "field 'switchNotice'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.clear_layout, "field 'clearLayout' and method 'onClick'");
        target.clearLayout = Utils.castView(view, R.id.clear_layout, "field 'clearLayout'", RelativeLayout.class);
        viewClearLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // text_qr is bound for its click only, so no cast or target field is needed.
        view = Utils.findRequiredView(source, R.id.text_qr, "method 'onClick'");
        viewTextQr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatConfigForSingleActivity target = this.target;
        // target doubles as the bound flag: it is nulled first, so repeating unbind fails here
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHeader = null;
        target.textName = null;
        target.textImages = null;
        target.textFiles = null;
        target.switchMaketop = null;
        target.switchNotice = null;
        target.clearLayout = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer hold the activity.
        viewTextImages.setOnClickListener(null);
        viewTextImages = null;
        viewTextFiles.setOnClickListener(null);
        viewTextFiles = null;
        viewClearLayout.setOnClickListener(null);
        viewClearLayout = null;
        viewTextQr.setOnClickListener(null);
        viewTextQr = null;
    }
}
