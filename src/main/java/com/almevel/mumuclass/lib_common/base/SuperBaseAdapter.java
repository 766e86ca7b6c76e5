/*
 * List adapter that reuses row views through the BaseHolder stored in each row's tag, so
 * subclasses only create holders.
 */
package com.almevel.mumuclass.lib_common.base;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 用 BaseHolder 生成和复用行视图的 Adapter, 子类只需提供 getSpecialViewHolder
 */
public abstract class SuperBaseAdapter<T> extends MyBaseAdapter<T> {

    public SuperBaseAdapter(List<T> dataSets) {
        super(dataSets);
    }

    /**
     * 新建一行的 Holder
     */
    public abstract BaseHolder getSpecialViewHolder();

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        // A recycled view without a BaseHolder tag cannot be reused, so a fresh holder and row
        // view are made; getHolderView sets the tag that later calls find here.
        if (convertView == null || !(convertView.getTag() instanceof BaseHolder)) {
            holder = getSpecialViewHolder();
            convertView = holder.getHolderView();
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so every row shows the item at its own position.
        holder.refreshHolderView(getItem(position), position);
        return convertView;
    }
}
