/*
 * Builds a drawing board panel around a MyDrawableView. init inflates the layout and wires its
 * buttons, colour group and width control to this class. It sizes the canvas from the screen and
 * an optional background bitmap, then hands one shared DrawableViewConfig to paintView. Clicks and
 * colour or width changes either change that config or call paintView's undo, redo and clear;
 * changeState then enables buttons from paintView's path lists, and paintView calls it after each
 * new stroke. init must run before the other methods, because the view fields and config stay null
 * until it does.
 */
package com.almevel.mumuclass.lib_common.view.canvasview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.PictureUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;

/**
 * 说明：画板
 */
public class MyCanvasView extends FrameLayout implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PaintWidthControlView.ChangeListener {
    /**
     * Root of the inflated layout; findView looks up every child view through it.
     */
    View view;
    public static int MODE_DRAFT = 1;  //草稿
    public static int MODE_COMMENT = 2;//点评
    public static int MODE_DOING = 3;
    /**
     * Current board mode; setDrawableMode copies it into paintView.mode and paintView's
     * canvasDrawer.
     */
    public int mode = MODE_DRAFT;
    public MyDrawableView paintView;
    ImageButton btnClear, btnCachu, btnUndo, btnRedo;
    Button btnClearbg;
    Button btn_add;
    private PaintWidthControlView mPaintWidthControlView;
    RadioGroup colorGroup;
    Context context;
    RelativeLayout frameBtn, canvasBackground;
    /**
     * One config object shared with paintView; size, stroke and btnCachu changes are written here
     * and re-passed through paintView.setConfig where the canvas size changes.
     */
    private DrawableViewConfig config;

    public MyCanvasView(Context context) {
        this(context, null);
    }

    /**
     * Canvas size from init; height is also the minimum canvas height restored when the background
     * is shown again.
     */
    private int width;
    private int height;

    public MyCanvasView(Context context, AttributeSet ats) {
        super(context, ats);
        this.context = context;

    }

    /**
     * Enables or disables the action buttons from paintView's stroke list and its undone-stroke
     * list, so undo and redo are only clickable when they have something to move.
     */
    private void changeState() {

        // With no strokes left, btnCachu is also switched off together with config's setDelte
        // flag, so that mode cannot stay on with nothing on the board.
        if (StringUtils.isEmpty(paintView.getPaths())) {
            btnClear.setEnabled(false);
            btnUndo.setEnabled(false);
            btnCachu.setEnabled(false);
            btnCachu.setSelected(false);
            config.setDelte(false);
        } else {
            btnClear.setEnabled(true);
            btnUndo.setEnabled(true);
            btnCachu.setEnabled(true);
        }
        if (StringUtils.isEmpty(paintView.deletePaths)) {
            btnRedo.setEnabled(false);
        } else {
            btnRedo.setEnabled(true);
        }
    }

    /**
     * Must run right after inflation; it also registers this class for clicks, colour changes and
     * stroke width changes.
     */
    private void findView() {
        paintView = (MyDrawableView) view.findViewById(R.id.paintView);
        btnClear = (ImageButton) view.findViewById(R.id.btn_clear);
        btnUndo = (ImageButton) view.findViewById(R.id.btn_undo);
        btnRedo = (ImageButton) view.findViewById(R.id.btn_redo);
        btnCachu = (ImageButton) view.findViewById(R.id.btn_cachu);
        colorGroup = (RadioGroup) view.findViewById(R.id.canvas_paint_color_group);
        btnClearbg = (Button) view.findViewById(R.id.btn_clearbg);
        btn_add = (Button) view.findViewById(R.id.btn_add);

        frameBtn = (RelativeLayout) view.findViewById(R.id.frame_btn);
        canvasBackground = (RelativeLayout) view.findViewById(R.id.canvas_background);
        mPaintWidthControlView = (PaintWidthControlView) view.findViewById(R.id.paintWidthControlView);
        mPaintWidthControlView.setmListener(this);

        btnClear.setOnClickListener(this);
        btnUndo.setOnClickListener(this);
        btnRedo.setOnClickListener(this);
        btnCachu.setOnClickListener(this);
        btnClearbg.setOnClickListener(this);

        frameBtn.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        colorGroup.setOnCheckedChangeListener(this);

    }

