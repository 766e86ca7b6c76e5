package com.almevel.mumuclass.lib_common.base;

import android.content.Context;
import android.view.View;

/**
 * 列表行的 Holder: initHolderView 生成行视图, refreshHolderView 把数据显示到行上.
 * 行视图在第一次取用时才生成, 子类在自己的构造方法里设好的字段在 initHolderView 中可用
 */
public abstract class BaseHolder<T> {

    public Context context;
    private View holderView;

    public BaseHolder(Context context) {
        this.context = context;
    }

    /**
     * 行视图, 第一次调用时生成并把本 Holder 设为它的 tag
     */
    public View getHolderView() {
        if (holderView == null) {
            holderView = initHolderView();
            holderView.setTag(this);
        }
        return holderView;
    }

    /**
     * 生成行视图
     */
    public abstract View initHolderView();

    /**
     * 显示第 position 行的数据
     */
    public abstract void refreshHolderView(T data, int position);
}
