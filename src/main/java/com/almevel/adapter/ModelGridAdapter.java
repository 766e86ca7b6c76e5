/*
 * Backs a drag-to-sort grid of pictures whose last list entry is always drawn as the add tile, and
 * edits the caller's list in place. The static maxCount is recomputed from the list size in the
 * constructor and after each notify. moveItem and the delete button change the list and then
 * notify, while setWobbling and setDragging only set flags that the next redraw reads.
 */
package com.almevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.mumuclass.lib_common.entity.WK_MainModel;
import com.almevel.template.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 微课图片排序宫格(DragGrid): 最后一项是"自定义"(添加图片), 其余为可拖动排序、可删除的图片
 */
public class ModelGridAdapter extends BaseAdapter {

    /**
     * 可参与排序的项数(不含最后的"自定义"), DragGrid 只把拖动目标限定在这之内
     */
    public static int maxCount;

    private Context context;
    private List<WK_MainModel> models;
    /**
     * 摇动(编辑)状态: 显示删除按钮
     */
    private boolean wobbling;
    /**
     * 正在拖动: 隐藏删除按钮
     */
    private boolean dragging;

    public ModelGridAdapter(Context context, List<WK_MainModel> models) {
        this.context = context;
        this.models = models;
        // A list of 5 gives maxCount 4, four movable pictures plus the add tile; an empty list
        // gives 0, not -1.
        maxCount = Math.max(0, models.size() - 1);
    }

    public void setWobbling(boolean wobbling) {
        this.wobbling = wobbling;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * 把 from 位置的图片移到 to 位置
     */
    public void moveItem(int from, int to) {
        // With maxCount 4, moveItem(3, 0) goes through, while moveItem(1, 4) would land on the add
        // tile and is ignored.
        if (from == to || from < 0 || to < 0 || from >= maxCount || to >= maxCount) {
            return;
        }
        // The remove shifts later items left first, so to indexes the shortened list; moving 0 to
        // 2 in A,B,C,D gives B,C,A,D.
        WK_MainModel model = models.remove(from);
        models.add(to, model);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        maxCount = Math.max(0, models.size() - 1);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 每次新建, 避免拖动动画留在复用的条目上
        View view = LayoutInflater.from(context).inflate(R.layout.layout_apps_item, null);
        TextView tvAppsName = (TextView) view.findViewById(R.id.tvAppsName);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
        ImageView addImg = (ImageView) view.findViewById(R.id.apps_add_img_iv);
        ImageView ivAdd = (ImageView) view.findViewById(R.id.apps_add_iv);
        ImageView ivAppsIcon = (ImageView) view.findViewById(R.id.ivAppsIcon);
        ivAdd.setVisibility(View.GONE);

        WK_MainModel model = models.get(position);
        // Only the last position is the add tile; it shows its model's name and no picture or
        // delete button.
        boolean isAddItem = position == models.size() - 1;
        if (isAddItem) {
            tvAppsName.setText(model.getName());
            ivAppsIcon.setVisibility(View.GONE);
            addImg.setVisibility(View.VISIBLE);
            ivCancel.setVisibility(View.GONE);
            return view;
        }
        addImg.setVisibility(View.GONE);
        tvAppsName.setText(String.valueOf(position + 1));
        // A local file path takes priority over the web address; if both are empty, no load starts
        // and the icon view stays as inflated.
        String path = !TextUtils.isEmpty(model.getFilePath()) ? model.getFilePath() : model.getHttpUrl();
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context.getApplicationContext()).load(path).centerCrop().into(ivAppsIcon);
        }
        ivCancel.setVisibility(wobbling && !dragging ? View.VISIBLE : View.INVISIBLE);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one at bind time; the notify that follows rebuilds every tile,
                // so the listeners again match their tiles.
                models.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
