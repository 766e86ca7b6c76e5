/*
 * Drawing settings from the drawableview library's config, plus one switch, read by GestureCreator
 * when each stroke starts, that turns new strokes into erasers.
 */
package com.almevel.mumuclass.lib_common.view.canvasview;

/**
 * 画板设置(笔色、笔宽、画布大小、缩放范围), 在drawableview库的设置上加了橡皮擦开关
 */
public class DrawableViewConfig extends me.panavtec.drawableview.DrawableViewConfig {

    private boolean delte;

    /**
     * true: 之后画的笔迹为橡皮擦, 擦除已有笔迹
     */
    public void setDelte(boolean delte) {
        this.delte = delte;
    }

    public boolean isDelte() {
        return delte;
    }
}
