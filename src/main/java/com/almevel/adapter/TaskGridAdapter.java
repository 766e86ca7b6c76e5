/*
 * Feeds a grid with a fixed menu of seven entries. The count, items and ids all come from the
 * static NAMES array, and getView pairs each name with the icon at the same index in ICONS.
 * Nothing here changes the arrays after class load, so the grid's content stays the same for the
 * adapter's whole life.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.template.R;

/**
 * 教师首页"布置任务"宫格, 顺序与 MainFragment2ForTeacher.setupTaskGrid 的点击分支一致
 */
public class TaskGridAdapter extends BaseAdapter {

    private static final String[] NAMES = {"闯关任务", "同步任务", "题卡测验", "趣味答题", "错题重做", "学情分析", "开放任务"};
    /**
     * ICONS needs one entry per name, in the same order; a shorter array makes getView throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] ICONS = {R.drawable.main_home_task_grid_gglx, R.drawable.main_home_task_grid_tbrw,
            R.drawable.main_home_task_grid_tkjc, R.drawable.main_home_task_grid_qwdt, R.drawable.main_home_task_grid_ctcz,
            R.drawable.main_home_task_grid_rwjc, R.drawable.main_home_task_grid_kfzy};

    private Context context;

    public TaskGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a click handler can branch on either value.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered; a reused view keeps its old icon and
            // text until the two setters below overwrite them.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_gridlayout, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.menuIcon);
        TextView tv = (TextView) convertView.findViewById(R.id.itemText);
        iv.setImageResource(ICONS[position]);
        tv.setText(NAMES[position]);
        return convertView;
    }
}
