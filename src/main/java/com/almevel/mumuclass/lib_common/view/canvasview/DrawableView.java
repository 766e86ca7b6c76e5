/*
 * Drawing board whose canvas can be larger than the view, which shows one viewport of the canvas
 * at a given zoom. Each touch goes to three handlers in turn. The scale detector feeds
 * GestureScaler, which reports the zoom back through onScaleChange. The gesture detector feeds
 * GestureScroller, which moves the viewport. GestureCreator builds strokes in canvas coordinates
 * and hands them back through onCurrentGestureChanged and onGestureCreated. Nothing is drawn and
 * no stroke is made until setConfig supplies a config.
 */
package com.almevel.mumuclass.lib_common.view.canvasview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.panavtec.drawableview.gestures.scale.GestureScaleListener;
import me.panavtec.drawableview.gestures.scale.GestureScaler;
import me.panavtec.drawableview.gestures.scale.ScalerListener;

/**
 * 画板: 手指画笔迹(可橡皮擦), 双指或移动模式下拖动画布, 双指缩放; 可垫一张背景图.
 * 画布可比控件高, 控件显示其中一块(视口).
 */
public class DrawableView extends View implements View.OnTouchListener, ScalerListener {

    /**
     * 已画的笔迹, 按先后顺序
     */
    protected ArrayList<SerializablePath> paths = new ArrayList<SerializablePath>();
    /**
     * 撤销掉的笔迹, 供重做
     */
    public ArrayList<SerializablePath> deletePaths = new ArrayList<SerializablePath>();
    public int mode;
    public CanvasDrawer canvasDrawer = new CanvasDrawer();
    protected DrawableViewConfig mConfig;
    protected GestureScroller gestureScroller;
    protected GestureScaler gestureScaler;
    protected GestureCreator gestureCreator;
    protected GestureDetector gestureDetector;
    protected ScaleGestureDetector scaleGestureDetector;

    private SerializablePath currentDrawingPath;
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Current zoom, also held by GestureScroller; 1 means one canvas unit per view pixel.
     */
    private float scale = 1f;

    public DrawableView(Context context) {
        super(context);
        init();
    }

