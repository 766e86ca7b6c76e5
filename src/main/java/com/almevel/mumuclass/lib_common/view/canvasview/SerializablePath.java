package com.almevel.mumuclass.lib_common.view.canvasview;

/**
 * 一笔笔迹(画布坐标), 记录颜色、粗细以及是否为橡皮擦
 */
public class SerializablePath extends me.panavtec.drawableview.draw.SerializablePath {

    private boolean delete;

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
