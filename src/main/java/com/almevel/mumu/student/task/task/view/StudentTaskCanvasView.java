/*
 * Wraps a handwriting canvas in a panel with a title, a description, and close, enlarge and save
 * controls. It serves either as an answer sheet, whose drawing is saved for submission, or as a
 * draft sheet, whose drawing is not. The layout is inflated into this view at construction, and
 * the canvas is first initialised with no bitmap. Clicks on the three controls go to one
 * CanvasActionListener set through setCloseClickListener. Callers pick the mode with
 * showAnswerPaper or showDraftPaper.
 */
package com.almevel.mumu.student.task.task.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.view.canvasview.StudentCanvasView;
import com.almevel.template.R;

/**
 * 草稿纸 答题纸
 */
public class StudentTaskCanvasView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    /**
     * Public so that callers can drive the canvas directly; it stays null until findViews runs
     * inside the constructor.
     */
    public StudentCanvasView canvasView;
    private Context context;
    private LinearLayout detailLayout;
    private TextView titleText, descText, saveText;
    private ImageView closeImage,enlargeImage;
    private CanvasActionListener listener;

    public StudentTaskCanvasView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentTaskCanvasView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.layout_student_canvasview, this);
        findViews();
    }

    private void findViews(){
        saveText = rootView.findViewById(R.id.student_task_detail_canvasview_save);
        titleText = rootView.findViewById(R.id.student_task_detail_canvasview_tv);
        descText = rootView.findViewById(R.id.student_task_detail_canvasview_des_tv);
        closeImage = rootView.findViewById(R.id.student_task_detail_canvasview_close_img);
        enlargeImage = rootView.findViewById(R.id.student_task_detail_canvasview_enlarge_img);
        detailLayout = rootView.findViewById(R.id.student_task_detail_layout);
        canvasView = rootView.findViewById(R.id.student_task_detail_canvasview);
        // The first init passes a null bitmap; setBitmap later reinitialises the canvas with a
        // real one.
        canvasView.init(null);
        enlargeImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // Save uses its own anonymous listener instead of onClick, so onClick only has to tell
        // close from enlarge.
        saveText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSaveClick();
                }
            }
        });

    }

    public String getSavePath() {
        return canvasView.savaPath();
    }

    public void showAnswerPaper(Bitmap bitmap) {
        titleText.setText("答题纸");
        descText.setText("手写内容作为答题图片提交");
        // Answer mode sets the bitmap, resizes the canvas to fit it and shows the save button;
        // draft mode below skips the resize and hides save.
        canvasView.setImgBitmap(bitmap);
        canvasView.reSize(bitmap);
        saveText.setVisibility(VISIBLE);
    }

    /**
     * 背景文字可见
     */
    public void setBgTextVisible(boolean visible) {
        if (canvasView != null) {
            canvasView.hideShowBgTextView(visible);
        }
    }

    public void resetCanvas() {
        if (canvasView != null) {
            canvasView.reset();
        }
    }

    public void showDraftPaper(Bitmap source) {
        titleText.setText("草稿纸");
        descText.setText("草稿纸答案不用于提交");
        canvasView.setImgBitmap(source);
        saveText.setVisibility(GONE);
    }

    /**
     * A true argument hides the enlarge button with INVISIBLE, so the button keeps its space in
     * the layout.
     */
    public void setEnlargeVisible(boolean hidden) {
        enlargeImage.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // If no listener has been set, the click is dropped with no effect.
        if (view.getId() == R.id.student_task_detail_canvasview_close_img) {
            if (listener != null) {
                listener.onCloseClick();
            }
        }else if (view.getId() == R.id.student_task_detail_canvasview_enlarge_img) {
            if (listener != null) {
                listener.onEnlargeClick();
            }

        }
    }

    public void setBitmap(Bitmap bitmap) {
        canvasView.init(bitmap);
    }

    /**
     * Despite its name, this one listener receives close, save and enlarge events, and a later
     * call replaces the earlier listener.
     */
    public void setCloseClickListener(CanvasActionListener listener) {
        this.listener = listener;
    }

    public interface CanvasActionListener {
        void onCloseClick();
        void onSaveClick();
        void onEnlargeClick();
    }

    /**
     * Every visibility change, whether showing or hiding, also clears the canvas selection.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        canvasView.resetSelect();
    }
}
