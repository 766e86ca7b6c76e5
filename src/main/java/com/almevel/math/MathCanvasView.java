/*
 * Provides a formula input panel: a handwriting canvas whose strokes are sent to a recognition
 * client, with the returned LaTeX shown as a rendered image in an HTML text view. start() must run
 * before anything else is used, because it creates and connects the client, inflates and binds the
 * child views, configures the canvas and installs the stroke change listener; release() closes the
 * connection. Each canvas change refreshes the buttons and resends the whole drawing. The toolbar
 * edits strokes, toggles a selected state, or hands the rendered formula to the InsertListener.
 */
package com.almevel.math;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.view.HtmlTextView;
import com.almevel.template.R;
import com.almevel.mumuclass.lib_common.view.canvasview.DrawableViewConfig;
import com.almevel.mumuclass.lib_common.view.canvasview.MyDrawableView;

/**
 * 公式输入控件
 */

public class MathCanvasView extends FrameLayout {
    /**
     * Must be an Activity, because start() and the recognition callbacks cast it to measure the
     * screen and to get onto the UI thread.
     */
    Context context;
    /**
     * Created in start(), so release() and the stroke-sending click branches expect start() to
     * have run first.
     */
    MathRecognitionClient recognizer;
    View layout;
    @BindView(R.id.paintView)
    public MyDrawableView paintView;
    @BindView(R.id.btn_save)
    public Button btnSave;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;
    @BindView(R.id.btn_undo)
    ImageButton btnUndo;
    @BindView(R.id.btn_redo)
    ImageButton btnRedo;
    @BindView(R.id.btn_cachu)
    ImageButton btnCachu;
    @BindView(R.id.canvas_background)
    RelativeLayout canvasBackground;
    @BindView(R.id.mathView)
    HtmlTextView mathView;
    @BindView(R.id.btn_close)
    ImageButton btnClose;
    /**
     * The screen size, read in start(), is also used as the drawable canvas size.
     */
    private int screenWidth;
    private int screenHeight;
    private InsertListener insertListener;
    private DrawableViewConfig config;

    public MathCanvasView(Context context) {
        this(context, null);
    }

    public MathCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Clear, undo, save and the toggle button are usable only while at least one stroke exists;
     * save's text colour is switched as well, so it looks disabled.
     */
    private void updateButtonStates() {
        if (StringUtils.isEmpty(paintView.getPaths())) {
            btnClear.setEnabled(false);
            btnUndo.setEnabled(false);
            btnSave.setEnabled(false);
            btnCachu.setEnabled(false);
            btnSave.setTextColor(getResources().getColor(R.color.black_12));
        } else {
            btnClear.setEnabled(true);
            btnUndo.setEnabled(true);
            btnSave.setEnabled(true);
            btnCachu.setEnabled(true);
            btnSave.setTextColor(getResources().getColor(R.color.white));
        }
        // Redo follows the canvas's list of undone paths rather than the drawn paths, so it can be
        // enabled on an empty canvas after undoing every stroke.
        if (StringUtils.isEmpty(paintView.deletePaths)) {
            btnRedo.setEnabled(false);
        } else {
            btnRedo.setEnabled(true);
        }
    }

