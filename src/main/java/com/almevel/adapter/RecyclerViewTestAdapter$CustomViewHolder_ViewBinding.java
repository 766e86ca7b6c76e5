/*
 * Binds a RecyclerViewTestAdapter.CustomViewHolder's tvCircle, dai, testExType and index views
 * from one row in the constructor; unbind clears the four fields and rejects a second call.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link RecyclerViewTestAdapter.CustomViewHolder}, in the shape of the generated ones. */
public class RecyclerViewTestAdapter$CustomViewHolder_ViewBinding implements butterknife.Unbinder {
  private RecyclerViewTestAdapter.CustomViewHolder target;

  @UiThread
  public RecyclerViewTestAdapter$CustomViewHolder_ViewBinding(final RecyclerViewTestAdapter.CustomViewHolder target, android.view.View source) {
    this.target = target;

    target.tvCircle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCircle, "field 'tvCircle'", TextView.class);
    target.dai = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dai, "field 'dai'", TextView.class);
    target.testExType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.test_ex_type, "field 'testExType'", TextView.class);
    // index is fetched as a plain View, so only a missing id can fail here; the three text views
    // also fail on a wrong type.
    target.index = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerViewTestAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Holding the old target in a local lets its fields be cleared after the binding is marked
    // spent.
    this.target = null;

    target.tvCircle = null;
    target.dai = null;
    target.testExType = null;
    target.index = null;
  }
}
