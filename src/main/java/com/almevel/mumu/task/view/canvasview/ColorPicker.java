/*
 * Builds a white settings panel with a row of five round color swatches above a stroke-width
 * slider and its label. Selections are reported through the empty onColorSelected and
 * onStrokeWidthChanged hooks, which callers override. setCurrent pushes the existing pen state in
 * without firing either hook.
 */
package com.almevel.mumu.task.view.canvasview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 画笔设置: 一排颜色 (点选回调 onColorSelected) 和笔宽滑条 (1-20, 回调 onStrokeWidthChanged)
 */
public class ColorPicker extends LinearLayout {

    private static final int[] COLORS = {Color.parseColor("#e42d00"), Color.parseColor("#1c1e23"),
            Color.parseColor("#0061cf"), Color.parseColor("#339900"), Color.parseColor("#ff9900")};

    private final LinearLayout colorLayout;
    private final SeekBar widthBar;
    private final TextView widthText;
    /**
     * Starts at 0, so no swatch is ringed until setCurrent or a tap sets it. A color that is not
     * in COLORS leaves every swatch unringed.
     */
    private int currentColor;

    public ColorPicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        colorLayout = new LinearLayout(context);
        colorLayout.setOrientation(HORIZONTAL);
        addView(colorLayout);
        LinearLayout widthLayout = new LinearLayout(context);
        widthLayout.setOrientation(HORIZONTAL);
        widthLayout.setGravity(Gravity.CENTER_VERTICAL);
        widthText = new TextView(context);
        widthText.setTextColor(Color.parseColor("#333333"));
        widthLayout.addView(widthText);
        widthBar = new SeekBar(context);
        // Progress 0 to 19 maps to widths 1 to 20 by adding one.
        widthBar.setMax(19);
        widthLayout.addView(widthBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(widthLayout);
        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                widthText.setText("笔宽 " + (progress + 1));
                // Only user drags are reported, so a setProgress call from setCurrent updates the
                // label without calling back.
                if (fromUser) {
                    onStrokeWidthChanged(progress + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        buildColors();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void buildColors() {
        // Rebuilds every swatch each time, so the grey ring moves to the one matching
        // currentColor.
        colorLayout.removeAllViews();
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            if (color == currentColor) {
                circle.setStroke(dp(3), Color.parseColor("#CCCCCC"));
            }
            swatch.setBackgroundDrawable(circle);
            LayoutParams lp = new LayoutParams(dp(32), dp(32));
            lp.setMargins(dp(6), dp(6), dp(6), dp(6));
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State is updated and the row redrawn before the hook runs, so an override
                    // sees the new ring already in place.
                    currentColor = color;
                    buildColors();
                    onColorSelected(color);
                }
            });
            colorLayout.addView(swatch, lp);
        }
    }

    /**
     * 显示当前笔宽和颜色
     */
    public void setCurrent(int strokeWidth, int strokeColor) {
        currentColor = strokeColor;
        // Clamps to the slider's range: width 0 gives progress 0 and width 8 gives progress 7.
        widthBar.setProgress(Math.max(0, Math.min(19, strokeWidth - 1)));
        // Set directly because setProgress does not call back when the progress is unchanged; a
        // width of 0 still reads 笔宽 1.
        widthText.setText("笔宽 " + Math.max(1, strokeWidth));
        buildColors();
    }

    public void onColorSelected(int strokeColor) {
    }

    public void onStrokeWidthChanged(int strokeWidth) {
    }
}
