/*
 * Tracks two rectangles, the canvas scaled by the current scale and the viewport, and keeps the
 * viewport inside the canvas. Every change is reported to the ScrollerListener. Scroll gestures
 * move the viewport only when two fingers are down or panning is on.
 */
package com.almevel.mumu.task.view.canvasview;

import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

import me.panavtec.drawableview.gestures.scroller.ScrollerListener;

/**
 * Keeps the visible viewport inside the canvas and reports viewport and canvas changes to the listener.
 */
public class ViewPortController implements CanvasGestureDetector.GestureListener {

    private final ScrollerListener listener;

    private float canvasWidth;

    private float canvasHeight;

    private RectF viewPort = new RectF();

    private RectF canvasRect = new RectF();

    private float scale = 1;

    private boolean panEnabled = false;

    public ViewPortController(ScrollerListener listener) {
        this.listener = listener;
    }

    /**
     * offsetY is the viewport's bottom edge, clamped between the viewport height and the canvas
     * height so the top never goes below 0. With a canvas 1000 high and a viewport 400 high, a
     * bottom of 1100 becomes 1000 (top 600) and a bottom of 200 becomes 400 (top 0).
     */
    private void moveViewPort(float offsetX, float offsetY) {
        float viewPortWidth = this.viewPort.width();
        float viewPortHeight = this.viewPort.height();
        // If the viewport is wider than the canvas, the inner min turns negative and the max pins
        // x to 0.
        offsetX = Math.max(0, Math.min(offsetX, canvasRect.width() - viewPortWidth));
        offsetY = Math.max(0 + viewPortHeight, Math.min(offsetY, canvasRect.height()));
        viewPort.set(offsetX, offsetY - viewPortHeight, offsetX + viewPortWidth, offsetY);
        listener.onViewPortChange(viewPort);
    }


    private boolean isTwoFingers(MotionEvent e2) {
        return MotionEventCompat.getPointerCount(e2) == 2;
    }

    public void setScale(float scale) {
        this.scale = scale;
        // The canvas size is recomputed from the unscaled size, so repeated scaling does not
        // compound; left and top stay at 0.
        this.canvasRect.right = this.canvasWidth * scale;
        this.canvasRect.bottom = this.canvasHeight * scale;
        listener.onCanvasChanged(this.canvasRect);
    }

    public void setCanvasSize(int canvasWidth, int canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        canvasRect.right = canvasWidth * scale;
        canvasRect.bottom = canvasHeight * scale;
        listener.onCanvasChanged(canvasRect);
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public boolean isPanEnabled() {
        return this.panEnabled;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Always returns true, so the gesture is consumed even when the viewport does not move.
        if (isTwoFingers(e2) || panEnabled) {
            moveViewPort(viewPort.left + distanceX, viewPort.bottom + distanceY);
        }
        return true;
    }

    public void resetViewPortToBottom() {
        // No clamping here, so a canvas shorter than the viewport gives a negative top.
        viewPort.set(viewPort.left, canvasRect.height() - viewPort.height(), viewPort.right, canvasRect.height());
        listener.onViewPortChange(viewPort);
    }

    public void setViewPortSize(int width, int height) {
        // Only right and bottom are set, which gives the requested size only while left and top
        // are 0.
        viewPort.right = width;
        viewPort.bottom = height;
        listener.onViewPortChange(viewPort);
    }

    public void resetViewPortToTop() {
        viewPort.set(viewPort.left, 0, viewPort.right, viewPort.height());
        listener.onViewPortChange(viewPort);
    }
}
