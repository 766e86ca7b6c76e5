/*
 * Draws a round checkbox: a grey or blue ring, and, while progress is above zero, a blue disc
 * scaled by progress with a white tick faded in by it. checked flips at once, while a
 * ValueAnimator moves progress toward 1 or 0 over 200 ms and invalidates on each frame. A click
 * calls toggle.
 */
package com.almevel.mumuclass.lib_common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 圆形复选框, 选中时底色渐变填满并画出对勾; 点击切换
 */
public class SmoothCheckBox extends View implements Checkable {

    private static final int COLOR_CHECKED = 0xFF2E9BF0;
    private static final int COLOR_BORDER = 0xFFCCCCCC;
    private static final int DURATION = 200;

    private boolean checked;
    /**
     * 0 unchecked .. 1 checked, animated between
     */
    private float progress;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again starts no animation.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (animator != null) {
            // The running animator is cancelled and the new one starts from the current progress,
            // so reversing midway goes, e.g., from 0.4 back to 0 instead of jumping.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, checked ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is 22 dp, e.g. 66 px at density 3; resolveSize lets exact or at-most
        // parent specs override it.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        // The stroke is a twelfth of the side, at least 1 px: a 66 px box gives 5.5 px.
        float stroke = Math.max(1f, size / 12f);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The ring color follows checked immediately, while the fill still animates.
        paint.setColor(checked ? COLOR_CHECKED : COLOR_BORDER);
        // Inset by half the stroke so the ring stays inside the view bounds.
        canvas.drawCircle(cx, cy, radius - stroke / 2, paint);

        if (progress > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_CHECKED);
            // The disc grows from the center, reaching the ring's inner path at progress 1.
            canvas.drawCircle(cx, cy, (radius - stroke / 2) * progress, paint);

            tickPath.reset();
            // Tick points are fractions of the radius, so the tick scales with the view size.
            tickPath.moveTo(cx - radius * 0.45f, cy);
            tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tickPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke * 1.5f);
            paint.setColor(0xFFFFFFFF);
            // Tick opacity follows progress, e.g. 127 at 0.5; alpha is set after setColor because
            // setColor replaces it.
            paint.setAlpha((int) (255 * progress));
            canvas.drawPath(tickPath, paint);
            paint.setAlpha(255);
        }
    }
}
