/*
 * Binds the student home screen of a MainFragment2ForStudent. The constructor copies 29 views into
 * the fragment's fields, from name and school labels and a banner image, through the evaluation,
 * classroom and notice sections, to a scroll view, a subject grid and a tag pager. It then
 * attaches debounced listeners to seven clickable views, all forwarding to the fragment's single
 * onClick; five of them are also among the bound fields. unbind clears the fields first, then
 * removes each listener through the references kept here, and throws if it runs again.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.template.R;
import com.almevel.views.MyScrollView;
import com.zhaojin.myviews.TagViewPager;

/** ButterKnife binding of {@link MainFragment2ForStudent}, in the shape of the generated ones. */
public class MainFragment2ForStudent_ViewBinding implements butterknife.Unbinder {
  private MainFragment2ForStudent target;

  /**
   * These seven view fields exist only for unbind. Two of them, for btn_qr and btn_qr_top, have no
   * matching field in the fragment, so these are the only references to those views.
   */
  private android.view.View btnQrView;

  private android.view.View btnQrTopView;

  private android.view.View studentEvaluateCheckBtnView;

  private android.view.View studentEvaluateMoreTvView;

  private android.view.View studentClassroomTaskMoreTvView;

  private android.view.View studentClassroomCommentMoreTvView;

  private android.view.View studentClassroomRecordMoreTvView;

