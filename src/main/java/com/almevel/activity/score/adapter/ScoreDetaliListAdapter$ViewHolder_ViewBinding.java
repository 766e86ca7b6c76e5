/*
 * Fills the three TextView fields of a ScoreDetaliListAdapter.ViewHolder, with the description,
 * score and date ids, from a row view as ButterKnife-generated bindings do. Each lookup throws if
 * the id is absent from source or is not a TextView. unbind clears the fields and throws if called
 * again.
 */
package com.almevel.activity.score.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link ScoreDetaliListAdapter.ViewHolder}, in the shape of the generated ones. */
public class ScoreDetaliListAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  private ScoreDetaliListAdapter.ViewHolder target;

  @UiThread
  public ScoreDetaliListAdapter$ViewHolder_ViewBinding(final ScoreDetaliListAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    target.score_detail_des_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.score_detail_des_tv, "field 'score_detail_des_tv'", TextView.class);
    target.score_detail_score_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.score_detail_score_tv, "field 'score_detail_score_tv'", TextView.class);
    target.score_detail_date_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.score_detail_date_tv, "field 'score_detail_date_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreDetaliListAdapter.ViewHolder target = this.target;
    // The null target set on the first unbind is what makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.score_detail_des_tv = null;
    target.score_detail_score_tv = null;
    target.score_detail_date_tv = null;
  }
}