    public DrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gestureScroller = new GestureScroller(this);
        gestureScaler = new GestureScaler(this);
        gestureCreator = new GestureCreator(this);
        gestureDetector = new GestureDetector(getContext(), gestureScroller);
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new GestureScaleListener(gestureScaler));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        setOnTouchListener(this);
    }

    /**
     * 设置或更新画布设置(画布变大时笔迹保留)
     */
    public void setConfig(DrawableViewConfig config) {
        if (config == null) {
            return;
        }
        mConfig = config;
        // New canvas bounds re-clamp the viewport; the strokes in paths are left as they are.
        gestureScaler.setZooms(config.getMinZoom(), config.getMaxZoom());
        gestureScroller.setCanvasBounds(config.getCanvasWidth(), config.getCanvasHeight());
        canvasDrawer.setShowCanvasBounds(config.isShowCanvasBounds());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The viewport's size in canvas units depends on the view size, so it is recomputed here.
        gestureScroller.setViewBounds(w, h);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event reaches all three handlers. Returning true keeps the rest of the gesture
        // coming to this listener.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        gestureCreator.onTouchEvent(event);
        invalidate();
        return true;
    }

    protected boolean hasTwoFingers(MotionEvent event) {
        return event.getPointerCount() > 1;
    }

    /**
     * Maps a view coordinate to canvas space by undoing the zoom and then adding the viewport
     * offset. Example: scale 2, viewport left 100 and a touch at x 300 give 300/2 + 100 = 250.
     */
    float toCanvasX(float viewX) {
        return viewX / scale + gestureScroller.viewRect.left;
    }

    float toCanvasY(float viewY) {
        return viewY / scale + gestureScroller.viewRect.top;
    }

    /**
     * 一笔画完
     */
    public void onGestureCreated(SerializablePath path) {
        paths.add(path);
        // a new stroke makes the undone ones unreachable
        deletePaths.clear();
    }

    /**
     * 正在画的一笔改变(为null表示没有正在画的)
     */
    public void onCurrentGestureChanged(SerializablePath path) {
        currentDrawingPath = path;
    }

    @Override
    public void onScaleChange(float scaleFactor) {
        // Kept here for drawing and coordinate mapping; the scroller also resizes the viewport for
        // the new zoom.
        scale = scaleFactor;
        gestureScroller.onScaleChange(scaleFactor);
        invalidate();
    }

    void onViewPortChange() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mConfig == null) {
            return;
        }
        canvas.save();
        // Scaling first and then translating by the negative viewport origin maps a canvas point p
        // to (p - origin) * scale, which is the inverse of toCanvasX and toCanvasY.
        canvas.scale(scale, scale);
        canvas.translate(-gestureScroller.viewRect.left, -gestureScroller.viewRect.top);
        canvasDrawer.onDraw(canvas, mConfig.getCanvasWidth(), mConfig.getCanvasHeight());
        // strokes go on their own layer so that eraser strokes clear strokes only, not the background
        int layer = canvas.saveLayer(0, 0, mConfig.getCanvasWidth(), mConfig.getCanvasHeight(), null);
        drawPaths(canvas, paths);
        if (currentDrawingPath != null) {
            drawPath(canvas, currentDrawingPath);
        }
        // Composites the stroke layer onto the background; the restore after it undoes the scale
        // and translation.
        canvas.restoreToCount(layer);
        canvas.restore();
    }

    private void drawPaths(Canvas canvas, List<SerializablePath> list) {
        for (SerializablePath path : list) {
            drawPath(canvas, path);
        }
    }

    private void drawPath(Canvas canvas, SerializablePath path) {
        pathPaint.setStrokeWidth(path.getWidth());
        // Eraser strokes draw in CLEAR mode, which clears the pixels under them on the current
        // layer. The one Paint is shared by all strokes, so the xfermode is reset after each one.
        if (path.isDelete()) {
            pathPaint.setColor(Color.TRANSPARENT);
            pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            pathPaint.setColor(path.getColor());
            pathPaint.setXfermode(null);
        }
        canvas.drawPath(path, pathPaint);
        pathPaint.setXfermode(null);
    }

    /**
     * 把全部笔迹画到base上(画布坐标)并返回base
     */
    public Bitmap obtainBitmap(Bitmap base) {
        // Strokes are drawn onto a separate transparent bitmap first, so eraser strokes clear only
        // strokes, and that bitmap is then composited over base. base is changed in place, must be
        // mutable, and receives the strokes at canvas coordinates with no scaling.
        Bitmap strokes = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        drawPaths(new Canvas(strokes), paths);
        new Canvas(base).drawBitmap(strokes, 0, 0, null);
        // Frees the temporary bitmap at once rather than waiting for garbage collection.
        strokes.recycle();
        return base;
    }

    /**
     * 画背景图(宽度撑满画布、顶端对齐)和画布边框
     */
    public static class CanvasDrawer {
        public Bitmap bitmap;
        /**
         * Where the background is drawn, in canvas coordinates; worked out on the next draw when
         * null.
         */
        public RectF startRect;
        private boolean showBitmap = true;
        private boolean showCanvasBounds;
        private int mode;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // Cleared so that the next draw sizes the rectangle for the new bitmap.
            startRect = null;
        }

        public boolean isShowBitmap() {
            return showBitmap;
        }

        public void setShowBitmap(boolean showBitmap) {
            this.showBitmap = showBitmap;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }

        void setShowCanvasBounds(boolean showCanvasBounds) {
            this.showCanvasBounds = showCanvasBounds;
        }

        void onDraw(Canvas canvas, int canvasWidth, int canvasHeight) {
            // A missing or recycled bitmap, showBitmap set to false, or a zero width skips the
            // background.
            if (bitmap != null && !bitmap.isRecycled() && showBitmap && bitmap.getWidth() > 0) {
                if (startRect == null) {
                    // The image fills the canvas width and keeps its aspect ratio. Example: an
                    // 800x1200 bitmap on a 1600-wide canvas gives a 1600x2400 rectangle, which may
                    // extend past the canvas height.
                    startRect = new RectF(0, 0, canvasWidth, (float) bitmap.getHeight() * canvasWidth / bitmap.getWidth());
                }
                canvas.drawBitmap(bitmap, null, startRect, paint);
            }
            if (showCanvasBounds) {
                Paint bounds = new Paint();
                bounds.setStyle(Paint.Style.STROKE);
                bounds.setColor(Color.GRAY);
                canvas.drawRect(0, 0, canvasWidth, canvasHeight, bounds);
            }
        }
    }

    /**
     * 拖动画布: 双指拖动, 或移动模式(moveing)下单指拖动; 视口不超出画布
     */
    public static class GestureScroller extends GestureDetector.SimpleOnGestureListener {
        private final DrawableView view;
        /**
         * Visible part of the canvas in canvas coordinates; its size is the view size divided by
         * scale.
         */
        final RectF viewRect = new RectF();
        private float canvasWidth;
        private float canvasHeight;
        private int viewWidth;
        private int viewHeight;
        private float scale = 1f;
        /**
         * Single-finger drags scroll the canvas only when this is true.
         */
        private boolean moveing;

        GestureScroller(DrawableView view) {
            this.view = view;
        }

        public boolean isMoveing() {
            return moveing;
        }

        public void setMoveing(boolean moveing) {
            this.moveing = moveing;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Outside move mode one finger draws, so only drags with two or more fingers move the
            // viewport. The distances are in view pixels and are divided by scale to get canvas
            // units.
            if (!moveing && e2.getPointerCount() < 2) {
                return false;
            }
            viewRect.offset(distanceX / scale, distanceY / scale);
            clamp();
            view.onViewPortChange();
            return true;
        }

        void setCanvasBounds(int width, int height) {
            canvasWidth = width;
            canvasHeight = height;
            updateViewRect();
        }

        void setViewBounds(int width, int height) {
            viewWidth = width;
            viewHeight = height;
            updateViewRect();
        }

        void onScaleChange(float scale) {
            this.scale = scale;
            updateViewRect();
        }

        public void moveToTop() {
            viewRect.offsetTo(viewRect.left, 0);
            clamp();
            view.onViewPortChange();
        }

        public void moveToBottom() {
            // Puts the viewport's bottom on the canvas bottom; clamp then pins the top at 0 when
            // the canvas is shorter than the viewport.
            viewRect.offsetTo(viewRect.left, canvasHeight - viewRect.height());
            clamp();
            view.onViewPortChange();
        }

        private void updateViewRect() {
            // Keeps the top-left corner and resizes the viewport. Example: a 1080x1920 view at
            // scale 2 gives a 540x960 viewport.
            viewRect.right = viewRect.left + viewWidth / scale;
            viewRect.bottom = viewRect.top + viewHeight / scale;
            clamp();
        }

        /**
         * Shifts the viewport back inside the canvas without resizing it. The left and top checks
         * run last, so a viewport larger than the canvas sticks to the left or top edge. Example:
         * canvas width 1000 with left 700 and right 1240 gives dx = -240, so left becomes 460.
         */
        private void clamp() {
            float dx = 0;
            float dy = 0;
            if (viewRect.right > canvasWidth) {
                dx = canvasWidth - viewRect.right;
            }
            if (viewRect.left + dx < 0) {
                dx = -viewRect.left;
            }
            if (viewRect.bottom > canvasHeight) {
                dy = canvasHeight - viewRect.bottom;
            }
            if (viewRect.top + dy < 0) {
                dy = -viewRect.top;
            }
            viewRect.offset(dx, dy);
        }
    }
}
