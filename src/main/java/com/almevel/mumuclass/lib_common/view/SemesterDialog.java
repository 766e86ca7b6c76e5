/*
 * Shows school years in a grid inside a full-screen transparent dialog, with the current choice
 * highlighted. A tap passes the index to the overridable getPosition hook, moves the highlight,
 * and dismisses the dialog 100 ms later so the new selection is briefly seen. showDiyDialog opens
 * the dialog sized to the screen, or closes it if it is already showing. SemesterAdapter holds the
 * list and the highlighted index and redraws when that index changes.
 */
package com.almevel.mumuclass.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.entity.SchoolYearBean;
import com.almevel.mumuclass.lib_common.utils.DisplayUtil;

import java.util.List;

/**
 * 学年选择对话框
 */
public class SemesterDialog extends Dialog implements AdapterView.OnItemClickListener {

    private View conentView;
    private GridView mGridView;
    private SemesterAdapter mAdapter;
    private int position;
    private Context context;

    /**
     * magin becomes top padding on the root view, pushing the grid below whatever sits above the
     * dialog; position is the index highlighted on opening.
     */
    public SemesterDialog(Context context, int position, int magin, List<SchoolYearBean> data) {
        super(context, R.style.Transparent2);
        this.context = context;
        this.position = position;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_semester_layout, null);
        conentView.setPadding(0, magin, 0, 0);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_scale_1);
        animation.setInterpolator(new DecelerateInterpolator());
        conentView.findViewById(R.id.lin_content).startAnimation(animation);
        // The root fills the screen, so a tap outside the content panel closes the dialog.
        conentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mGridView = (GridView) conentView.findViewById(R.id.semester_grid_view);
        mAdapter = new SemesterAdapter(context, data);
        mGridView.setAdapter(mAdapter);
        mAdapter.setSelect(position);
        mGridView.setOnItemClickListener(this);
        setContentView(conentView);
    }

    /**
     * Empty here; callers override it to learn which index was tapped before the dialog closes.
     */
    public void getPosition(int position) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        getPosition(i);
        mAdapter.setSelect(i);

        // The Handler is bound to the looper of the thread that delivers the click, so dismiss
        // runs on that thread after 100 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },100);
    }

    /**
     * 设置对话框
     */

    public void showDiyDialog(View v) {
        // The window is resized after show(), to the full screen size from DisplayUtil, so the
        // transparent root covers the whole screen.
        if (!isShowing()) {
            this.show();
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Point screenSize = DisplayUtil.getScreenMetrics(v.getContext());
            lp.width = screenSize.x; // 宽度
            lp.height = screenSize.y; // 高度
            dialogWindow.setAttributes(lp);
        } else {
            this.dismiss();
        }
    }

    public static class SemesterAdapter extends BaseAdapter {
        private List<SchoolYearBean> mData;
        private int position = 0;
        private Context context;

        public SemesterAdapter(Context context, List<SchoolYearBean> data) {
            this.context = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Recycled rows reuse the holder stored in the view's tag by the ViewHolder
            // constructor, which avoids a second findViewById.
            if (view == null) {
                view = View.inflate(context, R.layout.item_semester_layout, null);
                holder = new ViewHolder(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.mTextView.setText(mData.get(i).getStudyYearDesc());
            // Only the row whose index equals position is marked selected. For example, after
            // setSelect(2), row 2 is selected and every other row is cleared.
            holder.mTextView.setSelected(position == i);
            return view;
        }

        static class ViewHolder {
            TextView mTextView;

            ViewHolder(View view) {
                view.setTag(this);
                mTextView = (TextView) view.findViewById(R.id.item_semester_text_view);
            }
        }

        /**
         * Redraws all rows, so a change of highlight shows without reloading data.
         */
        public void setSelect(int p) {
            position = p;
            notifyDataSetChanged();
        }
    }


}
