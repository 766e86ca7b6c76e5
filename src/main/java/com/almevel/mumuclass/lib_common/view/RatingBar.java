/*
 * Draws five stars as paths. star holds a value from 0 to 5, and onDraw lights each star in
 * proportion to the part of that value that falls on it. Star size comes from the laid-out space,
 * falling back to 18dp, and touch sets whole-star values only while the view is clickable and
 * enabled.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分. 只显示时不响应触摸; 设置了android:clickable="true"时可点选/滑动打分(整星).
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFB400;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    /**
     * Kept within 0 to 5 by setStar; a fraction shows as a partly lit star.
     */
    private float star;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * The 18dp preferred size, used for measuring and as the fallback when the view has no room.
     */
    private final float defaultStarSize;
    private final float gap;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        defaultStarSize = 18 * density;
        gap = 4 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @return 当前星数, 0到5
     */
    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    private float starSize() {
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: width 200, no padding and gap 8 give (200 - 32) / 5 = 33.6 per star; with
        // height 30 the smaller value, 30, is used.
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (STAR_COUNT - 1)) / STAR_COUNT;
        float size = Math.min(byHeight, byWidth);
        // Falls back when padding and gaps leave no positive size, e.g. before the view is laid
        // out.
        return size > 0 ? size : defaultStarSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: stars of 36 px and gaps of 8 px give 5 * 36 + 4 * 8 = 212 px plus
        // horizontal padding.
        int w = (int) (defaultStarSize * STAR_COUNT + gap * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int h = (int) defaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, top, size);
            paint.setColor(COLOR_OFF);
            canvas.drawPath(starPath, paint);
            // Example: with star 3.5, star index 3 gets 0.5 and index 4 gets -0.5 clamped to 0, so
            // it stays unlit.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                // a half star is drawn by clipping the lit star
                canvas.save();
                // Clips to the left fraction of the star so only that share is painted in the lit
                // colour.
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(COLOR_ON);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        // The inner radius is 0.4 of the outer radius.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points alternate between outer and inner radius every 36 degrees, starting
            // straight up; y is subtracted because canvas y grows downward.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy - r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float size = starSize();
            float x = event.getX() - getPaddingLeft();
            // Example: size 30 and gap 8 make 38 px per slot, so x = 40 gives ceil(1.05) = 2
            // stars, x = 35 in the gap after the first star gives 1, and x = 0 gives 0, raised to
            // 1 below.
            int count = (int) Math.ceil(x / (size + gap));
            setStar(Math.max(1, Math.min(STAR_COUNT, count)));
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                // Keeps a scrolling parent from taking over the gesture, so sliding sideways keeps
                // changing the rating.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
