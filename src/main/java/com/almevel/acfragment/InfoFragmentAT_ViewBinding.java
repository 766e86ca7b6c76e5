/*
 * Fills six TextViews of an InfoFragmentAT layout into the fragment's fields and nulls them in
 * unbind. The binding keeps no click listeners, only the fragment reference that unbind checks and
 * clears.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link InfoFragmentAT}, in the shape of the generated ones. */
public class InfoFragmentAT_ViewBinding implements butterknife.Unbinder {
  private InfoFragmentAT target;

  /**
   * Each description string names its field and appears only in the IllegalStateException thrown
   * when that id is missing or is not a TextView.
   */
  @UiThread
  public InfoFragmentAT_ViewBinding(final InfoFragmentAT target, android.view.View source) {
    this.target = target;

    target.mIdentity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.identity, "field 'mIdentity'", TextView.class);
    target.mSex = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", TextView.class);
    target.mBirth = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.birth, "field 'mBirth'", TextView.class);
    target.mEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextView.class);
    target.mTvTeachInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_teach_info, "field 'mTvTeachInfo'", TextView.class);
    target.mTvTeachGrade = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_teach_grade, "field 'mTvTeachGrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local first lets the method clear this.target before it nulls the
    // fragment's fields, so a repeat call trips the check below.
    InfoFragmentAT target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdentity = null;
    target.mSex = null;
    target.mBirth = null;
    target.mEmail = null;
    target.mTvTeachInfo = null;
    target.mTvTeachGrade = null;
  }
}
