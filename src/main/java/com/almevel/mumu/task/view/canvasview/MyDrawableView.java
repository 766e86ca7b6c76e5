/*
 * Extends the shared drawable canvas with a public drawMode field and thin wrappers. getBitmap,
 * extendCanvas and resetCanvas each delegate to one inherited method.
 */
package com.almevel.mumu.task.view.canvasview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.almevel.mumuclass.lib_common.view.canvasview.SerializablePath;

import java.util.List;

/**
 * 批改画板的画布: 在公共画布上加了画图模式 (drawMode), 取图, 加长/还原画布.
 * movableItems 为可移动的笔迹 (即已画的笔迹).
 */
public class MyDrawableView extends com.almevel.mumuclass.lib_common.view.canvasview.MyDrawableView {

    /**
     * Not read or written by this class's own methods.
     */
    public int drawMode;
    public final List<SerializablePath> movableItems;

    public MyDrawableView(Context context) {
        super(context);
        // Keeps whatever list getPaths returns, taken once at construction.
        movableItems = getPaths();
    }

    public MyDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        movableItems = getPaths();
    }

    /**
     * 画布内容 (背景 + 笔迹) 合成的图片
     */
    public Bitmap getBitmap() {
        return obtainBitmap();
    }

    /**
     * 画布加长后滚到新的底部
     */
    public void extendCanvas() {
        moveToBottom();
    }

    /**
     * 画布恢复后回到顶部
     */
    public void resetCanvas() {
        moveToTop();
    }
}
