/*
 * One stroke that records, alongside the library path's own data, each point array added to it in
 * pathPoints, with a flag marking it as an eraser stroke that DrawableView draws in CLEAR mode.
 */
package com.almevel.mumuclass.lib_common.view.canvasview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一笔笔迹(画布坐标), 记录颜色、粗细以及是否为橡皮擦
 */
public class SerializablePath extends me.panavtec.drawableview.draw.SerializablePath {

    private boolean delete;
    /** 笔迹经过的点, 公式识别按点发送 */
    public List<float[]> pathPoints = new ArrayList<>();

    @Override
    public void addPathPoints(float[] points) {
        super.addPathPoints(points);
        pathPoints.add(points);
    }

    @Override
    public void saveReset() {
        super.saveReset();
        // pathPoints is cleared together with the parent's reset so the two stay in step.
        pathPoints.clear();
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
