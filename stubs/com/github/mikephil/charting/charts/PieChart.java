// Replacement for com.github.mikephil.charting.charts.PieChart (MPAndroidChart 2.x API), written from the callers: a
// pie or ring chart drawn with Canvas: slices from a PieData, an optional hole with centre text, an optional legend
// and description, rotation by touch, and an opening animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;
import java.util.Locale;

public class PieChart extends View {

    private PieData data;
    private final Legend legend = new Legend();

    private boolean drawHole = true;
    private boolean holeTransparent;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawCenterText = true;
    private String centerText = "";
    /**
     * Empty by default, so nothing shows until setDescription is called. MPAndroidChart 2.x starts
     * with the text "Description" and draws it unless it is cleared.
     */
    private String description = "";
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private boolean drawSliceText = true;
    private float phaseX = 1f;
    private float phaseY = 1f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private float touchStartAngle;
    private float rotationAtTouch;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        holePaint.setColor(Color.WHITE);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(sp(12f));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(sp(10f));
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** true: 中间的洞透明, 露出背景; false: 洞填白色 */
    public void setHoleColorTransparent(boolean transparent) {
        holeTransparent = transparent;
    }

    /** 洞的半径, 占整个半径的百分比 */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /** 洞外一圈半透明白环的半径 (百分比), 不大于洞半径时不画 */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    /** 右下角的说明文字 */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
    }

    /** 中间文字大小 (sp) */
    public void setCenterTextSize(float size) {
        centerTextPaint.setTextSize(sp(size));
    }

    /** 第一块的起始角度 (度, 0 为三点钟方向, 顺时针) */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** 能否用手指转动 */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** 值显示为百分比 */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** 在每块上显示它的 x 标签 */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    /** 各块从 0 展开 (X), 半径从 0 长大 (Y) */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(durationMillisX, true);
        animatePhase(durationMillisY, false);
    }

    private void animatePhase(int duration, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float legendHeight = legend.isEnabled() && data != null ? labelPaint.getTextSize() * 1.6f : 0f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.max(0f, Math.min(width, height) / 2f) * phaseY;
        if (radius <= 0) {
            return;
        }
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;

        // With no data, the hole, centre text and description are still drawn. MPAndroidChart 2.x
        // instead shows only its "No chart data available." message.
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set != null && set.getYValueSum() > 0) {
            drawSlices(canvas, set, cx, cy, radius, holeRadius);
        }
        if (drawHole) {
            if (transparentCircleRadiusPercent > holeRadiusPercent) {
                holePaint.setStyle(Paint.Style.FILL);
                holePaint.setColor(Color.WHITE);
                holePaint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, holePaint);
            }
            if (!holeTransparent) {
                holePaint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, holeRadius, holePaint);
            }
        }
        if (drawCenterText && !TextUtils.isEmpty(centerText)) {
            drawLines(canvas, centerText, cx, cy, centerTextPaint);
        }
        if (!TextUtils.isEmpty(description)) {
            labelPaint.setColor(Color.BLACK);
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()
                    - labelPaint.descent(), labelPaint);
            labelPaint.setTextAlign(Paint.Align.CENTER);
        }
        if (legend.isEnabled() && set != null) {
            drawLegend(canvas, set);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float cx, float cy, float radius, float holeRadius) {
        List<Entry> entries = set.getYVals();
        float sum = set.getYValueSum();
        // 有洞时画成圆环: 用粗描边画在洞与外圈之间, 洞本身不着色
        float ringWidth = radius - holeRadius;
        float drawRadius = holeRadius > 0 ? holeRadius + ringWidth / 2f : radius;
        oval.set(cx - drawRadius, cy - drawRadius, cx + drawRadius, cy + drawRadius);
        slicePaint.setStyle(holeRadius > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        slicePaint.setStrokeWidth(ringWidth);

        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float value = Math.abs(entries.get(i).getVal());
            float sweep = value / sum * 360f * phaseX;
            if (sweep <= 0) {
                continue;
            }
            float space = entries.size() > 1 ? Math.min(set.getSliceSpace(), sweep) : 0f;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + space / 2f, sweep - space, holeRadius <= 0, slicePaint);

            String text = sliceText(set, entries.get(i), value, sum);
            if (!TextUtils.isEmpty(text)) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float textRadius = holeRadius > 0 ? drawRadius : radius * 0.6f;
                labelPaint.setColor(Color.WHITE);
                drawLines(canvas, text, cx + (float) (textRadius * Math.cos(middle)),
                        cy + (float) (textRadius * Math.sin(middle)), labelPaint);
            }
            angle += sweep;
        }
    }

    /** 块上的文字: x 标签和/或数值 */
    private String sliceText(PieDataSet set, Entry entry, float value, float sum) {
        StringBuilder sb = new StringBuilder();
        if (drawSliceText && data.getXVals().size() > entry.getXIndex() && entry.getXIndex() >= 0) {
            sb.append(data.getXVals().get(entry.getXIndex()));
        }
        if (set.isDrawValuesEnabled()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            if (usePercentValues) {
                sb.append(String.format(Locale.US, "%.1f %%", value / sum * 100f));
            } else {
                sb.append(String.format(Locale.US, "%.1f", entry.getVal()));
            }
        }
        return sb.toString();
    }

    /**
     * Every entry goes on one row along the bottom, starting at the left padding, and runs past
     * the right edge when the row is too long. The library's Legend can be positioned elsewhere
     * around the chart.
     */
    private void drawLegend(Canvas canvas, PieDataSet set) {
        float box = labelPaint.getTextSize();
        float x = getPaddingLeft();
        float baseline = getHeight() - getPaddingBottom() - labelPaint.descent();
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setColor(Color.BLACK);
        List<Entry> entries = set.getYVals();
        for (int i = 0; i < entries.size(); i++) {
            int xIndex = entries.get(i).getXIndex();
            String label = xIndex >= 0 && xIndex < data.getXVals().size() ? data.getXVals().get(xIndex) : "";
            slicePaint.setStyle(Paint.Style.FILL);
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, baseline - box, x + box, baseline, slicePaint);
            x += box * 1.4f;
            if (!TextUtils.isEmpty(label)) {
                canvas.drawText(label, x, baseline, labelPaint);
                x += labelPaint.measureText(label) + box;
            }
        }
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 以 (cx, cy) 为中心画多行文字 */
    private static void drawLines(Canvas canvas, String text, float cx, float cy, Paint paint) {
        String[] lines = text.split("\n");
        float lineHeight = paint.getFontSpacing();
        float top = cy - lineHeight * lines.length / 2f;
        for (int i = 0; i < lines.length; i++) {
            float baseline = top + lineHeight * i + lineHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
            canvas.drawText(lines[i], cx, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        // Only drag rotation is handled here. A tap does not highlight the slice under it, as it
        // does in MPAndroidChart's pie chart.
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartAngle = angle;
                rotationAtTouch = rotationAngle;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                rotationAngle = rotationAtTouch + angle - touchStartAngle;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
