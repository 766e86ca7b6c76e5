/*
 * Computes points on a cubic Bezier curve for a ValueAnimator. The animator supplies the start
 * point, the end point and the fraction t, and the two control points fixed in the constructor
 * shape the path; each call returns a new PointF.
 */
package com.almevel.mumuclass.lib_common.view.Bubble;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BazierTypeEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;
    private PointF pointF2;

    /**
     * 三次贝塞尔曲线：起点和终点由动画传入，pointF1 为第一个控制点，pointF2 为第二个控制点。
     * 根据不断变化的 t 值带入三次方程，就可以计算出每次的位置。
     *
     * @param pointF1 第一个控制点
     * @param pointF2 第二个控制点
     */
    public BazierTypeEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        PointF pointF = new PointF();
        double t1 = (double) t;

        // These four weights always sum to 1. At t = 0.5 they are 0.125, 0.375, 0.375 and 0.125;
        // at t = 0 or t = 1 the result is exactly the start or end point.
        double b1 = Math.pow((1 - t), 3);
        double b2 = 3 * t * (Math.pow((1 - t), 2));
        double b3 = 3 * (Math.pow(t1, 2)) * (1 - t);
        double b4 = Math.pow(t1, 3);

        pointF.x = (float) ((b1 * startValue.x) + (b2 * pointF1.x) + (b3 * pointF2.x) + (b4 * endValue.x));
        pointF.y = (float) (startValue.y * Math.pow((1 - t), 3) + 3 * pointF1.y * t * Math.pow((1 - t), 2) + 3 * pointF2.y * Math.pow(t, 2) * (1 - t) + endValue.y * Math.pow(t, 3));
        return pointF;
    }

}
