package com.almevel.mumu.task.view.canvasview;

/**
 * 批改画板的设置 (笔色, 笔宽, 画布大小, 橡皮擦开关), 与公共画板的设置相同
 */
public class DrawableViewConfig extends com.almevel.mumuclass.lib_common.view.canvasview.DrawableViewConfig {
}
