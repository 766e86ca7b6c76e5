/*
 * Extends DrawableView with clearing, undo and redo, export to a bitmap and a touch handler. Undo
 * and redo move the newest entry between paths and deletePaths. onTouch decides for each
 * two-finger move whether the spacing change is larger than each finger's own movement. If so, the
 * event goes to the superclass handler; otherwise it goes to the cached gesture detector and
 * creator. A registered ChangeListener is told after each stroke the superclass creates, which
 * lets MyCanvasView refresh its buttons.
 */
package com.almevel.mumuclass.lib_common.view.canvasview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.LogUtil;

import java.util.ArrayList;

public class MyDrawableView extends DrawableView {

    /**
     * Previous touch point, set on ACTION_DOWN and after each partial repaint; it is one corner of
     * the dirty rectangle.
     */
    private float mX, mY;

    public MyDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawableView(Context context) {
        super(context);
    }

    /**
     * Both lists are emptied, so redo has nothing to restore after a clear.
     */
    public void clear() {
        deletePaths.clear();
        getPaths().clear();
        invalidate();
    }

    public boolean isMoving() {
        return gestureScroller.isMoveing();
    }

    public void moveToBottom() {
        try {
            gestureScroller.moveToBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void moveToTop() {
        try {
            gestureScroller.moveToTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Export size comes from mConfig, so setConfig must have been called first. The page is filled
     * white, then the background is drawn if shown and the rest is handed to the superclass
     * overload.
     */
    public Bitmap obtainBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(mConfig
                .getCanvasWidth(), mConfig.getCanvasHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getResources().getColor(R.color.white));
        if (canvasDrawer.bitmap != null && canvasDrawer.isShowBitmap()) {
            // The background is stretched to the export width and keeps its aspect ratio: a
            // 500x1000 background on a 1080-wide canvas fills a 1080x2160 rectangle from the top.
            canvas.drawBitmap(canvasDrawer.bitmap, new Rect(0, 0, canvasDrawer.bitmap.getWidth(), canvasDrawer.bitmap.getHeight()), new RectF(0, 0, canvas.getWidth(), canvasDrawer.bitmap.getHeight() * canvas.getWidth() / canvasDrawer.bitmap.getWidth()), new Paint());
        }
        return obtainBitmap(bitmap);
    }

    /**
     * Last positions of the first two pointers; (0,0) marks "not yet set" and is restored on
     * ACTION_UP.
     */
    private Point last1 = new Point();
    private Point last2 = new Point();

    /**
     * 双指间距的变化是否大于各手指的位移
     *
     * @param event
     * @return
     */
    public boolean isScoll(MotionEvent event) {
        int dis1 = (int) Math.sqrt(Math.pow(Math.abs(last1.x - last2.x), 2) + Math.pow(Math.abs(last1.y - last2.y), 2));
        int dis2 = (int) Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2) + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2));
        int dis = dis1 - dis2;
        LogUtil.e("" + Math.abs(dis));

        if (Math.abs(dis) > Math.abs(event.getX(0) - last1.x)
                && Math.abs(dis) > Math.abs(event.getX(1) - last2.x)
                && Math.abs(dis) > Math.abs(event.getY(0) - last1.y)
                && Math.abs(dis) > Math.abs(event.getY(1) - last2.y)) {
            return true;
        }
        return false;
    }

    public ArrayList<SerializablePath> getPaths() {
        return paths;
    }

    private ChangeListener listener;

    @Override
    public void onGestureCreated(SerializablePath path) {
        super.onGestureCreated(path);
        if (listener != null)
            listener.change();
    }

    private GestureDetector cachedGestureDetector;
    private GestureCreator cachedGestureCreator;
    private ScaleGestureDetector cachedScaleDetector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Detectors are captured on the first event and reused for every later one.
        if (cachedScaleDetector == null) {
            cachedScaleDetector = scaleGestureDetector;
            cachedGestureDetector = gestureDetector;
            cachedGestureCreator = gestureCreator;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
        }

        if (event.getPointerCount() > 1) {
            // Because x == 0 means unset, a first finger lying exactly on x = 0 is re-read as a
            // new start on each event.
            if (last1.x == 0) {
                last1.set((int) event.getX(0), (int) event.getY(0));
                last2.set((int) event.getX(1), (int) event.getY(1));
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (isScoll(event)) {
                    super.onTouch(v, event);
                } else {
                    cachedGestureDetector.onTouchEvent(event);
                    cachedGestureCreator.onTouchEvent(event);
                }
                last1.set((int) event.getX(0), (int) event.getY(0));
                last2.set((int) event.getX(1), (int) event.getY(1));
            } else {
                super.onTouch(v, event);
            }
        } else {
            //单点触摸
            cachedGestureDetector.onTouchEvent(event);
            cachedGestureCreator.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            last1.set(0, 0);
            last2.set(0, 0);
        }
        // For a single-finger draw only the segment's box is repainted, widened by the stroke
        // width plus 10: from 100 to 110 with width 2, x runs from 88 to 122.
        if (!hasTwoFingers(event) && !gestureScroller.isMoveing() && event.getAction() != MotionEvent.ACTION_UP) {
            invalidate(((int) (Math.min(mX, event.getX()) - mConfig.getStrokeWidth())) - 10,
                    ((int) (Math.min(mY, event.getY()) - mConfig.getStrokeWidth())) - 10,
                    ((int) (Math.max(mX, event.getX()) + mConfig.getStrokeWidth())) + 10,
                    ((int) (Math.max(mY, event.getY()) + mConfig.getStrokeWidth())) + 10);
            mX = event.getX();
            mY = event.getY();
        } else {
            invalidate();
        }
        // Every event is consumed, so no parent view receives touches over the board.
        return true;
    }

    /**
     * Does nothing when paths is empty.
     */
    public void undo() {
        if ((getPaths()).size() > 0) {
            deletePaths.add(getPaths().get((getPaths()).size() - 1));
            getPaths().remove((getPaths()).size() - 1);
            invalidate();
        }
    }

    /**
     * Does nothing when there is nothing to redo.
     */
    public void redo() {
        if (deletePaths != null && deletePaths.size() > 0) {
            getPaths().add(deletePaths.get(deletePaths.size() - 1));
            deletePaths.remove(deletePaths.size() - 1);
            invalidate();
        }
    }

    /**
     * Also kept in mConfig, which obtainBitmap and the dirty-rectangle sizing in onTouch read.
     */
    public void setConfig(DrawableViewConfig config) {
        super.setConfig(config);
        this.mConfig = config;
    }

    public void setMoving(boolean isMove) {
        gestureScroller.setMoveing(isMove);
    }

    public void setShowBitmap(boolean b) {
        canvasDrawer.setShowBitmap(b);
    }

    public boolean isShowBitmap() {
        return canvasDrawer.isShowBitmap();
    }

    /**
     * Implemented by MyCanvasView to refresh its button states.
     */
    public interface ChangeListener {
        void change();
    }

    public void setChangeListener(ChangeListener listener) {
        this.listener = listener;

    }
}
