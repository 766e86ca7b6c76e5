/*
 * Connects MyDownLoadingActivity's annotated fields to views found by id under the given root
 * view. Clicks on the select-all, delete and back views are routed to the activity's single
 * onClick, which tells them apart by view id. The three clicked views are kept in fields so unbind
 * can detach their listeners. unbind then nulls the activity's fields and may be called only once.
 */
package com.almevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class MyDownLoadingActivity_ViewBinding implements Unbinder {
  private MyDownLoadingActivity target;

  private View viewSelectAll;

  private View viewDelete;

  private View viewMenuBack;

  @UiThread
  public MyDownLoadingActivity_ViewBinding(final MyDownLoadingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception ButterKnife raises when the id is
    // missing or the view has a different type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.my_down_load_lv, "field 'mListView'", ListView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", RelativeLayout.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    target.settingTv = Utils.findRequiredViewAsType(source, R.id.textbtn, "field 'settingTv'", TextView.class);
    target.settingContent = Utils.findRequiredViewAsType(source, R.id.down_load_setting_ll, "field 'settingContent'", LinearLayout.class);
    // This view backs both a field and a click handler, so it is looked up once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.down_load_select_all_tv, "field 'selectAllTv' and method 'onClick'");
    target.selectAllTv = Utils.castView(view, R.id.down_load_select_all_tv, "field 'selectAllTv'", TextView.class);
    viewSelectAll = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_load_delete_tv, "field 'deleteTv' and method 'onClick'");
    target.deleteTv = Utils.castView(view, R.id.down_load_delete_tv, "field 'deleteTv'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_back, "field 'menu_back' and method 'onClick'");
    target.menu_back = Utils.castView(view, R.id.menu_back, "field 'menu_back'", ImageButton.class);
    viewMenuBack = view;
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
    MyDownLoadingActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmpty = null;
    target.empty_tv = null;
    target.settingTv = null;
    target.settingContent = null;
    target.selectAllTv = null;
    target.deleteTv = null;
    target.menu_back = null;

    // Clearing the listeners stops these views from calling into the activity after unbinding.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewMenuBack.setOnClickListener(null);
    viewMenuBack = null;
  }
}
