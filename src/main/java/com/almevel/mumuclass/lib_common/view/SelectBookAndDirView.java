/*
 * Header view with two tappable rows that show the chosen textbook and chapter, held as a
 * ResourceId. Callers set the flags and an optional ResourceId, then call init, which inflates the
 * layout into this view and draws the labels. The methods that touch the TextViews need init to
 * have run first. A tap opens ChangeBookAndDirActivity for a result; the hosting activity must
 * pass that result to onActivityResult, which notifies the listener when the chapter changed and
 * redraws.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.seleceUnit.ChangeBookAndDirActivity;
import com.almevel.mumuclass.lib_common.utils.Utils;

public class SelectBookAndDirView extends FrameLayout implements View.OnClickListener {

    /**
     * Current selection. refrushUi replaces null with getDir() unless isAll is set.
     */
    private ResourceId resourceId;
    /**
     * When true, a null selection is kept and the labels read "All" (全部).
     */
    private boolean isAll = false;
    /**
     * Request code sent by onClick and checked in onActivityResult.
     */
    public static final int REQUESTCODE = 743;

    public interface OnChangeListener {

        // 章节选择变化
        void onSelectDir(ResourceId resourceId);
    }

    private OnChangeListener listener;

    LinearLayout select_book_layout;
    LinearLayout select_dir_layout;
    TextView select_book_tv;
    TextView select_dir_tv;
    Context context;
    private boolean showAllBook;
    private boolean isShowAllSubjectAddChapter;

    public SelectBookAndDirView(Context context) {
        this(context, null);
    }

    public SelectBookAndDirView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * Looks up by BaseApplication.bookId when it is non-empty, otherwise by subjectId.
     */
    public ResourceId getDir() {
        ResourceId resourceId;
        if (!TextUtils.isEmpty(BaseApplication.bookId)) {
            resourceId = ResourceId.findByBookId(BaseApplication.bookId);
        } else {
            // 学科
            resourceId = ResourceId.findBySubjectId(BaseApplication.subjectId);
        }
        return resourceId;
    }


    public void init() {
        View rootView = View.inflate(context, R.layout.layout_book_dir_select, this);

        // The child views and click listeners are set up only outside the layout editor.
        if (!isInEditMode()) {
            select_book_layout = (LinearLayout) rootView.findViewById(R.id.select_book_layout);
            select_dir_layout = (LinearLayout) rootView.findViewById(R.id.select_dir_layout);
            select_dir_layout.setOnClickListener(this);
            select_book_layout.setOnClickListener(this);
            select_book_tv = (TextView) rootView.findViewById(R.id.selec_book_tv);
            select_dir_tv = (TextView) rootView.findViewById(R.id.select_dir_tv);
        }
        refrushUi(resourceId);
    }

    public void nonClickable() {
        // For identity value 2, the right-hand drawables are replaced with a zero-size transparent
        // one and both click listeners are removed.
        if (GlobalVariable.getInstance().getUser().getIdentity().getIdentity() == 2) {
            Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            colorDrawable.setBounds(0, 0, colorDrawable.getMinimumWidth(), colorDrawable.getMinimumHeight());
            select_dir_tv.setCompoundDrawables(null, null, colorDrawable, null);
            select_book_tv.setCompoundDrawables(null, null, colorDrawable, null);
            select_dir_layout.setOnClickListener(null);
            select_book_layout.setOnClickListener(null);
        }
    }

    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == REQUESTCODE) {
            ResourceId tempResourceId = null;
            if (data != null && data.getSerializableExtra("data") != null) {
                tempResourceId = (ResourceId) data.getSerializableExtra("data");
            }
            // The listener fires only for a non-empty returned chapter id that differs from the
            // current one. If the current dirId is "d1", a return of "d2" notifies and a return of
            // "d1" only redraws. The listener must be set.
            if (tempResourceId != null && !TextUtils.isEmpty(tempResourceId.getDirId())
                    && (resourceId == null || !tempResourceId.getDirId().equals(resourceId.getDirId())))
                listener.onSelectDir(tempResourceId);

            // A missing result keeps the current selection.
            refrushUi(tempResourceId == null ? resourceId : tempResourceId);
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = Utils.getActivity(SelectBookAndDirView.this);
        Intent intent = new Intent(activity, ChangeBookAndDirActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("isShowAllSubjectAddChapter", isShowAllSubjectAddChapter);
        activity.startActivityForResult(intent, REQUESTCODE);
    }

    public void refrushUi() {
        refrushUi(resourceId);
    }

    public void refrushUi(ResourceId resourceId) {
        // With isAll false, a null argument is replaced by getDir(). With isAll true, null stays
        // null and the labels show "All".
        this.resourceId = resourceId == null && !isAll ? getDir() : resourceId;
        if (this.resourceId != null) {
            // showAllBook replaces the "subject>book" text with a fixed label.
            if (showAllBook) {
                select_book_tv.setText(isAll ? "全部" : "请选择章节");
            } else {
                // Subject "Math" and book "Grade 3" give "Math>Grade 3".
                select_book_tv.setText(String.format("%s>%s", this.resourceId.getSubjectName(), this.resourceId.getBookName()));
            }
            if (!TextUtils.isEmpty(this.resourceId.getContent())) {
                select_dir_tv.setText(this.resourceId.getContent());
            } else if (!isAll) {
                select_dir_tv.setText("请选择章节");
            } else {
                select_dir_tv.setText("全部");
            }
        } else {
            if (!isAll) {
                select_dir_tv.setText("请选择章节");
                select_book_tv.setText("请选择教材");
            } else {
                select_dir_tv.setText("全部");
                select_book_tv.setText("全部");
            }
        }
    }

    public void setText(String dir, String book, String subject) {
        select_dir_tv.setText(dir);
        select_book_tv.setText(String.format("%s>%s", subject, book));
    }

    /**
     * Only disables: passing true leaves the rows as they are and does not re-enable them.
     */
    public void setCanChange(boolean canChange) {
        if (!canChange) {
            select_book_layout.setEnabled(false);
            select_dir_layout.setEnabled(false);
            select_book_tv.setCompoundDrawables(null, null, null, null);
            select_dir_tv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Passing true disables the book row only and removes its drawables.
     */
    public void setDisCanChangeBook(boolean canChange) {
        if (canChange) {
            select_book_layout.setEnabled(false);
            select_book_tv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * setDefultSubject sets the same isAll flag.
     */
    public void setDefultAll(boolean defult) {
        isAll = defult;
    }

    public void setDefultSubject(boolean defaultAll) {
        this.isAll = defaultAll;
    }

    public void setResourceId(ResourceId resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * If a chapter id is already set, the listener is called at once and the labels redrawn, so
     * calling setResourceId before this method yields an initial callback.
     */
    public void setListener(OnChangeListener listener) {
        this.listener = listener;
        if (resourceId != null && !TextUtils.isEmpty(resourceId.getDirId())) {
            listener.onSelectDir(resourceId);
            refrushUi(resourceId);
        }
    }

    public void setShowAllBook(boolean show) {
        showAllBook = show;
    }

    public void setShowAllSubjectAddChapter(boolean show) {
        isShowAllSubjectAddChapter = show;
    }
}
