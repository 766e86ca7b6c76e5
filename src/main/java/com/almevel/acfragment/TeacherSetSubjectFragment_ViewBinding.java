/*
 * Connects a TeacherSetSubjectFragment to its inflated views. The constructor looks up five views
 * by id, stores them in the fragment's fields and routes clicks on the add-subject button to the
 * fragment's onClick. unbind undoes both. The constructor needs the layout to exist already, and
 * unbind may run only once per binding.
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

/** ButterKnife binding of {@link TeacherSetSubjectFragment}, in the shape of the generated ones. */
public class TeacherSetSubjectFragment_ViewBinding implements butterknife.Unbinder {
  private TeacherSetSubjectFragment target;

  /**
   * Kept only so unbind can detach the click listener; it is the same view as target.addSubjectBt,
   * looked up a second time.
   */
  private android.view.View addSubjectBtView;

  @UiThread
  public TeacherSetSubjectFragment_ViewBinding(final TeacherSetSubjectFragment target, android.view.View source) {
    this.target = target;

    android.view.View view;
    target.empty_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    target.addSubjectBt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add_subject_bt, "field 'addSubjectBt'", Button.class);
    target.swipeLy = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", MySwipeRefashLayout.class);
    target.mListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    target.mEmpty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mEmpty, "field 'mEmpty'", RelativeLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.add_subject_bt, "method 'onClick'");
    addSubjectBtView = view;
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap runs onClick once.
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
    TeacherSetSubjectFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_tv = null;
    target.addSubjectBt = null;
    target.swipeLy = null;
    target.mListView = null;
    target.mEmpty = null;

    addSubjectBtView.setOnClickListener(null);
    addSubjectBtView = null;
  }
}
