/*
 * Binds the teacher fragment's views to its fields, routes clicks on the two QR buttons to the
 * fragment's onClick, and undoes all of this in unbind. The constructor looks up each view in the
 * source layout by id and fails at once if one is missing. It also keeps the two clickable views
 * so their listeners can be removed later. unbind may run only once after construction: it clears
 * the target first, so a second call throws.
 */
package com.almevel.mineapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.template.R;

public class MainFragment2ForTeacherOfEnshiApp_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private MainFragment2ForTeacherOfEnshiApp target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View btnQrTopView;

  private View btnQrView;

  @UiThread
  public MainFragment2ForTeacherOfEnshiApp_ViewBinding(final MainFragment2ForTeacherOfEnshiApp target,
      View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw with the quoted description when the id is absent from the
    // layout, so a missing view fails here rather than at first use.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_qr_top, "field 'btnQrTop' and method 'onClick'");
    target.btnQrTop = Utils.castView(view, R.id.btn_qr_top, "field 'btnQrTop'", ImageButton.class);
    btnQrTopView = view;
    // The debouncing listener drops repeat clicks that arrive before the current click has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textViewSchoolName = Utils.findRequiredViewAsType(source, R.id.textView_schoolName, "field 'textViewSchoolName'", TextView.class);
    target.textView_schoolName_title = Utils.findRequiredViewAsType(source, R.id.textView_schoolName_title, "field 'textView_schoolName_title'", TextView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.tea_top_banner_img = Utils.findRequiredViewAsType(source, R.id.tea_top_banner_img, "field 'tea_top_banner_img'", ImageView.class);
    // This button only feeds onClick; no field of the fragment holds it.
    view = Utils.findRequiredView(source, R.id.btn_qr, "method 'onClick'");
    btnQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment2ForTeacherOfEnshiApp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.btnQrTop = null;
    target.textViewSchoolName = null;
    target.textView_schoolName_title = null;
    target.textViewName = null;
    target.topLayout = null;
    target.tea_top_banner_img = null;

    // Removing the listeners lets go of the anonymous classes that capture the fragment, so the
    // views stop referencing it.
    btnQrTopView.setOnClickListener(null);
    btnQrTopView = null;
    btnQrView.setOnClickListener(null);
    btnQrView = null;
  }
}
