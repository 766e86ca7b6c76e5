/*
 * Attaches the fragment's annotated view fields to their views in the inflated layout and detaches
 * them again. The constructor fills each field by resource id from the source view, and unbind
 * clears them and may run only once per binding.
 */
package com.almevel.mineapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almevel.template.R;
import com.almevel.views.MyScrollView;
import com.zhaojin.myviews.TagViewPager;

public class MainFragment2ForStudentOfEnshi_ViewBinding implements Unbinder {
  private MainFragment2ForStudentOfEnshi target;

  @UiThread
  public MainFragment2ForStudentOfEnshi_ViewBinding(MainFragment2ForStudentOfEnshi target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type makes the constructor throw
    // with the quoted field name in the message.
    target.tagViewPager = Utils.findRequiredViewAsType(source, R.id.tagViewPager, "field 'tagViewPager'", TagViewPager.class);
    target.textViewSchoolName = Utils.findRequiredViewAsType(source, R.id.textView_schoolName, "field 'textViewSchoolName'", TextView.class);
    target.textView_schoolName_title = Utils.findRequiredViewAsType(source, R.id.textView_schoolName_title, "field 'textView_schoolName_title'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", MyScrollView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.top_banner_img = Utils.findRequiredViewAsType(source, R.id.top_banner_img, "field 'top_banner_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment2ForStudentOfEnshi target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to the view hierarchy.
    target.tagViewPager = null;
    target.textViewSchoolName = null;
    target.textView_schoolName_title = null;
    target.mScrollView = null;
    target.textViewName = null;
    target.topLayout = null;
    target.titleLayout = null;
    target.top_banner_img = null;
  }
}
