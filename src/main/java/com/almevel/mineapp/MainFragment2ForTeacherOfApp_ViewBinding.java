/*
 * Wires a teacher home-screen fragment to its inflated layout using Butter Knife. The constructor
 * looks up each view by resource id under a root view, checks its type, and stores it in a field
 * of the target fragment. Twelve of those views get a debouncing click listener that forwards to
 * the fragment's single onClick method. unbind reverses this: it nulls the fragment's view fields
 * and detaches every listener, and it may run only once per binding.
 */
package com.almevel.mineapp;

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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevel.mumuclass.lib_common.view.EbagGridView;
import com.almevel.template.R;
import com.almevel.views.MyScrollView;
import com.zhaojin.myviews.TagViewPager;

/**
 * Owns the link between one fragment instance and one view tree from construction until unbind;
 * nothing here re-binds a new root.
 */
public class MainFragment2ForTeacherOfApp_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind, so unbind uses it to tell whether it has
     * already run.
     */
    private MainFragment2ForTeacherOfApp target;

    /**
     * Each clickable view is kept here as well as in the fragment, so unbind can still remove its
     * listener after the fragment's fields are nulled. Two of them, btn_qr and main_home_help,
     * have no fragment field and are reachable only through these references.
     */
    private View btnQrTopView;
    private View mainHomeSubjectEmptyBtnView;
    private View mainHomeClassEmptyBtnView;
    private View mainHomeClassMoreView;
    private View taskListTvView;
    private View mainHomeTestBasketView;
    private View mainHomeTestBasketMineTvView;
    private View teacherClassTaskLayoutView;
    private View teacherClassCommentLayoutView;
    private View teacherClassRecordLayoutView;
    private View btnQrView;
    private View mainHomeHelpView;

    /**
     * Must run on the main thread, because it touches views and sets listeners. Any id missing
     * under source, or any view of the wrong class, makes Butter Knife throw
     * IllegalStateException. The quoted description string is put into that message, so a failure
     * stops binding partway and leaves later fields unset.
     */
    @UiThread
    public MainFragment2ForTeacherOfApp_ViewBinding(final MainFragment2ForTeacherOfApp target, View source) {
        this.target = target;

        // findRequiredViewAsType looks the view up and casts it in one call, for views that need
        // no listener.
        target.tagViewPager = Utils.findRequiredViewAsType(source, R.id.tagViewPager, "field 'tagViewPager'", TagViewPager.class);
        // Reused for each clickable view, so the same View object can be both stored and given a
        // listener.
        View view;
        // This lookup is untyped. The description names both the field and the method, so an error
        // message says which binding needed this id.
        view = Utils.findRequiredView(source, R.id.btn_qr_top, "field 'btnQrTop' and method 'onClick'");
        // The cast is a separate step so a type mismatch is reported against the field description
        // alone.
        target.btnQrTop = Utils.castView(view, R.id.btn_qr_top, "field 'btnQrTop'", ImageButton.class);
        btnQrTopView = view;
        // Butter Knife's debouncing listener drops clicks that arrive in the same main-thread
        // frame as an already handled click. A fast double tap on one button, or taps on two of
        // these buttons at once, reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed through so one handler can serve all twelve sources.
                // Any branching must use that view, for example its id.
                target.onClick(clicked);
            }
        });
        target.textViewSchoolName = Utils.findRequiredViewAsType(source, R.id.textView_schoolName, "field 'textViewSchoolName'", TextView.class);
        target.textView_schoolName_title = Utils.findRequiredViewAsType(source, R.id.textView_schoolName_title, "field 'textView_schoolName_title'", TextView.class);
        target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
        target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
        target.noticeTitle = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'noticeTitle'", TextView.class);
        target.noticeTime = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'noticeTime'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.noticeMsg = Utils.findRequiredViewAsType(source, R.id.notice_msg, "field 'noticeMsg'", TextView.class);
        // Kept as a plain View with no cast, so any widget class under read_status binds
        // successfully.
        target.readStatus = Utils.findRequiredView(source, R.id.read_status, "field 'readStatus'");
        target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'noticeLayout'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", MyScrollView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.jiantou = Utils.findRequiredViewAsType(source, R.id.jiantou, "field 'jiantou'", ImageView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
        // The declared class is checked at runtime against the inflated widget. Changing the
        // layout's widget type without changing this class literal throws on bind.
        target.mainHomeSubjectRecylerview = Utils.findRequiredViewAsType(source, R.id.main_home_subject_recylerview, "field 'mainHomeSubjectRecylerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.main_home_subject_empty_btn, "field 'mainHomeSubjectEmptyBtn' and method 'onClick'");
        target.mainHomeSubjectEmptyBtn = Utils.castView(view, R.id.main_home_subject_empty_btn, "field 'mainHomeSubjectEmptyBtn'", TextView.class);
        mainHomeSubjectEmptyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mainHomeSubjectEmptyView = Utils.findRequiredViewAsType(source, R.id.main_home_subject_empty_view, "field 'mainHomeSubjectEmptyView'", LinearLayout.class);
        // Bound as ListView, whatever the field name suggests. Adapter code in the fragment must
        // treat it as a ListView.
        target.mainHomeClassRecylerview = Utils.findRequiredViewAsType(source, R.id.main_home_class_recylerview, "field 'mainHomeClassRecylerview'", ListView.class);
        view = Utils.findRequiredView(source, R.id.main_home_class_empty_btn, "field 'mainHomeClassEmptyBtn' and method 'onClick'");
        target.mainHomeClassEmptyBtn = Utils.castView(view, R.id.main_home_class_empty_btn, "field 'mainHomeClassEmptyBtn'", TextView.class);
        mainHomeClassEmptyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mainHomeClassEmptyView = Utils.findRequiredViewAsType(source, R.id.main_home_class_empty_view, "field 'mainHomeClassEmptyView'", LinearLayout.class);
        target.mainHomeTaskGridview = Utils.findRequiredViewAsType(source, R.id.main_home_task_gridview, "field 'mainHomeTaskGridview'", GridView.class);
        view = Utils.findRequiredView(source, R.id.main_home_class_more, "field 'mainHomeClassMore' and method 'onClick'");
        target.mainHomeClassMore = Utils.castView(view, R.id.main_home_class_more, "field 'mainHomeClassMore'", TextView.class);
        mainHomeClassMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.task_list_tv, "field 'taskListTv' and method 'onClick'");
        target.taskListTv = Utils.castView(view, R.id.task_list_tv, "field 'taskListTv'", TextView.class);
        taskListTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Field names here mix snake case and camel case. They must match the fragment's field
        // names exactly, because the assignments are plain field writes.
        view = Utils.findRequiredView(source, R.id.main_home_test_basket, "field 'main_home_test_basket' and method 'onClick'");
        target.main_home_test_basket = Utils.castView(view, R.id.main_home_test_basket, "field 'main_home_test_basket'", TextView.class);
        mainHomeTestBasketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Uses the project's EbagGridView class rather than the platform GridView used for the
        // task grid at main_home_task_gridview.
        target.main_home_test_basket_gridview = Utils.findRequiredViewAsType(source, R.id.main_home_test_basket_gridview, "field 'main_home_test_basket_gridview'", EbagGridView.class);
        view = Utils.findRequiredView(source, R.id.main_home_test_basket_mine_tv, "field 'main_home_test_basket_mine_tv' and method 'onClick'");
        target.main_home_test_basket_mine_tv = Utils.castView(view, R.id.main_home_test_basket_mine_tv, "field 'main_home_test_basket_mine_tv'", TextView.class);
        mainHomeTestBasketMineTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Each teacher class section binds a count text view and then its clickable layout. The
        // count view itself gets no listener, so a tap reaches onClick only through the
        // surrounding layout.
        target.teacherClassTaskCountTv = Utils.findRequiredViewAsType(source, R.id.teacher_class_task_count_tv, "field 'teacherClassTaskCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.teacher_class_task_layout, "field 'teacherClassTaskLayout' and method 'onClick'");
        target.teacherClassTaskLayout = Utils.castView(view, R.id.teacher_class_task_layout, "field 'teacherClassTaskLayout'", RelativeLayout.class);
        teacherClassTaskLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.teacherClassCommentCountTv = Utils.findRequiredViewAsType(source, R.id.teacher_class_comment_count_tv, "field 'teacherClassCommentCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.teacher_class_comment_layout, "field 'teacherClassCommentLayout' and method 'onClick'");
        target.teacherClassCommentLayout = Utils.castView(view, R.id.teacher_class_comment_layout, "field 'teacherClassCommentLayout'", RelativeLayout.class);
        teacherClassCommentLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.teacherClassRecordCountTv = Utils.findRequiredViewAsType(source, R.id.teacher_class_record_count_tv, "field 'teacherClassRecordCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.teacher_class_record_layout, "field 'teacherClassRecordLayout' and method 'onClick'");
        target.teacherClassRecordLayout = Utils.castView(view, R.id.teacher_class_record_layout, "field 'teacherClassRecordLayout'", RelativeLayout.class);
        teacherClassRecordLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.teacher_class_des_tv = Utils.findRequiredViewAsType(source, R.id.teacher_class_des_tv, "field 'teacher_class_des_tv'", TextView.class);
        target.teacher_classroom_task_more_tv = Utils.findRequiredViewAsType(source, R.id.teacher_classroom_task_more_tv, "field 'teacher_classroom_task_more_tv'", TextView.class);
        // The fragment field mainHomeClassroomLayout is filled from the id
        // student_classroom_layout. Renaming either the field or the id means editing this line.
        target.mainHomeClassroomLayout = Utils.findRequiredViewAsType(source, R.id.student_classroom_layout, "field 'mainHomeClassroomLayout'", RelativeLayout.class);
        target.tea_top_banner_img = Utils.findRequiredViewAsType(source, R.id.tea_top_banner_img, "field 'tea_top_banner_img'", ImageView.class);
        // Bound only for its click; the description omits a field, because the fragment has no
        // field for this view.
        view = Utils.findRequiredView(source, R.id.btn_qr, "method 'onClick'");
        btnQrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Same as btn_qr: click-only, with the view kept solely in mainHomeHelpView so unbind can
        // detach it.
        view = Utils.findRequiredView(source, R.id.main_home_help, "method 'onClick'");
        mainHomeHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment2ForTeacherOfApp target = this.target;
        // A second call throws instead of silently passing. Without this check, the
        // listener-clearing steps further down would dereference view fields that the first call
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a repeated call fails at the check above even if this
        // call throws later.
        this.target = null;

        // Nulling every bound field stops the fragment from holding the old view tree after its
        // view is destroyed. Code that touches these fields after unbind gets null.
        target.tagViewPager = null;
        target.btnQrTop = null;
        target.textViewSchoolName = null;
        target.textView_schoolName_title = null;
        target.textViewName = null;
        target.imageIcon = null;
        target.noticeTitle = null;
        target.noticeTime = null;
        target.linearLayout = null;
        target.noticeMsg = null;
        target.readStatus = null;
        target.noticeLayout = null;
        target.mScrollView = null;
        target.titleLayout = null;
        target.jiantou = null;
        target.topLayout = null;
        target.mainHomeSubjectRecylerview = null;
        target.mainHomeSubjectEmptyBtn = null;
        target.mainHomeSubjectEmptyView = null;
        target.mainHomeClassRecylerview = null;
        target.mainHomeClassEmptyBtn = null;
        target.mainHomeClassEmptyView = null;
        target.mainHomeTaskGridview = null;
        target.mainHomeClassMore = null;
        target.taskListTv = null;
        target.main_home_test_basket = null;
        target.main_home_test_basket_gridview = null;
        target.main_home_test_basket_mine_tv = null;
        target.teacherClassTaskCountTv = null;
        target.teacherClassTaskLayout = null;
        target.teacherClassCommentCountTv = null;
        target.teacherClassCommentLayout = null;
        target.teacherClassRecordCountTv = null;
        target.teacherClassRecordLayout = null;
        target.teacher_class_des_tv = null;
        target.teacher_classroom_task_more_tv = null;
        target.mainHomeClassroomLayout = null;
        target.tea_top_banner_img = null;

        // Listeners are removed so the detached views no longer reference the fragment through the
        // anonymous classes, which capture target. The stored references are then dropped as well.
        btnQrTopView.setOnClickListener(null);
        btnQrTopView = null;
        mainHomeSubjectEmptyBtnView.setOnClickListener(null);
        mainHomeSubjectEmptyBtnView = null;
        mainHomeClassEmptyBtnView.setOnClickListener(null);
        mainHomeClassEmptyBtnView = null;
        mainHomeClassMoreView.setOnClickListener(null);
        mainHomeClassMoreView = null;
        taskListTvView.setOnClickListener(null);
        taskListTvView = null;
        mainHomeTestBasketView.setOnClickListener(null);
        mainHomeTestBasketView = null;
        mainHomeTestBasketMineTvView.setOnClickListener(null);
        mainHomeTestBasketMineTvView = null;
        teacherClassTaskLayoutView.setOnClickListener(null);
        teacherClassTaskLayoutView = null;
        teacherClassCommentLayoutView.setOnClickListener(null);
        teacherClassCommentLayoutView = null;
        teacherClassRecordLayoutView.setOnClickListener(null);
        teacherClassRecordLayoutView = null;
        btnQrView.setOnClickListener(null);
        btnQrView = null;
        // Last of the twelve pairs; every clickable view bound in the constructor has a matching
        // clear here, and a new clickable binding needs one too.
        mainHomeHelpView.setOnClickListener(null);
        mainHomeHelpView = null;
    }
}
