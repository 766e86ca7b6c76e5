/*
 * Binds a TeacherSetClassFragment's class list, empty-state views, add-class button and
 * swipe-refresh layout into its fields, and routes clicks on the add-class button to the
 * fragment's onClick. The button is looked up twice, once as a typed field and once for the
 * listener. The second reference is kept here so unbind can still detach the listener after the
 * fragment's fields are nulled.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.zhaojin.myviews.MySwipeRefashLayout;

/** ButterKnife binding of {@link TeacherSetClassFragment}, in the shape of the generated ones. */
public class TeacherSetClassFragment_ViewBinding implements butterknife.Unbinder {
  private TeacherSetClassFragment target;

  /**
   * Same object as target.add_class_bt; it survives the field clearing in unbind, so the listener
   * can still be removed.
   */
  private android.view.View addClassBtView;

  @UiThread
  public TeacherSetClassFragment_ViewBinding(final TeacherSetClassFragment target, android.view.View source) {
    this.target = target;

    android.view.View view;
    target.mListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.empty_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    target.mEmpty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.emp, "field 'mEmpty'", RelativeLayout.class);
    target.add_class_bt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add_class_bt, "field 'add_class_bt'", Button.class);
    target.swipeLy = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", MySwipeRefashLayout.class);
    // No cast is needed for the listener lookup. The debounced listener passes the clicked view to
    // onClick and ignores taps that arrive before clicks are re-enabled.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.add_class_bt, "method 'onClick'");
    addClassBtView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherSetClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.empty_tv = null;
    target.mEmpty = null;
    target.add_class_bt = null;
    target.swipeLy = null;

    // Removing the listener removes the anonymous class's hold on target from the button.
    addClassBtView.setOnClickListener(null);
    addClassBtView = null;
  }
}
