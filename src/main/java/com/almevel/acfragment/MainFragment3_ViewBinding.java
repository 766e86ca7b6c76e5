/*
 * Looks up four views of a MainFragment3 layout by id, stores them in the fragment's fields, and
 * nulls those fields again on unbind. The constructor must run on the UI thread against a view
 * that contains all four ids. unbind may run only once: it clears the stored target, and a second
 * call then throws.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.almevel.views.ListViewForScollView;
import com.zhaojin.myviews.MySwipeRefashLayout;

/** ButterKnife binding of {@link MainFragment3}, in the shape of the generated ones. */
public class MainFragment3_ViewBinding implements butterknife.Unbinder {
  /**
   * Holds the fragment from construction until the first unbind, which uses a null here to reject
   * a repeated call.
   */
  private MainFragment3 target;

  @UiThread
  public MainFragment3_ViewBinding(final MainFragment3 target, android.view.View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing from source
    // or the view has another class, so construction either fills a field or stops there.
    target.mLatestContactListview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.latest_contact_listview, "field 'mLatestContactListview'", ListViewForScollView.class);
    target.mTvRecentContacts = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_recent_contacts, "field 'mTvRecentContacts'", TextView.class);
    target.swipeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", MySwipeRefashLayout.class);
    target.mScrollListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scrollListView, "field 'mScrollListView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLatestContactListview = null;
    target.mTvRecentContacts = null;
    target.swipeLayout = null;
    target.mScrollListView = null;
  }
}
