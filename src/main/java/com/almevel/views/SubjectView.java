/*
 * A card view for one subject and its book that shows the subject name, book name, icon, colors
 * and current chapter, and opens other screens from four menu buttons. On creation it looks up a
 * saved ResourceId for the book. If one with content exists, it is shown at once. Otherwise a
 * progress bar stays up while GetFirstDirUtils supplies the chapter list, and the chosen first
 * chapter is saved as a new ResourceId. resourceId is the shared state: the chapter dialog
 * replaces it, and every menu button copies its book and subject ids into BaseApplication before
 * routing.
 */
package com.almevel.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.base.BaseApplication;
import com.almevel.mumuclass.lib_common.entity.DirOrPointBean;
import com.almevel.mumuclass.lib_common.entity.GiveLessonsSubjectBean;
import com.almevel.mumuclass.lib_common.entity.ResourceId;
import com.almevel.mumuclass.lib_common.utils.GetFirstDirUtils;
import com.almevel.mumuclass.lib_common.view.DialogSelectDir;
import com.almevel.template.R;

import java.util.List;

public class SubjectView extends FrameLayout implements View.OnClickListener {
    Context context;

    private GiveLessonsSubjectBean subjectBean;
    private ResourceId resourceId;

    private LinearLayout subjectParent;
    private ImageView subjectImage;
    private TextView subjectNameText;
    private TextView bookNameText;
    private RelativeLayout dirParent;
    private TextView dirText;
    private TextView menuButton1;
    private TextView menuButton2;
    private TextView menuButton3;
    private TextView menuButton4;
    private ProgressBar progressBar;
    private RelativeLayout btnParent;

    /**
     * Only the fetch callback fills this list, so when the chapter came from a saved record it
     * stays null and is passed that way to the chapter dialog.
     */
    private List<DirOrPointBean> dirList;
    private DialogSelectDir dirDialog;

    /**
     * Passes null attributes, so this constructor builds the card in code from a subject bean
     * alone.
     */
    public SubjectView(Context context, GiveLessonsSubjectBean bean) {
        this(context, null, bean);
    }

    public SubjectView(Context context, AttributeSet attrs, GiveLessonsSubjectBean bean) {
        super(context, attrs);
        this.context = context;
        this.subjectBean = bean;

        // initView runs inside the constructor, so the bean must be non-null and readable at
        // construction time.
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.layout_subject_pageview, null);
        bindViews(view);
        // Inflating with a null root and then adding the result makes the layout the single child
        // of this FrameLayout.
        addView(view);

