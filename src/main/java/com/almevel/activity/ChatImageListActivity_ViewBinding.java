/*
 * Assigns the IphoneTreeView found by id in the source view to
 * ChatImageListActivity.iphoneTreeView; unbind nulls that field again and throws if it is called a
 * second time.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.mumuclass.lib_common.view.IphoneTreeView;
import com.almevel.template.R;

public class ChatImageListActivity_ViewBinding implements Unbinder {
    private ChatImageListActivity target;

    @UiThread
    public ChatImageListActivity_ViewBinding(ChatImageListActivity target, View source) {
        this.target = target;

        target.iphoneTreeView = Utils.findRequiredViewAsType(source, R.id.iphoneTreeView, "field 'iphoneTreeView'", IphoneTreeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatImageListActivity target = this.target;
        // The target field is nulled before the views, so a repeated unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iphoneTreeView = null;
    }
}
