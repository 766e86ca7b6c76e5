/*
 * Binds the five text views of a knowledge-point row, point name, score rate, count, right count
 * and mastery degree, to KnowledgePointHolder and clears them again on unbind. Every lookup is
 * required, so a missing id or a different view type throws while binding instead of later when
 * the holder fills the row.
 */
package com.almevel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link KnowledgePointHolder}, in the shape of the generated ones. */
public class KnowledgePointHolder_ViewBinding implements butterknife.Unbinder {
  /**
   * Set by the constructor, null after unbind; a second unbind throws.
   */
  private KnowledgePointHolder target;

  @UiThread
  public KnowledgePointHolder_ViewBinding(final KnowledgePointHolder target, android.view.View source) {
    this.target = target;

    // The quoted field name appears only in the exception message if the lookup fails.
    target.tvKnowledgePoint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_knowledge_point, "field 'tvKnowledgePoint'", TextView.class);
    target.tvScoreRate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_score_rate, "field 'tvScoreRate'", TextView.class);
    target.tvCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvRightCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_right_count, "field 'tvRightCount'", TextView.class);
    target.tvMasteryDegree = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_mastery_degree, "field 'tvMasteryDegree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgePointHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the holder no longer references the row's views.
    target.tvKnowledgePoint = null;
    target.tvScoreRate = null;
    target.tvCount = null;
    target.tvRightCount = null;
    target.tvMasteryDegree = null;
  }
}
