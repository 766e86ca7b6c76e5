/*
 * Finds the pull-to-refresh list in the source view and assigns it to
 * ChatFileListActivity.mListView; unbind nulls that field and may be called only once.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.template.R;

public class ChatFileListActivity_ViewBinding implements Unbinder {
    private ChatFileListActivity target;

    @UiThread
    public ChatFileListActivity_ViewBinding(ChatFileListActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatFileListActivity target = this.target;
        // A null target means unbind has already run, so a second call throws instead of quietly
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
