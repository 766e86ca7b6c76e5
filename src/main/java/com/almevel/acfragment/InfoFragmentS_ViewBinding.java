/*
 * Copies seven views of an InfoFragmentS layout, five TextViews, a LinearLayout and a list, into
 * the fragment's fields. It clears them in a one-shot unbind and attaches no listeners.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;
import com.almevel.views.ListViewForScollView;

/** ButterKnife binding of {@link InfoFragmentS}, in the shape of the generated ones. */
public class InfoFragmentS_ViewBinding implements butterknife.Unbinder {
  private InfoFragmentS target;

  @UiThread
  public InfoFragmentS_ViewBinding(final InfoFragmentS target, android.view.View source) {
    this.target = target;

    target.mIdentity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.identity, "field 'mIdentity'", TextView.class);
    // mTvClassInfo is filled from R.id.tv_teach_info, the same id InfoFragmentAT reads into
    // mTvTeachInfo.
    target.mTvClassInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_teach_info, "field 'mTvClassInfo'", TextView.class);
    target.mSex = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", TextView.class);
    target.mBirth = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.birth, "field 'mBirth'", TextView.class);
    target.mEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextView.class);
    target.groupLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.groupLayout, "field 'groupLayout'", LinearLayout.class);
    // ListViewForScollView is a project widget; the check passes only if R.id.groupList holds that
    // class or a subclass.
    target.groupList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.groupList, "field 'groupList'", ListViewForScollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragmentS target = this.target;
    // Fails on a second call, because the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdentity = null;
    target.mTvClassInfo = null;
    target.mSex = null;
    target.mBirth = null;
    target.mEmail = null;
    target.groupLayout = null;
    target.groupList = null;
  }
}