        bindData();
    }

    private void bindViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        btnParent = (RelativeLayout) view.findViewById(R.id.btn_parent);
        subjectParent = (LinearLayout) view.findViewById(R.id.subject_parent);
        subjectImage = (ImageView) view.findViewById(R.id.subject_image);
        subjectNameText = (TextView) view.findViewById(R.id.subject_name_tv);
        bookNameText = (TextView) view.findViewById(R.id.book_name_tv);

        dirParent = (RelativeLayout) view.findViewById(R.id.dir_parent);
        dirText = (TextView) view.findViewById(R.id.dir_tv);

        menuButton1 = (TextView) view.findViewById(R.id.subject_page_menu1);
        menuButton2 = (TextView) view.findViewById(R.id.subject_page_menu2);
        menuButton3 = (TextView) view.findViewById(R.id.subject_page_menu3);
        menuButton4 = (TextView) view.findViewById(R.id.subject_page_menu4);

        menuButton1.setOnClickListener(this);
        menuButton2.setOnClickListener(this);
        menuButton3.setOnClickListener(this);
        menuButton4.setOnClickListener(this);

        dirParent.setOnClickListener(this);
    }

    private void bindData() {
        subjectNameText.setText(subjectBean.getSubjectName());
        bookNameText.setText(subjectBean.getBookName());
        subjectImage.setImageResource(getSubjectIconId(subjectBean.getSubjectId()));
        subjectParent.setBackgroundResource(getSubjectBackgroundId(subjectBean.getSubjectId()));
        dirParent.setBackgroundResource(getSubjectBackgroundId(subjectBean.getSubjectId()));

        // getSubjectColorId returns a color resource id, which getColor turns into the color int
        // used for the book background and the subject name text.
        bookNameText.setBackgroundColor(context.getResources().getColor(getSubjectColorId(subjectBean.getSubjectId())));
        subjectNameText.setTextColor(context.getResources().getColor(getSubjectColorId(subjectBean.getSubjectId())));

        // A saved record counts only if its content is non-empty. A missing record or empty
        // content starts a fresh fetch instead.
        resourceId = ResourceId.findByBookId(subjectBean.getBookId());
        if(null != resourceId && !TextUtils.isEmpty(resourceId.getContent())){
            //存在就不需要显示进度条了
            if(TextUtils.isEmpty(resourceId.getStudyPhase())) {
                resourceId.setStudyPhase(subjectBean.getStudyPhase());
                ResourceId.saveResourceId(resourceId);
            }

            dirText.setText(resourceId.getContent());

            progressBar.setVisibility(GONE);
            btnParent.setVisibility(VISIBLE);
        } else {
            //否则显示进度条
            progressBar.setVisibility(VISIBLE);
            btnParent.setVisibility(GONE);
            dirText.setText("正在获取章节");
            // No method is called on this instance here. Results arrive through the overridden
            // onCallBack, which receives the full chapter list and one chosen chapter.
            new GetFirstDirUtils(context, subjectBean.getBookId()){
                @Override
                protected void onCallBack(List<DirOrPointBean> data, DirOrPointBean dirBean) {
                    super.onCallBack(data, dirBean);

                    // In this branch the menu buttons stay hidden until the callback assigns
                    // resourceId below, so they cannot be tapped before it exists.
                    dirText.setText(dirBean.getNodeName());

                    // The new record takes subject and book details from the bean and the node id
                    // and name from the chosen chapter. It is persisted so the next card for this
                    // book finds it and skips the fetch.
                    resourceId = new ResourceId(subjectBean.getSubjectName(),
                            subjectBean.getSubjectId(),
                            subjectBean.getBookId(),
                            subjectBean.getBookName(),
                            dirBean.getNodeId(),
                            dirBean.getNodeName());
                    resourceId.setStudyPhase(subjectBean.getStudyPhase());
                    ResourceId.saveResourceId(resourceId);

                    dirList = data;

                    progressBar.setVisibility(GONE);
                    btnParent.setVisibility(VISIBLE);
                }
            };
        }
    }

    /**
     * Builds a resource name from the subject id; for example, id "3" looks up the color named
     * color_subject3. getIdentifier returns 0 when no such resource exists, and then
     * color_subject7 is used.
     */
    @DrawableRes
    private int getSubjectColorId(String subjectId) {
        int colorId = context.getResources().getIdentifier("color_subject" + subjectId, "color", context.getPackageName());
        if (colorId == 0) {
            colorId = R.color.color_subject7;
        }

        return colorId;
    }

    /**
     * For id "3" this looks up the drawable main_home_subject3, falling back to main_home_subject7
     * when getIdentifier returns 0.
     */
    @DrawableRes
    private int getSubjectIconId(String subjectId) {
        int subjectIconId = context.getResources().getIdentifier("main_home_subject" + subjectId, "drawable", context.getPackageName());
        if (subjectIconId == 0) {
            subjectIconId = R.drawable.main_home_subject7;
        }

        return subjectIconId;
    }

    /**
     * For id "3" the name is shape_main_home_subject3_item. Unknown ids fall back to
     * shape_main_home_subject7_item and share its background with subject 7.
     */
    @DrawableRes
    private int getSubjectBackgroundId(String subjectId) {
        int backgroundId = context.getResources().getIdentifier("shape_main_home_subject" + subjectId + "_item", "drawable", context.getPackageName());
        if (backgroundId == 0) {
            backgroundId = R.drawable.shape_main_home_subject7_item;
        }

        return backgroundId;
    }

    private void showDirDialog() {
        // Tapping the chapter row does nothing while the first chapter is still loading and
        // resourceId is unset.
        if (resourceId == null) {
            return;
        }
        // The dialog is built once and reused, so it keeps the list and book details captured on
        // the first tap.
        if (dirDialog == null) {
            dirDialog = new DialogSelectDir(context, dirList,
                    resourceId.getBookId(), resourceId.getBookName(),
                    resourceId.getSubjectId(), resourceId.getSubjectName(), resourceId.getStudyPhase()) {
                @Override
                public void onSelected(ResourceId ri) {
                    resourceId = ri;
                    dirText.setText(resourceId.getContent());
                    ResourceId.saveResourceId(resourceId);
                }
            };
        }
        dirDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dir_parent:
                showDirDialog();
                break;
            case R.id.subject_page_menu1:
                // Each menu case first copies the current book and subject ids into the static
                // BaseApplication fields, then navigates to an ARouter path.
                BaseApplication.bookId = resourceId.getBookId();
                BaseApplication.subjectId = resourceId.getSubjectId();
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/res/reslist").navigation();
                break;
            case R.id.subject_page_menu2:
                BaseApplication.bookId = resourceId.getBookId();
                BaseApplication.subjectId = resourceId.getSubjectId();
                // Only the exercise route also carries the whole resourceId as a serializable
                // extra, together with canChangeDir set to false and a type value.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/question/exr").withBoolean("canChangeDir", false)
                        .withSerializable("resource", resourceId).withInt("type", 0x103).navigation();
                break;
            case R.id.subject_page_menu3:
                BaseApplication.bookId = resourceId.getBookId();
                BaseApplication.subjectId = resourceId.getSubjectId();
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/task/prepareLessons").navigation();
                break;
            case R.id.subject_page_menu4:
                BaseApplication.bookId = resourceId.getBookId();
                BaseApplication.subjectId = resourceId.getSubjectId();
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/task/teacher/list").navigation();
                break;
        }
    }
}