  /**
   * Must run on the main thread after inflation. Construction stops at the first id that is
   * missing or has the wrong type, with an IllegalStateException naming the field or the onClick
   * binding; fields written before that point stay set on the fragment.
   */
  @UiThread
  public MainFragment2ForStudent_ViewBinding(final MainFragment2ForStudent target, android.view.View source) {
    this.target = target;

    android.view.View view;
    // The fragment's fields are assigned directly from this class, so none of these 29 may be
    // private in MainFragment2ForStudent.
    target.textViewName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.top_banner_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.top_banner_img, "field 'top_banner_img'", ImageView.class);
    target.textViewSchoolName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textViewSchoolName, "field 'textViewSchoolName'", TextView.class);
    target.textView_schoolName_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView_schoolName_title, "field 'textView_schoolName_title'", TextView.class);
    target.student_subject_null_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_subject_null_tv, "field 'student_subject_null_tv'", TextView.class);
    target.student_evaluate_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_evaluate_layout, "field 'student_evaluate_layout'", LinearLayout.class);
    target.student_evaluate_name_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_evaluate_name_tv, "field 'student_evaluate_name_tv'", TextView.class);
    target.student_evaluate_total_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_evaluate_total_tv, "field 'student_evaluate_total_tv'", TextView.class);
    target.student_evaluate_scorce_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_evaluate_scorce_tv, "field 'student_evaluate_scorce_tv'", TextView.class);
    target.student_evaluate_more_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_evaluate_more_tv, "field 'student_evaluate_more_tv'", TextView.class);
    // student_evaluate_check_btn is typed as Button here but is looked up again below as a plain
    // View for its click listener; both refer to one widget.
    target.student_evaluate_check_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_evaluate_check_btn, "field 'student_evaluate_check_btn'", Button.class);
    target.student_classroom_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_classroom_layout, "field 'student_classroom_layout'", RelativeLayout.class);
    target.student_classroom_des_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_classroom_des_tv, "field 'student_classroom_des_tv'", TextView.class);
    target.student_classroom_task_count_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_classroom_task_count_tv, "field 'student_classroom_task_count_tv'", TextView.class);
    target.student_classroom_task_comment_count_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_classroom_task_comment_count_tv, "field 'student_classroom_task_comment_count_tv'", TextView.class);
    target.student_classroom_record_count_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_classroom_record_count_tv, "field 'student_classroom_record_count_tv'", TextView.class);
    target.student_classroom_task_more_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_classroom_task_more_tv, "field 'student_classroom_task_more_tv'", TextView.class);
    target.student_classroom_comment_more_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_classroom_comment_more_tv, "field 'student_classroom_comment_more_tv'", TextView.class);
    target.student_classroom_record_more_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_classroom_record_more_tv, "field 'student_classroom_record_more_tv'", TextView.class);
    target.topLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.titleLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    target.noticeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noticeLayout, "field 'noticeLayout'", RelativeLayout.class);
    // The notice section binds its title, message and time TextViews, alongside the enclosing
    // noticeLayout and the read-status view.
    target.noticeTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noticeTitle, "field 'noticeTitle'", TextView.class);
    target.noticeMsg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noticeMsg, "field 'noticeMsg'", TextView.class);
    target.noticeTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noticeTime, "field 'noticeTime'", TextView.class);
    // readStatus is checked only as View, so the layout may use any widget for R.id.read_status.
    target.readStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.read_status, "field 'readStatus'", View.class);
    // MyScrollView, EbagGridView and TagViewPager are project or library widgets; each type check
    // passes only for that class or a subclass.
    target.mScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", MyScrollView.class);
    target.student_subject_gridview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.student_subject_gridview, "field 'student_subject_gridview'", EbagGridView.class);
    target.tagViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tagViewPager, "field 'tagViewPager'", TagViewPager.class);
    // The click lookups use findRequiredView without a type, since setOnClickListener exists on
    // every View.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_qr, "method 'onClick'");
    btnQrView = view;
    // Each anonymous listener captures target; as long as it stays set on the view, the fragment
    // stays reachable from the layout.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // btn_qr_top, like btn_qr, is bound only for clicks, so onClick receives taps from both
    // buttons even though the fragment has no field for either.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_qr_top, "method 'onClick'");
    btnQrTopView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // From here on, each click target is also one of the fields assigned above, found a second
    // time by the same id.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.student_evaluate_check_btn, "method 'onClick'");
    studentEvaluateCheckBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.student_evaluate_more_tv, "method 'onClick'");
    studentEvaluateMoreTvView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // All seven listeners call the same onClick; the clicked view, passed in as p0, is the only
    // thing that distinguishes these three "more" links from each other.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.student_classroom_task_more_tv, "method 'onClick'");
    studentClassroomTaskMoreTvView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.student_classroom_comment_more_tv, "method 'onClick'");
    studentClassroomCommentMoreTvView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // Last click binding; the stored view is what unbind later uses to detach this listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.student_classroom_record_more_tv, "method 'onClick'");
    studentClassroomRecordMoreTvView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment2ForStudent target = this.target;
    // A second unbind throws IllegalStateException before touching anything, because this.target
    // was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, the fragment no longer references any view of this layout through the 29
    // bound fields.
    target.textViewName = null;
    target.top_banner_img = null;
    target.textViewSchoolName = null;
    target.textView_schoolName_title = null;
    target.student_subject_null_tv = null;
    target.student_evaluate_layout = null;
    target.student_evaluate_name_tv = null;
    target.student_evaluate_total_tv = null;
    target.student_evaluate_scorce_tv = null;
    target.student_evaluate_more_tv = null;
    target.student_evaluate_check_btn = null;
    target.student_classroom_layout = null;
    target.student_classroom_des_tv = null;
    target.student_classroom_task_count_tv = null;
    target.student_classroom_task_comment_count_tv = null;
    target.student_classroom_record_count_tv = null;
    target.student_classroom_task_more_tv = null;
    target.student_classroom_comment_more_tv = null;
    target.student_classroom_record_more_tv = null;
    target.topLayout = null;
    target.titleLayout = null;
    target.noticeLayout = null;
    target.noticeTitle = null;
    target.noticeMsg = null;
    target.noticeTime = null;
    target.readStatus = null;
    target.mScrollView = null;
    target.student_subject_gridview = null;
    target.tagViewPager = null;

    // Listeners are detached through the binding's own references. Several fragment fields that
    // pointed at the same views were nulled just above, and btn_qr and btn_qr_top were never held
    // by the fragment.
    btnQrView.setOnClickListener(null);
    btnQrView = null;
    btnQrTopView.setOnClickListener(null);
    btnQrTopView = null;
    studentEvaluateCheckBtnView.setOnClickListener(null);
    studentEvaluateCheckBtnView = null;
    studentEvaluateMoreTvView.setOnClickListener(null);
    studentEvaluateMoreTvView = null;
    studentClassroomTaskMoreTvView.setOnClickListener(null);
    studentClassroomTaskMoreTvView = null;
    studentClassroomCommentMoreTvView.setOnClickListener(null);
    studentClassroomCommentMoreTvView = null;
    studentClassroomRecordMoreTvView.setOnClickListener(null);
    studentClassroomRecordMoreTvView = null;
  }
}
