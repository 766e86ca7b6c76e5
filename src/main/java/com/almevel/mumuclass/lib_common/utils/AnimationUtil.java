/*
 * Plays the add-to-basket effect. move() drops a 24 dp icon over the centre of startView in the
 * window's decor view. It flies the icon for 600 ms to the centre of endView, or to the
 * bottom-right screen corner when endView is not attached, then removes it and shakes endView
 * through animyaohuang. Horizontal motion is linear and vertical motion accelerates, which bends
 * the path into a falling curve.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入题篮的飞入动画与题篮数目的摇晃
 */
public class AnimationUtil {

    private final Activity activity;
    private final View startView;
    private final View endView;

    /**
     * @param startView 动画起点 (点击的按钮)
     * @param endView   动画终点 (题篮图标)
     */
    public AnimationUtil(Activity activity, View startView, View endView) {
        this.activity = activity;
        this.startView = startView;
        this.endView = endView;
    }

    /**
     * 在起点放一个图标, 飞到终点后移除; 终点不在界面上时飞向屏幕右下角
     */
    public void move(int drawableRes) {
        // The decor view is a FrameLayout, so FrameLayout margins place the icon in window
        // coordinates, the same space that getLocationInWindow reports.
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView flyView = new ImageView(activity);
        flyView.setImageResource(drawableRes);
        int size = DisplayUtil.dip2px(activity, 24);
        int[] start = new int[2];
        startView.getLocationInWindow(start);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // The margins centre the icon on startView: x 100, width 80 and an icon of 48 px give 100
        // + 40 - 24 = 116.
        params.leftMargin = start[0] + startView.getWidth() / 2 - size / 2;
        params.topMargin = start[1] + startView.getHeight() / 2 - size / 2;
        root.addView(flyView, params);

        int[] end = new int[2];
        // Without a window token endView is detached and has no usable location. The corner target
        // subtracts the icon size so the icon ends fully on screen.
        if (endView != null && endView.getWindowToken() != null) {
            endView.getLocationInWindow(end);
            end[0] += endView.getWidth() / 2 - size / 2;
            end[1] += endView.getHeight() / 2 - size / 2;
        } else {
            end[0] = DisplayUtil.getScreenWidth(activity) - size;
            end[1] = DisplayUtil.getScreenHeigth(activity) - size;
        }
        // Translations are offsets from the laid-out position, which is why the margins are
        // subtracted. Separate X and Y animations let each take its own interpolator.
        TranslateAnimation translateX = new TranslateAnimation(0, end[0] - params.leftMargin, 0, 0);
        translateX.setInterpolator(new LinearInterpolator());
        TranslateAnimation translateY = new TranslateAnimation(0, 0, 0, end[1] - params.topMargin);
        translateY.setInterpolator(new AccelerateInterpolator());
        // false keeps each child's own interpolator instead of replacing it with the set's; the
        // set's 600 ms duration is pushed down to both children.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateX);
        set.addAnimation(translateY);
        set.setDuration(600);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon is hidden at once because, with fill-after off, it would snap back to
                // its start when the animation ends. Removal is posted so it runs after this
                // callback instead of changing the view tree inside it.
                flyView.setVisibility(View.GONE);
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(flyView);
                    }
                });
                // The shake runs whenever endView is non-null, including flights that went to the
                // corner because endView was detached.
                if (endView != null) {
                    animyaohuang(endView, 12);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flyView.startAnimation(set);
    }

    /**
     * 左右摇晃 degree 度
     */
    public static void animyaohuang(View view, int degree) {
        if (view == null) {
            return;
        }
        // The keyframes swing left, right, left, right and back to 0 within 500 ms, turning about
        // the view's pivot, which is its centre by default.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, -degree, degree, -degree, degree, 0);
        animator.setDuration(500);
        animator.start();
    }
}
