/*
 * Binds the music list activity's list view and confirm button, and sends confirm clicks to its
 * no-argument onClick. The clickable view is kept so that unbind can detach its listener. unbind
 * may run only once and throws IllegalStateException on a repeat call.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class WK_MusicListActivity_ViewBinding implements Unbinder {
  private WK_MusicListActivity target;

  private View viewTextbtn;

  @UiThread
  public WK_MusicListActivity_ViewBinding(final WK_MusicListActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.textbtn, "field 'textbtn' and method 'onClick'");
    target.textbtn = Utils.castView(view, R.id.textbtn, "field 'textbtn'", TextView.class);
    viewTextbtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick takes no argument here because only this one view is wired to it.
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    WK_MusicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.textbtn = null;

    // Detaching the listener drops its captured reference to the activity.
    viewTextbtn.setOnClickListener(null);
    viewTextbtn = null;
  }
}
