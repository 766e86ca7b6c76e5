/*
 * Presents a bottom-anchored dialog with a ten-cell grid of scores and reports the tapped one
 * through onScoreSelected before dismissing. The scoreMode string decides the sign: "001" gives 1
 * to 10, and any other value gives -1 to -10. The grid labels and the reported value are built
 * from the same cell index, so they match. The window is stretched to the screen width in the
 * constructor and again in show().
 */
package com.almevel.comment.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.almevel.template.R;

public class ScoreSelectDialog extends Dialog {

    private Context context;
    private String scoreMode = "001";

    public ScoreSelectDialog(Context context, String scoreMode) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.scoreMode = scoreMode;
        //加载对话框的布局
        View view = View.inflate(context, R.layout.dialog_select_score_layout, null);
        final GridView gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(new ScoreAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position is zero-based, so tapping the fourth cell reports "4", or "-4" when the
                // mode is not "001".
                if (ScoreSelectDialog.this.scoreMode.equals("001")) {
                    onScoreSelected((position + 1) + "");
                } else {
                    onScoreSelected("-" + (position + 1));
                }
                dismiss();
            }
        });
        setContentView(view);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.alpha = 9.0f;
        window.setAttributes(lp);

    }

    /**
     * Empty here. A subclass that overrides it receives the selected score as a string, just
     * before the dialog dismisses.
     */
    public void onScoreSelected(String score) {
    }

    @Override
    public void show() {
        super.show();
        // Once the window is showing, the width is reset from the default display's width,
        // replacing the DisplayMetrics width set in the constructor.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        getWindow().setAttributes(lp);
    }

    /**
     * Fixed at ten cells. Each cell view is inflated anew and labelled from its index with the
     * same sign rule as the click handler.
     */
    public class ScoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            convertView = View.inflate(context, R.layout.item_teacher_comment_select_score, null);
            TextView score_tv = (TextView) convertView.findViewById(R.id.score_tv);
            if (ScoreSelectDialog.this.scoreMode.equals("001")) {
                score_tv.setText("" + (i + 1));
            } else {
                score_tv.setText("-" + (i + 1));
            }
            return convertView;
        }
    }
}
