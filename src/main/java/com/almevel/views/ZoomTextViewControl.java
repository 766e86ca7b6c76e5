/*
 * A panel that edits one ZoomTextView at a time, with an EditText for its text, a seek bar for its
 * size and a horizontal list of colours. Each control writes into the attached box's model and
 * then calls updateTextView, which fits the box to the change. setZoomTextView attaches a box and
 * loads its text and size into the controls. Those writes fire the listeners, which push the same
 * values back to that box.
 */
package com.almevel.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.adapter.ColorsAdapter;
import com.almevel.mumuclass.lib_common.entity.TextModel;
import com.almevel.template.R;
import com.almevel.utils.OnItemClickListener;

public class ZoomTextViewControl extends FrameLayout {

    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    AppCompatSeekBar seekBar;

    private ZoomTextView zoomTextView;

    public ZoomTextViewControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.layout_zoom_textview_control, null);
        ButterKnife.bind(this, rootView);
        addView(rootView);

        initColorList();
        initSeekBar();
        initTextListener();
    }

    private void initTextListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until a box is attached, text changes are ignored.
                if (zoomTextView == null) {
                    return;
                }
                zoomTextView.getModel().setText(s.toString());
                zoomTextView.updateTextView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (zoomTextView == null) {
                    return;
                }
                // Progress 0 maps to size 6, and setValues subtracts the same 6. For example,
                // progress 10 gives size 16.
                zoomTextView.getModel().setTextSize(progress + 6);
                zoomTextView.updateTextView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    private void initColorList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        ColorsAdapter adapter = new ColorsAdapter(getContext(), TextModel.colors);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int dataPosition, View view) {
                // Unlike the other two listeners this one has no null check, so a box must be
                // attached before a colour is tapped.
                zoomTextView.getModel().setColorPosition(dataPosition);
                zoomTextView.updateTextView();

            }
        });
    }

    public void setValues(TextModel model) {
        // setText fires onTextChanged, which writes the same text back; updateTextView then sees
        // no edit and does not refit.
        editText.setText(model.getText());
        // For example, size 16 sets progress 10; the listener fires only when the progress
        // actually changes.
        seekBar.setProgress(model.getTextSize() - 6);
    }

    public void setZoomTextView(ZoomTextView zoomTextView) {
        // The field is set before setValues, so the listeners fired by setValues update the new
        // box and not the old one.
        this.zoomTextView = zoomTextView;
        setValues(this.zoomTextView.getModel());
    }
}
