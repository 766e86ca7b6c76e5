/*
 * Turns single-finger touches into strokes in canvas coordinates. A down event starts a
 * SerializablePath with the config's eraser switch, color and width; each move extends it; the up
 * event finishes it and passes it to onGestureCreated. The in-progress path is reported through
 * onCurrentGestureChanged on every change so the view can draw it live, and null is reported when
 * the stroke ends or is dropped.
 */
package com.almevel.mumuclass.lib_common.view.canvasview;

import android.view.MotionEvent;

/**
 * 把单指触摸变成笔迹: 按下开始一笔, 移动画线, 抬起时交给画板. 移动画布模式或多指时不画.
 */
public class GestureCreator {

    private final DrawableView drawableView;
    private SerializablePath currentDrawingPath;

    public GestureCreator(DrawableView drawableView) {
        this.drawableView = drawableView;
    }

    public void onTouchEvent(MotionEvent event) {
        if (drawableView.mConfig == null) {
            return;
        }
        if (drawableView.gestureScroller.isMoveing() || event.getPointerCount() > 1) {
            // a second finger or move mode turns the stroke into a scroll/zoom
            cancel();
            return;
        }
        float x = drawableView.toCanvasX(event.getX());
        float y = drawableView.toCanvasY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentDrawingPath = new SerializablePath();
                DrawableViewConfig config = drawableView.mConfig;
                currentDrawingPath.setDelete(config.isDelte());
                currentDrawingPath.setColor(config.getStrokeColor());
                // Eraser strokes are three times the set width. Example: width 10 gives a 30-pixel
                // eraser.
                currentDrawingPath.setWidth(config.isDelte() ? config.getStrokeWidth() * 3 : config.getStrokeWidth());
                currentDrawingPath.saveMoveTo(x, y);
                drawableView.onCurrentGestureChanged(currentDrawingPath);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no stroke in progress is ignored, for example after a second finger
                // cancelled the stroke, so going back to one finger doesn't resume it.
                if (currentDrawingPath != null) {
                    currentDrawingPath.saveLineTo(x, y);
                    drawableView.onCurrentGestureChanged(currentDrawingPath);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentDrawingPath != null) {
                    // a tap without movement still leaves a dot
                    currentDrawingPath.saveLineTo(x + 0.1f, y + 0.1f);
                    SerializablePath finished = currentDrawingPath;
                    // Cleared before the callbacks, so the view gets the finished path only
                    // through onGestureCreated and no longer as the current one.
                    currentDrawingPath = null;
                    drawableView.onCurrentGestureChanged(null);
                    drawableView.onGestureCreated(finished);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Drops the stroke without adding it to the view's paths.
     */
    private void cancel() {
        if (currentDrawingPath != null) {
            currentDrawingPath = null;
            drawableView.onCurrentGestureChanged(null);
        }
    }
}
