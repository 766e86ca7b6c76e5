/*
 * Binds the teacher home screen of a MainFragment2ForTeacher. The constructor copies 38 views into
 * the fragment's fields, covering name and school labels, a task grid, class and subject lists
 * with their empty states, a notice block and the test basket. It then attaches debounced
 * listeners to twelve clickable views, all forwarding to the fragment's single onClick. Ten of
 * these are also bound fields, while btn_qr and main_home_help are reachable only through this
 * binding. unbind nulls the fields, then detaches each listener through the stored references, and
 * throws if called twice.
 */
package com.almevel.acfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.template.R;
import com.almevel.views.MyScrollView;
import com.zhaojin.myviews.TagViewPager;

/** ButterKnife binding of {@link MainFragment2ForTeacher}, in the shape of the generated ones. */
public class MainFragment2ForTeacher_ViewBinding implements butterknife.Unbinder {
  private MainFragment2ForTeacher target;

  /**
   * One stored reference per click target. unbind needs them because it clears the fragment's
   * fields before removing any listener, and two targets have no fragment field at all.
   */
  private android.view.View taskListTvView;

  private android.view.View btnQrTopView;

  private android.view.View btnQrView;

  private android.view.View mainHomeSubjectEmptyBtnView;

  private android.view.View mainHomeClassEmptyBtnView;

  private android.view.View mainHomeClassMoreView;

  private android.view.View mainHomeHelpView;

  private android.view.View teacherClassCommentLayoutView;

  private android.view.View teacherClassTaskLayoutView;

  private android.view.View teacherClassRecordLayoutView;

  private android.view.View mainHomeTestBasketMineTvView;

  private android.view.View mainHomeTestBasketView;

