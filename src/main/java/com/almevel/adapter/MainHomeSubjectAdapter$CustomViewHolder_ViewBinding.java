/*
 * Binds a MainHomeSubjectAdapter.CustomViewHolder to one subject card: an image, the subject and
 * book texts, and a background LinearLayout, all found in the source view by id. unbind clears the
 * four fields and the target, and rejects a repeat call.
 */
package com.almevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.template.R;

/** ButterKnife binding of {@link MainHomeSubjectAdapter.CustomViewHolder}, in the shape of the generated ones. */
public class MainHomeSubjectAdapter$CustomViewHolder_ViewBinding implements butterknife.Unbinder {
  private MainHomeSubjectAdapter.CustomViewHolder target;

  @UiThread
  public MainHomeSubjectAdapter$CustomViewHolder_ViewBinding(final MainHomeSubjectAdapter.CustomViewHolder target, android.view.View source) {
    this.target = target;

    target.mainHomeItemImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_item_image, "field 'mainHomeItemImage'", ImageView.class);
    target.mainHomeItemSubject = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_item_subject, "field 'mainHomeItemSubject'", TextView.class);
    target.mainHomeItemBook = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_item_book, "field 'mainHomeItemBook'", TextView.class);
    // The background is taken as a LinearLayout, so changing that container's type in the layout
    // makes this lookup throw.
    target.mainHomeItemBg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_item_bg, "field 'mainHomeItemBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the fields be cleared after the shared field is already null.
    MainHomeSubjectAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainHomeItemImage = null;
    target.mainHomeItemSubject = null;
    target.mainHomeItemBook = null;
    target.mainHomeItemBg = null;
  }
}