    /**
     * 初始化方法
     */
    public void init() {
        init(null);
    }

    /**
     * 初始化方法
     *
     * @param bitmap 加载一张图片作为背景
     */
    public void init(Bitmap bitmap) {
        view = View.inflate(context, R.layout.layout_modul_class_task_canvas, null);
        findView();

        if (bitmap != null) {
            // Bitmaps taller than ImageLoader.getMaxBitmap() are scaled by the same factor on both
            // axes; a bitmap twice that height comes out half as tall and half as wide.
            if (bitmap.getHeight() > ImageLoader.getMaxBitmap()) {
                Matrix matrix = new Matrix();
                matrix.postScale(
                        ((float) ImageLoader.getMaxBitmap()) / bitmap.getHeight(),
                        ((float) ImageLoader.getMaxBitmap()) / bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            setImgBitmap(bitmap);
            width = DisplayUtil.getScreenWidth((Activity) context);
            // Canvas height keeps the bitmap's aspect ratio at screen width, with integer
            // division: an 800x1600 bitmap on a 1080-wide screen gives 1600*1080/800 = 2160.
            height = bitmap.getHeight() * width / bitmap.getWidth();
            // The result is raised to the screen height minus the top bar, so a short background
            // still gives a canvas that fills the visible area.
            if (height < DisplayUtil.getScreenHeigth((Activity) context) - getResources().getDimension(R.dimen.height_top_bar))
                height = (int) (DisplayUtil.getScreenHeigth((Activity) context) - getResources().getDimension(R.dimen.height_top_bar));
        } else {
            width = DisplayUtil.getScreenWidth((Activity) context);
            height = DisplayUtil.getScreenHeigth((Activity) context);
            setImgBitmap(null);
        }
        addView(view);
        // The config is built after the layout is attached and before changeState, which writes to
        // it when there are no strokes.
        config = new DrawableViewConfig();
        config.setStrokeColor(getResources().getColor(android.R.color.black));
        config.setShowCanvasBounds(false);
        config.setMinZoom(1.0f);
        config.setMaxZoom(3.0f);
        config.setStrokeWidth(2.0f);
        config.setCanvasHeight(height);
        config.setCanvasWidth(width);
        paintView.setConfig(config);
        paintView.setChangeListener(new MyDrawableView.ChangeListener() {
            @Override
            public void change() {
                changeState();
            }
        });
        changeState();
        // Checking this radio button fires onCheckedChanged, which calls setPaintColor and needs
        // config and btnCachu. That is why this comes last, and it replaces the black stroke
        // colour set above.
        RadioButton btn = (RadioButton) view.findViewById(R.id.canvas_paint_color_4);
        btn.setChecked(true);

    }

    public void showMorePop() {

    }

    /**
     * Clears strokes and the undone list, then drops btnCachu mode the same way the clear button
     * does.
     */
    public void clear() {
        paintView.clear();
        if (btnCachu.isSelected()) {
            btnCachu.setSelected(false);
            config.setDelte(false);
        }
        changeState();
    }

    protected void closed() {
    }

    /**
     * 设置画图板模式
     *
     * @param mode
     */
    public void setDrawableMode(int mode) {

        this.mode = mode;
        paintView.mode = mode;
        paintView.canvasDrawer.setMode(mode);
        if (mode == MODE_DRAFT) {
            Toast.makeText(context, "草稿内容不用于答案提交", Toast.LENGTH_LONG).show();
            frameBtn.setVisibility(View.GONE);
        } else if (mode == MODE_DOING) {
            frameBtn.setVisibility(View.VISIBLE);
        } else {
            frameBtn.setVisibility(View.GONE);
        }
        canvasBackground.setBackgroundColor(getResources().getColor(R.color.white));

        paintView.invalidate();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.canvas_paint_color_1) {

            setPaintColor(Color.parseColor("#0061cf"));
        } else if (checkedId == R.id.canvas_paint_color_2) {
            setPaintColor(Color.parseColor("#339900"));
        }
        if (checkedId == R.id.canvas_paint_color_3) {
            setPaintColor(Color.parseColor("#e42d00"));
        }
        if (checkedId == R.id.canvas_paint_color_4) {
            setPaintColor(Color.parseColor("#1c1e23"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pen) {
            paintView.setMoving(!paintView.isMoving());
        } else if (id == R.id.btn_clear) {
            paintView.clear();
            if (btnCachu.isSelected()) {
                btnCachu.setSelected(false);
                config.setDelte(false);
            }
            changeState();
        } else if (id == R.id.btn_undo) {
            paintView.undo();
            changeState();
        } else if (id == R.id.btn_redo) {
            paintView.redo();
            changeState();
        } else if (id == R.id.btn_cachu) {
            // Toggles btnCachu's selected state and config's setDelte flag together, so the two
            // always agree.
            if (btnCachu.isSelected()) {
                btnCachu.setSelected(false);
                config.setDelte(false);
            } else {
                btnCachu.setSelected(true);
                config.setDelte(true);
            }
        } else if (id == R.id.btn_Lengthen || id == R.id.btn_add) {
            // Each press adds 200 px to the canvas height until it is above 4400. At 4400 the
            // press still succeeds and gives 4600; the next press only shows a Toast.
            if (config.getCanvasHeight() > 4400) {
                Toast.makeText(context, "已经达到最大长度啦", Toast.LENGTH_SHORT).show();
                return;
            }
            config.setCanvasHeight(config.getCanvasHeight() + 200);
            paintView.setConfig(config);
            paintView.moveToBottom();
            paintView.invalidate();
        } else if (id == R.id.btn_clearbg) {
            // Hiding the background shrinks the canvas back to screen height and scrolls to the
            // top, but only when nothing has been drawn, so no stroke is cut off.
            if (paintView.isShowBitmap()) {
                paintView.setShowBitmap(false);
                btnClearbg.setText("显示背景");
                if (StringUtils.isEmpty(paintView.getPaths())) {

                    config.setCanvasHeight(DisplayUtil.getScreenHeigth((Activity) context));
                    paintView.setConfig(config);
                    paintView.moveToTop();
                    paintView.invalidate();
                }
            } else {
                paintView.setShowBitmap(true);
                btnClearbg.setText("清除背景");
                // Showing the background again grows the canvas back to at least the height
                // computed in init, so the whole background fits.
                if (config.getCanvasHeight() < height) {
                    config.setCanvasHeight(height);
                    paintView.setConfig(config);
                    paintView.invalidate();
                }
            }
            paintView.invalidate();
        }
    }

    /**
     * Resets btnCachu mode; the null check lets it be called before init without failing.
     */
    public void show() {
        if (null != btnCachu && null != config) {
            btnCachu.setSelected(false);
            config.setDelte(false);
        }
    }


    /**
     * Picking a colour also leaves btnCachu mode, so the next stroke draws with the new colour.
     */
    public void setPaintColor(int color) {
        config.setStrokeColor(color);
        btnCachu.setSelected(false);
        config.setDelte(false);
    }


    public void setSaveVisible(int showInfo) {
        int drawMode = paintView.mode;
    }


    /**
     * 保存图片并返回文件路径
     *
     * @return
     */
    public String savaPath() {
        return PictureUtil.getFile(paintView.obtainBitmap(), System.currentTimeMillis() + ".png").getAbsolutePath();
    }


    /**
     * 获取画图类型
     *
     * @return
     */
    public int getDrawbleMode() {
        return paintView.mode;
    }

    /**
     * 设置画板背景
     *
     * @param bitmap
     */
    public void setImgBitmap(Bitmap bitmap) {
        paintView.canvasDrawer.setBitmap(bitmap);
        paintView.invalidate();

    }

    @Override
    public void change(int width) {
        config.setStrokeWidth(width);
    }
}