  /**
   * Needs the main thread and an inflated source. If any id is absent or has the wrong type,
   * construction throws IllegalStateException, and the fields already assigned stay set on the
   * fragment.
   */
  @UiThread
  public MainFragment2ForTeacher_ViewBinding(final MainFragment2ForTeacher target, android.view.View source) {
    this.target = target;

    android.view.View view;
    // Many ids in this class are snake_case, such as tag_view_pager and textView_name, so they
    // differ from the ids the student screen uses for similarly named fields.
    target.tagViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_view_pager, "field 'tagViewPager'", TagViewPager.class);
    target.textViewName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.textViewSchoolName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView_schoolName, "field 'textViewSchoolName'", TextView.class);
    // mainHomeTaskGridview takes the plain GridView type, while main_home_test_basket_gridview
    // further down is checked as EbagGridView.
    target.mainHomeTaskGridview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_task_grid, "field 'mainHomeTaskGridview'", GridView.class);
    target.teacher_class_des_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.teacher_class_des_tv, "field 'teacher_class_des_tv'", TextView.class);
    target.teacherClassCommentCountTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.teacher_class_comment_count_tv, "field 'teacherClassCommentCountTv'", TextView.class);
    // The comment, record and task layouts are bound here as RelativeLayout fields and are also
    // click targets below.
    target.teacherClassCommentLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.teacher_class_comment_layout, "field 'teacherClassCommentLayout'", RelativeLayout.class);
    target.teacherClassRecordCountTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.teacher_class_record_count_tv, "field 'teacherClassRecordCountTv'", TextView.class);
    target.teacherClassRecordLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.teacher_class_record_layout, "field 'teacherClassRecordLayout'", RelativeLayout.class);
    target.teacherClassTaskCountTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.teacher_class_task_count_tv, "field 'teacherClassTaskCountTv'", TextView.class);
    target.teacherClassTaskLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.teacher_class_task_layout, "field 'teacherClassTaskLayout'", RelativeLayout.class);
    // Both empty-state "buttons" are checked as TextView and are also wired as click targets
    // below.
    target.mainHomeSubjectEmptyBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_subject_empty_btn, "field 'mainHomeSubjectEmptyBtn'", TextView.class);
    target.mainHomeClassEmptyBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_class_empty_btn, "field 'mainHomeClassEmptyBtn'", TextView.class);
    // Notice time, title and message are bound before their enclosing notice_layout; each lookup
    // is independent, since all search the same source tree.
    target.noticeTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'noticeTime'", TextView.class);
    target.noticeTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'noticeTitle'", TextView.class);
    target.noticeMsg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notice_msg, "field 'noticeMsg'", TextView.class);
    // readStatus only has to be some View.
    target.readStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.read_status, "field 'readStatus'", View.class);
    target.noticeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'noticeLayout'", RelativeLayout.class);
    target.taskListTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.task_list_tv, "field 'taskListTv'", TextView.class);
    target.mainHomeSubjectEmptyView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_subject_empty_view, "field 'mainHomeSubjectEmptyView'", LinearLayout.class);
    // mScrollView comes from R.id.scrollView, not an id matching the field name.
    target.mScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
    // btnQrTop is the only one of the two QR buttons bound as a field; btn_qr is wired for clicks
    // alone.
    target.btnQrTop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_qr_top, "field 'btnQrTop'", ImageButton.class);
    target.topLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.titleLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.tea_top_banner_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tea_top_banner_img, "field 'tea_top_banner_img'", ImageView.class);
    target.textView_schoolName_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView_schoolName_title, "field 'textView_schoolName_title'", TextView.class);
    target.mainHomeClassroomLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_class_layout, "field 'mainHomeClassroomLayout'", RelativeLayout.class);
    // mainHomeClassRecylerview is checked as a ListView, while mainHomeSubjectRecylerview two
    // lines down is a support RecyclerView; swapping the layout widget for either breaks the cast
    // check.
    target.mainHomeClassRecylerview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_class_recylerview, "field 'mainHomeClassRecylerview'", ListView.class);
    target.mainHomeClassEmptyView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_class_empty_view, "field 'mainHomeClassEmptyView'", LinearLayout.class);
    target.mainHomeSubjectRecylerview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_subject_recylerview, "field 'mainHomeSubjectRecylerview'", RecyclerView.class);
    // imageIcon and jiantou are two separate ImageViews, each under its own id.
    target.imageIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.jiantou = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.jiantou, "field 'jiantou'", ImageView.class);
    target.mainHomeClassMore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_class_more, "field 'mainHomeClassMore'", TextView.class);
    target.main_home_test_basket = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_test_basket, "field 'main_home_test_basket'", TextView.class);
    // EbagGridView comes from the common library; the check needs that class or a subclass at this
    // id.
    target.main_home_test_basket_gridview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_test_basket_gridview, "field 'main_home_test_basket_gridview'", EbagGridView.class);
    // teacher_classroom_task_more_tv is filled from R.id.teacher_class_task_more_tv and gets no
    // click listener here.
    target.teacher_classroom_task_more_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.teacher_class_task_more_tv, "field 'teacher_classroom_task_more_tv'", TextView.class);
    target.main_home_test_basket_mine_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_home_test_basket_mine_tv, "field 'main_home_test_basket_mine_tv'", TextView.class);
    target.linearLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // Click lookups skip the type check because any View accepts a listener. Each found view is
    // stored before its listener is set, so unbind can reach it.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.task_list_tv, "method 'onClick'");
    taskListTvView = view;
    // The listener captures target, so the view keeps the fragment reachable until unbind removes
    // it.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // R.id.btn_qr_top resolves to the same ImageButton already stored in target.btnQrTop.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_qr_top, "method 'onClick'");
    btnQrTopView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // btn_qr has no fragment field; btnQrView is the only reference to it.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_qr, "method 'onClick'");
    btnQrView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // The two empty-state TextViews bound as fields above get listeners here too.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.main_home_subject_empty_btn, "method 'onClick'");
    mainHomeSubjectEmptyBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // main_home_class_empty_btn is the second empty-state target, the TextView stored in
    // mainHomeClassEmptyBtn.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.main_home_class_empty_btn, "method 'onClick'");
    mainHomeClassEmptyBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // main_home_class_more is the TextView already held in mainHomeClassMore.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.main_home_class_more, "method 'onClick'");
    mainHomeClassMoreView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // main_home_help is wired for clicks only, with no matching field in the fragment.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.main_home_help, "method 'onClick'");
    mainHomeHelpView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // The comment, task and record layouts make whole rows clickable; all three forward to the
    // same onClick, which receives the tapped layout as p0.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.teacher_class_comment_layout, "method 'onClick'");
    teacherClassCommentLayoutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.teacher_class_task_layout, "method 'onClick'");
    teacherClassTaskLayoutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.teacher_class_record_layout, "method 'onClick'");
    teacherClassRecordLayoutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // Both test-basket text views get listeners, mine_tv first and then the basket label.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.main_home_test_basket_mine_tv, "method 'onClick'");
    mainHomeTestBasketMineTvView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // Last click binding; main_home_test_basket is the TextView stored in
    // target.main_home_test_basket.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.main_home_test_basket, "method 'onClick'");
    mainHomeTestBasketView = view;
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
    MainFragment2ForTeacher target = this.target;
    // The first unbind nulls this.target; any later call stops here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's hold on every layout view bound above.
    target.tagViewPager = null;
    target.textViewName = null;
    target.textViewSchoolName = null;
    target.mainHomeTaskGridview = null;
    target.teacher_class_des_tv = null;
    target.teacherClassCommentCountTv = null;
    target.teacherClassCommentLayout = null;
    target.teacherClassRecordCountTv = null;
    target.teacherClassRecordLayout = null;
    target.teacherClassTaskCountTv = null;
    target.teacherClassTaskLayout = null;
    target.mainHomeSubjectEmptyBtn = null;
    target.mainHomeClassEmptyBtn = null;
    target.noticeTime = null;
    target.noticeTitle = null;
    target.noticeMsg = null;
    target.readStatus = null;
    target.noticeLayout = null;
    target.taskListTv = null;
    target.mainHomeSubjectEmptyView = null;
    target.mScrollView = null;
    target.btnQrTop = null;
    target.topLayout = null;
    target.titleLayout = null;
    target.tea_top_banner_img = null;
    target.textView_schoolName_title = null;
    target.mainHomeClassroomLayout = null;
    target.mainHomeClassRecylerview = null;
    target.mainHomeClassEmptyView = null;
    target.mainHomeSubjectRecylerview = null;
    target.imageIcon = null;
    target.jiantou = null;
    target.mainHomeClassMore = null;
    target.main_home_test_basket = null;
    target.main_home_test_basket_gridview = null;
    target.teacher_classroom_task_more_tv = null;
    target.main_home_test_basket_mine_tv = null;
    target.linearLayout = null;

    // Each listener is removed through the stored reference, not the fragment's field. That field
    // is already null, or, for btn_qr and main_home_help, does not exist.
    taskListTvView.setOnClickListener(null);
    taskListTvView = null;
    btnQrTopView.setOnClickListener(null);
    btnQrTopView = null;
    btnQrView.setOnClickListener(null);
    btnQrView = null;
    mainHomeSubjectEmptyBtnView.setOnClickListener(null);
    mainHomeSubjectEmptyBtnView = null;
    mainHomeClassEmptyBtnView.setOnClickListener(null);
    mainHomeClassEmptyBtnView = null;
    mainHomeClassMoreView.setOnClickListener(null);
    mainHomeClassMoreView = null;
    mainHomeHelpView.setOnClickListener(null);
    mainHomeHelpView = null;
    teacherClassCommentLayoutView.setOnClickListener(null);
    teacherClassCommentLayoutView = null;
    teacherClassTaskLayoutView.setOnClickListener(null);
    teacherClassTaskLayoutView = null;
    teacherClassRecordLayoutView.setOnClickListener(null);
    teacherClassRecordLayoutView = null;
    mainHomeTestBasketMineTvView.setOnClickListener(null);
    mainHomeTestBasketMineTvView = null;
    mainHomeTestBasketView.setOnClickListener(null);
    mainHomeTestBasketView = null;
  }
}