    public void start() {
        // The anonymous subclass routes the client's callback hooks into this view.
        recognizer = new MathRecognitionClient() {

            @Override
            public void onLatexResult(final String result) {
                super.onLatexResult(result);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The LaTeX is URL-encoded into the query of an image URL on the LaTeX
                        // host, e.g. x^2 becomes png.latex?x%5E2; the tag is kept in latex for the
                        // save button.
                        latex = String.format("<img src=\"" + PropertiesUtil.LATEX_HOST + "png.latex?%s\"></img>", Uri.encode(result));
                        mathView.setHtmlFromString(latex, false);
                    }
                });
            }

            @Override
            public void onRecognitionError() {
                // The client calls this once its retry budget is used up; the toast is posted
                // because the callback does not run on the UI thread.
                super.onRecognitionError();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onReady() {
                super.onReady();
                // After each successful (re)connection the current drawing is resent, so strokes
                // drawn while disconnected still get recognized.
                if (!StringUtils.isEmpty(paintView.getPaths())) {
                    recognizer.sendStrokes(paintView.getPaths());
                }
            }
        };
        // The connection opens asynchronously; results arrive later through the callbacks above.
        recognizer.connect();

        layout = View.inflate(context, R.layout.layout_math_canvas, null);
        // Fills every @BindView field from the inflated layout, so none of those fields can be
        // touched before this line.
        ButterKnife.bind(this, layout);
        // 获取屏幕高宽高边界
        screenWidth = BaseViewActivity.getScreenWidth((Activity) context);
        screenHeight = BaseViewActivity.getScreenHeigth((Activity) context);

        addView(layout);
        config = new DrawableViewConfig();
        config.setStrokeColor(getResources().getColor(android.R.color.black));
        config.setShowCanvasBounds(false);
        config.setStrokeWidth(getContext().getResources().getDimension(R.dimen.paint_width));
        // Users can zoom the canvas between its normal size and three times that size.
        config.setMinZoom(1f);
        config.setMaxZoom(3f);
        config.setCanvasHeight(screenHeight);
        config.setCanvasWidth(screenWidth);

        paintView.setConfig(config);
        // Every stroke change refreshes the buttons and resends the full stroke list, which makes
        // the recognizer reset and re-recognize from scratch.
        paintView.setChangeListener(new MyDrawableView.ChangeListener() {

            @Override
            public void change() {
                updateButtonStates();
                recognizer.sendStrokes(paintView.getPaths());
            }

        });

        // Sets the initial enabled state; on a fresh canvas everything except possibly redo is
        // disabled.
        updateButtonStates();
    }

    public void release() {
        recognizer.disconnect();
    }

    /**
     * Holds the last image tag built by onLatexResult; the save branch uses it as the text under
     * the image span.
     */
    private String latex;

    /**
     * Clear does not resend strokes and only blanks the preview, while undo and redo resend the
     * remaining strokes for a new result.
     */
    @OnClick({R.id.btn_clear, R.id.btn_undo, R.id.btn_redo, R.id.btn_cachu, R.id.btn_save, R.id.btn_close})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_clear) {
            paintView.clear();
            if (btnCachu.isSelected()) {
                btnCachu.setSelected(false);
            }
            updateButtonStates();
            mathView.setText("");
        } else if (id == R.id.btn_undo) {
            paintView.undo();
            // Sending an empty list makes the client send only a reset and no strokes, so no new
            // result would replace the old preview; it is blanked here instead.
            if (StringUtils.isEmpty(paintView.getPaths())) {
                mathView.setText("");
            }
            updateButtonStates();
            recognizer.sendStrokes(paintView.getPaths());
        } else if (id == R.id.btn_redo) {
            paintView.redo();
            updateButtonStates();
            recognizer.sendStrokes(paintView.getPaths());
        } else if (id == R.id.btn_cachu) {
            // Only flips the selected state of the toggle button; it does not change the canvas
            // here.
            if (btnCachu.isSelected()) {
                btnCachu.setSelected(false);
            } else {
                btnCachu.setSelected(true);
            }
        } else if (id == R.id.btn_save) {
            // ss stays null until the preview has loaded a bitmap, in which case the listener
            // receives null.
            SpannableString ss = null;
            if (mathView.imgGetter.bitmap != null) {
                ImageSpan span = new ImageSpan(context, mathView.imgGetter.bitmap);
                ss = new SpannableString(latex);
                // The image span covers the whole tag text, so where it is inserted the formula
                // shows as the bitmap instead of markup.
                ss.setSpan(span, 0, latex.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A listener must be set with setOnInsertListener before save or close is pressed.
            insertListener.onInsert(ss);
        } else if (id == R.id.btn_close) {
            insertListener.onClose();
        }
    }

    /**
     * Receives the formula span to insert and close requests from the panel.
     */
    public interface InsertListener {
        void onInsert(SpannableString ss);

        void onClose();
    }

    public void setOnInsertListener(InsertListener insertListener) {
        this.insertListener = insertListener;
    }
}
