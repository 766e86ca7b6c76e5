/*
 * Fills the four TextView fields of a ScoreBoardListAdapter.ViewHolder (name, school, score and
 * rank number) from a row view, in the same way ButterKnife-generated bindings do. The constructor
 * looks each view up by id in source and throws if any is missing or not a TextView. unbind nulls
 * the fields and throws on a second call. No click listeners are attached, so the fields are all
 * there is to clear.
 */
package com.almevel.activity.score.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link ScoreBoardListAdapter.ViewHolder}, in the shape of the generated ones. */
public class ScoreBoardListAdapter$ViewHolder_ViewBinding implements butterknife.Unbinder {
  /**
   * Holder being bound; when it becomes null, the binding counts as cleared.
   */
  private ScoreBoardListAdapter.ViewHolder target;

  @UiThread
  public ScoreBoardListAdapter$ViewHolder_ViewBinding(final ScoreBoardListAdapter.ViewHolder target, android.view.View source) {
    this.target = target;

    target.score_board_name_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.score_board_name_tv, "field 'score_board_name_tv'", TextView.class);
    target.score_board_school_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.score_board_school_tv, "field 'score_board_school_tv'", TextView.class);
    target.score_board_score_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.score_board_score_tv, "field 'score_board_score_tv'", TextView.class);
    target.score_board_no_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.score_board_no_tv, "field 'score_board_no_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreBoardListAdapter.ViewHolder target = this.target;
    // Called twice, unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.score_board_name_tv = null;
    target.score_board_school_tv = null;
    target.score_board_score_tv = null;
    target.score_board_no_tv = null;
  }
}
