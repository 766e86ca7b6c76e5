/*
 * Finds the four views ScoreDetailActivity needs in source by id, casts each to its expected type
 * and assigns it to the activity's field; a missing id or wrong type throws at once. No click
 * listeners are bound here, because the activity sets its own. unbind nulls the same four fields,
 * and a second call throws.
 */
package com.almevel.activity.score;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almevel.template.R;

public class ScoreDetailActivity_ViewBinding implements Unbinder {
  private ScoreDetailActivity target;

  @UiThread
  public ScoreDetailActivity_ViewBinding(ScoreDetailActivity target, View source) {
    this.target = target;

    target.textbtn = Utils.findRequiredViewAsType(source, R.id.textbtn, "field 'textbtn'", TextView.class);
    target.current_score_sum_tv = Utils.findRequiredViewAsType(source, R.id.current_score_sum_tv, "field 'current_score_sum_tv'", TextView.class);
    target.score_detail_listview = Utils.findRequiredViewAsType(source, R.id.score_detail_listview, "field 'score_detail_listview'", PullToRefreshListView.class);
    target.user_score_board_tv = Utils.findRequiredViewAsType(source, R.id.user_score_board_tv, "field 'user_score_board_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textbtn = null;
    target.current_score_sum_tv = null;
    target.score_detail_listview = null;
    target.user_score_board_tv = null;
  }
}
