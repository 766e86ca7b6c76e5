/*
 * Shows a grid of score cells in a transparent-styled dialog and reports a tapped cell as its
 * position plus one through onScoreSelected, which callers override. The constructor builds the
 * view, the column count and both listeners. toggle then either shows the dialog and sizes its
 * window to the screen, or dismisses it if it is already showing.
 */
package com.almevel.mumu.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.almevel.mumu.task.R;
import com.almevel.mumu.task.adapter.ScoreAdapter;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;

/**
 输入分数对话框
 */
public class ScoreDialog extends Dialog {
    private View contentView;
    private GridView scoreGrid;
    private ScoreAdapter scoreAdapter;

    public ScoreDialog(Context context, int maxScore, int userScore) {
        super(context, R.style.Transparent);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_score_layout, null);
        // Taps that reach the root view instead of a grid cell, such as on its bottom padding,
        // close the dialog without reporting a score.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The context must be an Activity, and a BaseViewActivity as cast below, or these casts
        // throw ClassCastException; the 40-unit bottom padding is scaled by the screen scale
        // factor.
        contentView.setPadding(0, 0, 0, (int) (40 * BaseViewActivity.getScreenScale((Activity) context)));

        scoreGrid = (GridView) contentView.findViewById(R.id.dialog_score_gv);
        BaseViewActivity baseActivity = (BaseViewActivity) context;
        // Landscape (width greater than height) allows 10 columns and portrait allows 6. A smaller
        // maxScore uses exactly that many columns: in portrait, maxScore 4 gives 4 columns and
        // maxScore 15 gives 6.
        int maxColumns = BaseViewActivity.getScreenWidth((Activity) context) > BaseViewActivity.getScreenHeigth((Activity) context) ? 10 : 6;
        if (maxScore >= maxColumns) {
            scoreGrid.setNumColumns(maxColumns);
        } else {
            scoreGrid.setNumColumns(maxScore);
        }
        scoreAdapter = new ScoreAdapter(context, maxScore, userScore);
        scoreGrid.setAdapter(scoreAdapter);

        scoreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Grid positions start at zero, so the first cell reports a score of 1; the hook
                // runs before the dialog closes.
                onScoreSelected(position + 1);
                ScoreDialog.this.dismiss();
            }
        });

        this.setContentView(contentView);
    }

    /**
     * Has an empty body; callers override it to receive the chosen score.
     */
    public void onScoreSelected(int score) {

    }

    public void toggle(Context context) {
        if (!this.isShowing()) {
            this.show();
            // The window size is applied right after show(), so the dialog window spans the full
            // screen width and height that DisplayUtil reports.
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.width = DisplayUtil.getScreenWidth((Activity) context);
            params.height = DisplayUtil.getScreenHeigth((Activity) context);
            this.getWindow().setAttributes(params);
        } else {
            this.dismiss();
        }
    }
}
