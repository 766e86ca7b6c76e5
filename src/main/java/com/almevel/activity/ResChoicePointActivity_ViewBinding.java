/*
 * Binds the views of ResChoicePointActivity and wires textbtn to its onClick. The bound button is
 * also kept in textbtnView so unbind can detach its listener. Clicks pass through a
 * DebouncingOnClickListener, which drops rapid repeat clicks before calling target.onClick. unbind
 * clears the fields once and throws on a second call.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.mumuclass.lib_common.dirandpointview.DirAndPointView;
import com.almevel.mumuclass.lib_common.view.ErrorView;
import com.almevel.template.R;

public class ResChoicePointActivity_ViewBinding implements Unbinder {
  private ResChoicePointActivity target;

  private View textbtnView;

  @UiThread
  public ResChoicePointActivity_ViewBinding(final ResChoicePointActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mDirAndPointView = Utils.findRequiredViewAsType(source, R.id.dir_and_point_view, "field 'mDirAndPointView'", DirAndPointView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    // The button serves both a field and a click method, so it is found once with findRequiredView
    // and then cast with castView.
    view = Utils.findRequiredView(source, R.id.textbtn, "field 'textbtn' and method 'onClick'");
    target.textbtn = Utils.castView(view, R.id.textbtn, "field 'textbtn'", TextView.class);
    textbtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResChoicePointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mDirAndPointView = null;
    target.errorView = null;
    target.textbtn = null;

    // Detaching the listener stops the button from holding a reference to the unbound activity.
    textbtnView.setOnClickListener(null);
    textbtnView = null;
  }
}
