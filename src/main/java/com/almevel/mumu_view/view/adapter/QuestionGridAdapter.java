/*
 * Backs a grid of cells, each an icon above a label, from two parallel arrays. The one-argument
 * constructor uses the fixed four-entry arrays below. The titles array sets the cell count, and
 * the icon array may be shorter or hold zeros.
 */
package com.almevel.mumu_view.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumu_view.R;

/**
 * 图标 + 文字的宫格 (选题入口, 发布类型). 只传 Activity 时是教师首页"试题篮"宫格,
 * 顺序与 MainFragment2ForTeacher.setupQuestionGrid 的点击分支一致.
 */
public class QuestionGridAdapter extends BaseAdapter {

    /**
     * Parallel to ICONS: entry n of one goes with entry n of the other.
     */
    private static final String[] NAMES = {"章节选题", "知识点选题", "题组选题", "制作题卡"};
    private static final int[] ICONS = {R.drawable.icon_test_basket_chapter, R.drawable.icon_test_basket_point,
            R.drawable.icon_test_basket_card, R.drawable.main_home_task_grid_tkjc};

    private final Activity activity;
    private final String[] titles;
    private final int[] icons;

    public QuestionGridAdapter(Activity activity) {
        this(activity, NAMES, ICONS);
    }

    public QuestionGridAdapter(Activity activity, String[] titles, int[] icons) {
        this.activity = activity;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // A null titles array shows no cells.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_gridlayout, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.menuIcon);
        TextView tv = (TextView) convertView.findViewById(R.id.itemText);
        // A missing or zero icon hides the image, e.g. 3 titles with 2 icons leaves the third cell
        // text only; both branches set visibility so a recycled cell never keeps an old icon.
        if (icons != null && position < icons.length && icons[position] != 0) {
            iv.setImageResource(icons[position]);
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
        tv.setText(titles[position]);
        return convertView;
    }
}
