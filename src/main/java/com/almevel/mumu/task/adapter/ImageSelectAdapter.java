package com.almevel.mumu.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 本地图片选择网格: 正方形缩略图, showCheck 时右上角有选中框 (点选中框回调 onItemSelect),
 * 已选满 (canSelectMore=false) 时未选中的图片变暗.
 */
public class ImageSelectAdapter extends BaseAdapter {

    private final Context context;
    private final List<UploadResInfo> images;
    private final boolean showCheck;
    /** 每格之间的间距 (px) */
    private final int spacing;
    private boolean canSelectMore = true;
    private ImageSelectListener listener;

    public interface ImageSelectListener {
        void onItemSelect(int position);
    }

    public ImageSelectAdapter(Context context, List<UploadResInfo> images, boolean showCheck, int spacing) {
        this.context = context;
        this.images = images;
        this.showCheck = showCheck;
        this.spacing = spacing;
    }

    public void setOnImageSelectListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    public void setCanSelectMore(boolean canSelectMore) {
        this.canSelectMore = canSelectMore;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(context);
            int columns = parent instanceof android.widget.GridView ? Math.max(1, ((android.widget.GridView) parent).getNumColumns()) : 3;
            int size = parent.getWidth() > 0 ? (parent.getWidth() - spacing * (columns + 1)) / columns
                    : context.getResources().getDisplayMetrics().widthPixels / 3;
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            holder = new Holder();
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.maskView = new View(context);
            holder.maskView.setBackgroundColor(Color.parseColor("#88FFFFFF"));
            cell.addView(holder.maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.checkView = new TextView(context);
            holder.checkView.setGravity(Gravity.CENTER);
            holder.checkView.setTextColor(Color.WHITE);
            holder.checkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int check = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
            cell.addView(holder.checkView, new FrameLayout.LayoutParams(check, check, Gravity.TOP | Gravity.RIGHT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (Holder) convertView.getTag();
        }
        UploadResInfo info = images.get(position);
        String path = info.getFilePath();
        if (path != null && new File(path).exists()) {
            ImageLoader.loadFromFile(context, new File(path), holder.imageView);
        } else {
            ImageLoader.load(context, holder.imageView, path);
        }
        holder.checkView.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        holder.checkView.setText(info.isSelected() ? "✓" : "");
        holder.checkView.setBackgroundColor(info.isSelected() ? Color.parseColor("#02C7AF") : Color.parseColor("#66000000"));
        holder.maskView.setVisibility(!canSelectMore && !info.isSelected() ? View.VISIBLE : View.GONE);
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelect(position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class Holder {
        ImageView imageView;
        View maskView;
        TextView checkView;
    }
}
