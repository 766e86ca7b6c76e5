/*
 * A pen-settings panel with a horizontal strip of color swatches, a seek bar for stroke width, and
 * a line that previews the width. Tapping a swatch or moving the bar calls onColorSelected or
 * onStrokeWidthChanged. Both do nothing here and are meant to be overridden by the owner.
 * setPaintStyle loads the current width and color into the controls before the panel is shown.
 */
package com.almevel.views.canvasview;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.adapter.ColorsAdapter;
import com.almevel.template.R;
import com.almevel.utils.OnItemClickListener;

public class CanvasPaintControl extends FrameLayout {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.view_line)
    View view_line;


    /**
     * The adapter receives this same array, and a tapped position indexes back into it, so the
     * order here is the order the swatches appear in.
     */
    public int[] colors = new int[]{
            -570425344,
            -15560013,
            -16751944,
            -10066177,
            -8959499,
            -6938175,
            -3397199,
            -781180,
            -1018708,
            -955276,
            -2089418,
            -240853,
            -426195,
            -15227588,
            -15952793
    };

    public CanvasPaintControl(Context context) {
        this(context, null);
    }

    public CanvasPaintControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View rootView = View.inflate(getContext(), R.layout.layout_canvas_paint_control, null);
        // ButterKnife fills the @BindView fields from the inflated root, which must happen before
        // the two init helpers below use those fields.
        ButterKnife.bind(this, rootView);
        addView(rootView);

        initRecyclerView();
        initSeekBar();
    }

    private void initSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onStrokeWidthChanged(progress);
                // The preview line is progress + 1 pixels tall, so a width of 0 still shows a
                // 1-pixel line; for example, progress 5 gives a height of 6.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progress + 1);
                view_line.setLayoutParams(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ColorsAdapter adapter = new ColorsAdapter(getContext(), colors);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                onColorSelected(colors[position]);
            }
        });
    }

    public void onColorSelected(int color) {
    }

    public void setPaintStyle(int strokeWidth, int color) {
        // setProgress calls onProgressChanged when the value changes, which calls
        // onStrokeWidthChanged and sizes the line to strokeWidth + 1. The lines below then reset
        // the height to exactly strokeWidth.
        seekBar.setProgress(strokeWidth);
        view_line.setBackgroundColor(color);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, strokeWidth);
        view_line.setLayoutParams(params);
    }

    public void onStrokeWidthChanged(int strokeWidth) {
    }
}
