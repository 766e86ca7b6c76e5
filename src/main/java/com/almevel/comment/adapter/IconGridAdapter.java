/*
 * Cells are built in code rather than inflated, with a ViewHolder stored as the view tag so
 * recycled cells skip the rebuild. selectedPosition is read only inside getView, so a caller that
 * changes it must call notifyDataSetChanged to move the highlight.
 */
package com.almevel.comment.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.template.R;

/**
 * 点评项图标选择宫格: 前面是内置图标, 最后一格是"自定义"(选本地图片).
 * selectedPosition 为选中的内置图标, -1 表示未选
 */
public class IconGridAdapter extends BaseAdapter {

    private Context context;
    private int[] icons;
    public int selectedPosition = -1;

    public IconGridAdapter(Context context, int[] icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // One extra cell holds the custom entry: 6 icons give 7 cells, with position 6 as the
        // custom cell.
        return icons.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed resource id for an icon cell and null for the custom cell.
        return position < icons.length ? icons[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            int pad = dp(8);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(pad, pad, pad, pad);
            // AbsListView.LayoutParams is used because the grid is an AbsListView and needs that
            // params type on its children.
            layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.icon = new ImageView(context);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            layout.addView(holder.icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
            holder.name = new TextView(context);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.name.setTextColor(context.getResources().getColor(R.color.gray_66));
            layout.addView(holder.name);
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position < icons.length) {
            holder.icon.setImageResource(icons[position]);
            // Both branches set the image and the visibility, because a recycled view may come
            // from the other kind of cell.
            holder.name.setVisibility(View.GONE);
        } else {
            holder.icon.setImageResource(R.drawable.add);
            holder.name.setText("自定义");
            holder.name.setVisibility(View.VISIBLE);
        }
        // 0 is transparent, which clears a highlight left on a recycled cell; -1 matches no
        // position.
        convertView.setBackgroundColor(position == selectedPosition
                ? context.getResources().getColor(R.color.gray_f2) : 0);
        return convertView;
    }

    private int dp(int value) {
        // Converts dp to pixels using the screen density and truncates the result; at density 1.5,
        // dp(8) is 12 and dp(48) is 72.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
