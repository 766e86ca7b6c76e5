/*
 * Adapts Android's GestureDetector so a caller only implements scroll handling; every other
 * gesture keeps SimpleOnGestureListener's default.
 */
package com.almevel.mumu.task.view.canvasview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 画布的滚动手势: 把触摸事件交给系统 GestureDetector, 滚动时回调 GestureListener.onScroll
 */
public class CanvasGestureDetector {

    public interface GestureListener {
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }

    private final GestureDetector detector;

    public CanvasGestureDetector(Context context, final GestureListener listener) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are how far the touch moved since the previous scroll callback,
                // not the distance between e1 and e2.
                return listener.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    /**
     * The owning view must pass every touch event here, starting with the down event, or scrolls
     * are not recognized.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
