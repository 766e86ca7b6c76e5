/*
 * Hosts a drawing board. init inflates a layout holding a MyDrawableView and its toolbars, builds
 * a DrawableViewConfig sized from the screen and an optional background bitmap, and hands it to
 * the paint view. Toolbar clicks all pass through onClick, which changes eraser (delete) mode, pen
 * width, pen color, background visibility, canvas length and undo/redo on the shared config and
 * paint view. changeState keeps the undo and redo buttons in step with the paint view's path lists
 * after each change. The constructors inflate nothing, so init must run before any method that
 * touches the config, the paint view or the toolbar views.
 */
package com.almevel.mumuclass.lib_common.view.canvasview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

/**
 * 画板
 */
public class StudentCanvasView extends FrameLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Pen widths passed by the pen_small, pen_middle and pen_big clicks to change, which writes
     * them into the config's stroke width.
     */
    public static int PEN_WIDTH_BIG = 6;
    public static int PEN_WIDTH_MIDDLE = 4;
    public static int PEN_WIDTH_SMALL = 2;
    public static int PEN_COLOR_NORMAL = 17;
    public static int PEN_COLOR_RED = 18;
    public static int PEN_COLOR_YELLOW = 19;
    public static int PEN_COLOR_BLUE = 20;
    public static int PEN_COLOR_GREEN = 21;
    /**
     * Mode values that setDrawableMode copies onto the paint view and its canvas drawer.
     */
    public static int MODE_DRAFT = 1;//草稿
    public static int MODE_COMMENT = 2;//批按
    public static int MODE_DOING = 3;//正常涂鸦模式
    public static int ANIMATION_DURATION = 300;//动画时间

    /**
     * Mirrors the last value given to setDrawableMode; getDrawbleMode reads the paint view's copy
     * instead.
     */
    public int mode = MODE_DRAFT;


    /**
     * Tracks the eraser button; when true, the config's delete flag is on, so strokes erase
     * instead of draw.
     */
    private boolean isEraser;//是否是橡皮檫模式
    ImageButton btnUndo, btnRedo;//撤销，重做
    private TextView clear_tv;//清屏
    private TextView show_bg_tv;//显示/清除背景
    private TextView pen_tv, eraser_tv, more_tv;//笔画粗细，橡皮擦，更多
    private ImageView pen_big;
    RelativeLayout canvasBackground;
    private LinearLayout action_layout;
    private RelativeLayout select_color_layout, select_pen_layout;
    private RadioGroup canvas_color_group;
    private RadioButton canvas_paint_color_normal, canvas_paint_color_red, canvas_paint_color_yellow, canvas_paint_color_blue, canvas_paint_color_green;
    private ImageView pen_small, pen_middle;
    private TextView color_tv;

    /**
     * Outlives re-inits, so init re-applies the last chosen color through radiobuttonChange.
     */
    private int checkedId = R.id.canvas_paint_color_normal;

    private DrawableViewConfig config;
    /**
     * Base canvas size computed in init; reset and the show-background toggle restore the config
     * to it.
     */
    private int width, height;

    /**
     * Reads the paint view directly, so it needs init to have run first.
     */
    public int getDrawbleMode() {
        return paintView.mode;
    }

    public MyDrawableView paintView;

    Context context;

    public StudentCanvasView(Context context) {
        this(context, null);
    }

    /**
     * Only stores the context; the layout and config are built later by init.
     */
    public StudentCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * Leaves eraser mode: clears the flag, deselects the eraser button and turns the config's
     * delete flag off.
     */
    private void eraserReset() {
        //reset eraser
        isEraser = false;
        eraser_tv.setSelected(isEraser);

        if (!isEraser) {
            config.setDelte(false);
        } else {
            config.setDelte(true);
        }
    }

    /**
     * The last pen width and the id of its button; init replays the click on penId so a re-init
     * keeps the chosen size.
     */
    private int penWidth = PEN_WIDTH_SMALL;
    private int penId = R.id.pen_small;


    /**
     * Returns the toolbar to plain pen mode with both pickers closed; the hide calls do nothing
     * for a picker that is not on screen.
     */
    public void resetSelect() {

        eraserReset();

        pen_tv.setSelected(true);

        hidColorLayout();

        //全部隐藏
        hidPenLayout();

    }

    /**
     * Current stroke color, reassigned in radiobuttonChange.
     */
    private int penColor = Color.parseColor("#454F4F");


    public void init() {
        init(null);
    }

    /**
     * Builds or rebuilds the board. A non-null bitmap becomes the background and sets the canvas
     * height; null gives a full-screen blank canvas.
     */
    public void init(Bitmap bitmap) {

        // On re-init, the old paint view is cleared, its bitmap dropped and the old layout removed
        // before a new one is inflated.
        if (paintView != null) {
            paintView.clear();
            if (paintView.canvasDrawer != null) paintView.canvasDrawer.bitmap = null;
            removeView(view);
        }

        view = View.inflate(context, R.layout.layout_modul_student_task_canvas, null);

        findView();


        if (bitmap != null) {

            // Bitmaps taller than ImageLoader.getMaxBitmap() are scaled down by max/height on both
            // axes, keeping the aspect ratio; a bitmap twice the limit is halved in width and
            // height.
            if (bitmap.getHeight() > ImageLoader.getMaxBitmap()) {
                Matrix matrix = new Matrix();
                matrix.postScale((float) ImageLoader.getMaxBitmap() / bitmap.getHeight(), (float) ImageLoader.getMaxBitmap() / bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }


            setImgBitmap(bitmap);
            // The canvas matches the screen width and scales the height by the same ratio: a
            // 1000x2000 bitmap on a 1080 px wide screen gives 2000*1080/1000 = 2160.
            width = DisplayUtil.getScreenWidth(context);
            height = bitmap.getHeight() * width / bitmap.getWidth();

            // A short image still gets a canvas at least as tall as the screen minus the top bar.
            if (height < DisplayUtil.getScreenHeigth(context) - getResources().getDimension(R.dimen.height_top_bar)) {
                height = (int) (DisplayUtil.getScreenHeigth(context) - getResources().getDimension(R.dimen.height_top_bar));
            }

        } else {
            width = DisplayUtil.getScreenWidth(context);
            height = DisplayUtil.getScreenHeigth(context);


            setImgBitmap(null);
        }
        this.addView(view);
        // A fresh config each init replaces any earlier one; setImgBitmap above reapplied only the
        // previous config, if one existed.
        config = new DrawableViewConfig();
        config.setShowCanvasBounds(false);
        config.setMinZoom(1);
        config.setMaxZoom(3);
        config.setStrokeWidth(penWidth);
        config.setCanvasHeight(height);
        config.setCanvasWidth(width);
        paintView.setConfig(config);


        paintView.setChangeListener(new MyDrawableView.ChangeListener() {
            @Override
            public void change() {
                changeState();
            }
        });

        // Sets the undo and redo buttons for the new, empty path lists.
        changeState();


        canvas_paint_color_normal.setChecked(true);

        resetSelect();

        // Restores the previous color choice, or the normal color on the first init.
        radiobuttonChange(checkedId);


        // Replays the last pen-size click so the stroke width and pen icon match penWidth.
        onClick(findViewById(penId));

    }

    /**
     * Grows the canvas only when the bitmap is taller than it, leaving a 200 px margin below; for
     * example, a 3000 px bitmap on a 2000 px canvas gives 3200.
     */
    public void reSize(Bitmap bitmap) {
        if (bitmap != null && config != null) {
            if (bitmap.getHeight() > config.getCanvasHeight()) {
                config.setCanvasHeight(bitmap.getHeight() + 200);
                paintView.setConfig(config);
                paintView.invalidate();
            }

        }
    }

    /**
     * Read by initNewView during init, so it has to be set before init to take effect.
     */
    public void setShowCenter(boolean showCenter) {
        this.showCenter = showCenter;
    }

    private boolean showCenter;//居中展示

    /**
     * Binds the toolbar and picker views of the freshly inflated layout and routes all their
     * clicks to onClick.
     */
    private void initNewView() {

        action_layout = (LinearLayout) view.findViewById(R.id.action_layout);
        show_bg_tv = (TextView) view.findViewById(R.id.show_bg_tv);

        select_color_layout = (RelativeLayout) view.findViewById(R.id.select_color_layout);
        canvas_paint_color_normal = (RadioButton) view.findViewById(R.id.canvas_paint_color_normal);
        canvas_paint_color_red = (RadioButton) view.findViewById(R.id.canvas_paint_color_red);
        canvas_paint_color_yellow = (RadioButton) view.findViewById(R.id.canvas_paint_color_yellow);
        canvas_paint_color_blue = (RadioButton) view.findViewById(R.id.canvas_paint_color_blue);
        canvas_paint_color_green = (RadioButton) view.findViewById(R.id.canvas_paint_color_green);
        canvas_color_group = (RadioGroup) view.findViewById(R.id.canvas_color_group);

        select_pen_layout = (RelativeLayout) view.findViewById(R.id.select_pen_layout);
        pen_small = (ImageView) view.findViewById(R.id.pen_small);
        pen_middle = (ImageView) view.findViewById(R.id.pen_middle);
        pen_big = (ImageView) view.findViewById(R.id.pen_big);
        pen_tv = (TextView) view.findViewById(R.id.pen_tv);
        color_tv = (TextView) view.findViewById(R.id.color_tv);
        eraser_tv = (TextView) view.findViewById(R.id.eraser_tv);
        clear_tv = (TextView) view.findViewById(R.id.clear_tv);
        more_tv = (TextView) view.findViewById(R.id.more_tv);

        pen_small.setSelected(true);

        pen_small.setOnClickListener(this);
        pen_middle.setOnClickListener(this);
        pen_big.setOnClickListener(this);

        pen_tv.setOnClickListener(this);
        color_tv.setOnClickListener(this);
        eraser_tv.setOnClickListener(this);
        clear_tv.setOnClickListener(this);
        more_tv.setOnClickListener(this);
        show_bg_tv.setOnClickListener(this);
        view.findViewById(R.id.color_back_tv).setOnClickListener(this);
        view.findViewById(R.id.pen_back_tv).setOnClickListener(this);

        canvas_paint_color_normal.setOnClickListener(this);
        canvas_paint_color_red.setOnClickListener(this);
        canvas_paint_color_yellow.setOnClickListener(this);
        canvas_paint_color_green.setOnClickListener(this);
        canvas_paint_color_blue.setOnClickListener(this);

        // Centered mode shows the clear button, hides the background and more buttons, and pads
        // the three bars by 220 dp at the sides and 5 dp above and below.
        if (showCenter) {
            clear_tv.setVisibility(VISIBLE);
            show_bg_tv.setVisibility(GONE);
            more_tv.setVisibility(GONE);

            int v = DisplayUtil.dip2px(getContext(), 220);
            int hv = DisplayUtil.dip2px(getContext(), 5);

            action_layout.setPadding(v, hv, v, hv);
            select_color_layout.setPadding(v, hv, v, hv);
            select_pen_layout.setPadding(v, hv, v, hv);


        }
    }


    View view;

    /**
     * Binds the paint view and the undo/redo buttons, then the rest of the toolbar; runs on each
     * init against the new layout.
     */
    private void findView() {

        paintView = (MyDrawableView) view.findViewById(R.id.paintView);
        btnUndo = (ImageButton) view.findViewById(R.id.btn_undo);
        btnRedo = (ImageButton) view.findViewById(R.id.btn_redo);
        canvasBackground = (RelativeLayout) view.findViewById(R.id.canvas_background);

        btnUndo.setOnClickListener(this);
        btnRedo.setOnClickListener(this);

        initNewView();


    }


    /**
     * Undo is enabled only while the paint view holds drawn paths, and redo only while deletePaths
     * holds undone ones.
     */
    private void changeState() {
        if (StringUtils.isEmpty(paintView.getPaths())) {
            btnUndo.setEnabled(false);
            // With nothing drawn, the delete flag simply follows the eraser state.
            config.setDelte(isEraser);
        } else {
            btnUndo.setEnabled(true);
        }
        if (StringUtils.isEmpty(paintView.deletePaths)) {
            btnRedo.setEnabled(false);
        } else {
            btnRedo.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing also leaves delete mode, although the eraser button keeps its selection.
        if (v.getId() == R.id.clear_tv) {
            paintView.clear();
            config.setDelte(false);
            changeState();
        } else if (v.getId() == R.id.btn_undo) {
            paintView.undo();
            changeState();
        } else if (v.getId() == R.id.btn_redo) {
            paintView.redo();
            changeState();
        }
        
        else if (v.getId()==R.id.eraser_tv) {
            // Turns erasing on and moves the selection from the pen button to the eraser button.
            isEraser = true;
            pen_tv.setSelected(false);
            eraser_tv.setSelected(isEraser);

            if (!isEraser) {
                config.setDelte(false);
            } else {
                config.setDelte(true);
            }
        } else if (v.getId() == R.id.more_tv) {
            // Each click adds 200 px until the height passes 4400; from 4400 one more click gives
            // 4600, after which the toast refuses.
            if (config.getCanvasHeight() > 4400) {
                Toast.makeText(context, "已经达到最大长度啦", Toast.LENGTH_SHORT).show();
                return;
            }

            config.setCanvasHeight(config.getCanvasHeight() + 200);
            paintView.setConfig(config);
            paintView.moveToBottom();
            paintView.invalidate();
        } else if (v.getId() == R.id.show_bg_tv) {
            show_bg_tv.setText("");
            if (paintView.isShowBitmap()) {
                //新增白色背景
                paintView.setShowBitmap(false);

                show_bg_tv.setText("显示背景");
                // With the background hidden and nothing drawn, the canvas shrinks back to screen
                // height and scrolls to the top.
                if (StringUtils.isEmpty(paintView.getPaths())) {
                    config.setCanvasHeight(DisplayUtil.getScreenHeigth((Activity) context));
                    paintView.setConfig(config);
                    paintView.moveToTop();
                    paintView.invalidate();
                }


            } else {
                //隐藏白色背景
                paintView.setShowBitmap(true);
                show_bg_tv.setText("清除背景");

                // Showing the background again restores at least the height computed from the
                // bitmap in init.
                if (config.getCanvasHeight() < height) {
                    config.setCanvasHeight(height);
                    paintView.setConfig(config);
                    paintView.invalidate();
                }

            }
            paintView.invalidate();
        } else if (v.getId() == R.id.pen_tv) {
            // The first click after the eraser only reselects the pen; a click while the pen is
            // already selected opens the width picker.
            eraserReset();
            if (pen_tv.isSelected()) {
                hidColorLayout();
                showPenLayout();
            } else {
                pen_tv.setSelected(true);
            }
        } else if (v.getId() == R.id.color_tv) {
            eraserReset();
            hidPenLayout();
            showColorLayout();
        } else if (v.getId() == R.id.pen_small) {
            // Each size button selects itself, deselects the other two and records its id so init
            // can replay it.
            penId = R.id.pen_small;

            pen_small.setSelected(true);
            pen_middle.setSelected(false);
            pen_big.setSelected(false);

            Drawable d = getResources().getDrawable(R.drawable.select_pen);
            change(PEN_WIDTH_SMALL, d);

        } else if (v.getId() == R.id.pen_middle) {
            penId = R.id.pen_middle;

            pen_small.setSelected(false);
            pen_middle.setSelected(true);
            pen_big.setSelected(false);

            Drawable d = getResources().getDrawable(R.drawable.select_pen1);
            change(PEN_WIDTH_MIDDLE, d);

        } else if (v.getId() == R.id.pen_big) {
            penId = R.id.pen_big;

            pen_small.setSelected(false);
            pen_middle.setSelected(false);
            pen_big.setSelected(true);

            Drawable d = getResources().getDrawable(R.drawable.select_pen2);
            change(PEN_WIDTH_BIG, d);

        } else if (v.getId() == R.id.pen_back_tv) {
            hidPenLayout();
        } else if (v.getId() == R.id.color_back_tv) {
            hidColorLayout();
        } else {

            // Any other id is taken as a color radio button; radiobuttonChange casts the found
            // view to RadioButton.
            radiobuttonChange(v.getId());
        }
    }

    /**
     * 隐藏颜色选择图层
     */
    private void hidColorLayout() {

        // Returns early when the layout is not on screen; otherwise it slides left by its own
        // width over ANIMATION_DURATION ms and is set GONE.
        if (!select_color_layout.isShown()) {
            return;
        }
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );

        mShowAction.setDuration(ANIMATION_DURATION);
        select_color_layout.startAnimation(mShowAction);
        select_color_layout.setVisibility(GONE);

    }

    private void hidPenLayout() {
        if (!select_pen_layout.isShown()) {
            return;
        }
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );

        mShowAction.setDuration(ANIMATION_DURATION);
        select_pen_layout.startAnimation(mShowAction);
        select_pen_layout.setVisibility(GONE);
    }

    /**
     * 显示颜色选择图层
     */
    private void showColorLayout() {
        // Slides the color picker in from one width to the left to its resting place.
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );

        mShowAction.setDuration(ANIMATION_DURATION);

        select_color_layout.startAnimation(mShowAction);
        select_color_layout.setVisibility(VISIBLE);
    }

    /**
     * 显示笔图层
     */
    private void showPenLayout() {
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );

        mShowAction.setDuration(ANIMATION_DURATION);
        select_pen_layout.startAnimation(mShowAction);
        select_pen_layout.setVisibility(VISIBLE);
    }


    /**
     * 画笔颜色改变监听
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Forwards the checked id to the same code the color clicks use.
        radiobuttonChange(checkedId);

    }

    /**
     * Checks the button, remembers the id and sets the matching stroke color and color-button
     * icon; an id matching none keeps the normal icon and the current color.
     */
    public void radiobuttonChange(int checkedId) {
        ((RadioButton) findViewById(checkedId)).setChecked(true);
        this.checkedId = checkedId;
        Drawable d = context.getResources().getDrawable(R.drawable.canvas_new_normal);
        if (checkedId == R.id.canvas_paint_color_normal) {
            penColor = Color.parseColor("#454F4F");
            setPaintColor(penColor);
            d = context.getResources().getDrawable(R.drawable.canvas_new_normal);
        }
        if (checkedId == R.id.canvas_paint_color_red) {
            penColor = Color.parseColor("#E42D00");
            setPaintColor(penColor);
            d = context.getResources().getDrawable(R.drawable.canvas_new_red_p);
        }
        if (checkedId == R.id.canvas_paint_color_yellow) {
            penColor = Color.parseColor("#E4B100");
            setPaintColor(penColor);
            d = context.getResources().getDrawable(R.drawable.canvas_new_yellow_p);
        }
        if (checkedId == R.id.canvas_paint_color_blue) {
            penColor = Color.parseColor("#0061CF");
            setPaintColor(penColor);
            d = context.getResources().getDrawable(R.drawable.canvas_new_blue_p);
        }
        if (checkedId == R.id.canvas_paint_color_green) {
            penColor = Color.parseColor("#339900");
            setPaintColor(penColor);
            d = context.getResources().getDrawable(R.drawable.canvas_new_green_p);
        }


        // setCompoundDrawables draws with the drawable's bounds, so they are set to its intrinsic
        // minimum size first.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        color_tv.setCompoundDrawables(null, d, null, null);
    }

    /**
     * Sets the pen button's icon and writes the width into the config; config must already exist,
     * which init guarantees.
     */
    public void change(int width, Drawable d) {

        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        pen_tv.setCompoundDrawables(null, d, null, null);


        penWidth = width;
        config.setStrokeWidth(penWidth);
    }

    /**
     * Choosing a color also ends delete mode in the config.
     */
    public void setPaintColor(int color) {
        config.setStrokeColor(color);
        config.setDelte(false);
    }

    /**
     * Applies the given color but always shows the yellow icon, whatever color is passed.
     */
    public void setPenColorYellow(int color) {
        setPaintColor(color);

        Drawable d = context.getResources().getDrawable(R.drawable.canvas_new_yellow_p);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        color_tv.setCompoundDrawables(null, d, null, null);
    }

    /**
     * Copies the mode to both the paint view and its canvas drawer, so init must have set them up;
     * draft mode warns with a toast.
     */
    public void setDrawableMode(int drawableMode) {
        mode = drawableMode;
        paintView.mode = drawableMode;
        paintView.canvasDrawer.setMode(mode);

        if (drawableMode == MODE_DRAFT) {
            //草稿模式
            Toast.makeText(context, "草稿内容不用于答案提交", Toast.LENGTH_LONG).show();
        }
        canvasBackground.setBackgroundColor(getResources().getColor(R.color.white));

        paintView.invalidate();

    }

    public void setSaveVisible(int v) {
        if (paintView.mode == MODE_DOING) {

        } else {

        }
    }

    /**
     * Same as the clear button: wipes the drawing, leaves delete mode and refreshes undo/redo.
     */
    public void clear() {
        paintView.clear();
        config.setDelte(false);
        changeState();
    }

    /**
     * true hides the background button; false shows it.
     */
    public void hideShowBgTextView(boolean visible) {
        if (visible) {
            show_bg_tv.setVisibility(GONE);
        } else {
            show_bg_tv.setVisibility(VISIBLE);
        }
    }


    /**
     * Returns the board to its post-init size and scroll position and drops the drawer's bitmap
     * and startRect; without a paint view only the pen picker and width are reset.
     */
    public void reset() {
        if (paintView != null) {
            clear();
            config.setCanvasHeight(height);
            config.setCanvasWidth(width);
            paintView.setConfig(config);
            paintView.moveToTop();

            if (paintView.canvasDrawer != null) {
                paintView.canvasDrawer.bitmap = null;
                paintView.canvasDrawer.startRect = null;
            }
        }

        hidPenLayout();
        // Only the field changes; the config's stroke width stays as it was until change runs
        // again.
        penWidth = PEN_WIDTH_SMALL;
    }


    /**
     * 保存截图
     */

    public String savaPath() {

        // Renders the paint view to a bitmap and writes it through PictureUtil under a
        // current-time-in-millis .png name, returning the file's absolute path.
        return PictureUtil.getFile(paintView.obtainBitmap(), System.currentTimeMillis() + ".png").getAbsolutePath();

    }

    /**
     * Hands the bitmap, which may be null, to the canvas drawer and reapplies the config when one
     * already exists.
     */
    public void setImgBitmap(Bitmap bitmap) {
        paintView.canvasDrawer.setBitmap(bitmap);
        if (config != null) paintView.setConfig(config);

        paintView.invalidate();
    }
}
