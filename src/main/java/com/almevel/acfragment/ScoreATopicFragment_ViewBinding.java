/*
 * Binds the empty-state text, the empty-state container and the topic list of a
 * ScoreATopicFragment layout into its fields. unbind nulls all three and fails with
 * IllegalStateException on a second call.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.mumuclass.lib_common.view.EbagListView;
import com.almevel.template.R;

/** ButterKnife binding of {@link ScoreATopicFragment}, in the shape of the generated ones. */
public class ScoreATopicFragment_ViewBinding implements butterknife.Unbinder {
  private ScoreATopicFragment target;

  @UiThread
  public ScoreATopicFragment_ViewBinding(final ScoreATopicFragment target, android.view.View source) {
    this.target = target;

    target.emptyTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    // The field empty is bound to id emp, not empty, so the layout must use that id or
    // construction throws IllegalStateException.
    target.empty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.emp, "field 'empty'", RelativeLayout.class);
    target.aTopicList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.a_topic_list, "field 'aTopicList'", EbagListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreATopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind throws instead of nulling the
    // fields twice.
    this.target = null;

    target.emptyTv = null;
    target.empty = null;
    target.aTopicList = null;
  }
}
