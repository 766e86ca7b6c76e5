/*
 * Floats bubble images down over this layout. Each addLeaf call adds an ImageView with a random
 * drawable just above the top edge and fades and scales it in for 2 seconds. It then moves the
 * view for 14 seconds along a random cubic Bezier path that ends on the bottom edge, and removes
 * the view when its animation ends. The sizes recorded in onMeasure bound the random start,
 * control and end points. playLeaf posts addLeaf to the UI thread from a worker thread, and
 * onDestroy stops further posting and cancels every set still held in mAnimatorSets.
 */
package com.almevel.mumuclass.lib_common.view.Bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.almevel.mumuclass.lib_common.R;

import java.util.ArrayList;
import java.util.Random;

public class FloatLeafLayout extends RelativeLayout{
    
    private static final String TAG = "FloatLeafLayout";
    
    /**
     * Measured size in pixels, set by onMeasure; it stays 0 until the first measure pass.
     */
    private int mWidthSize;
    private int mHeightSize;
    
    private Drawable[] mLeafs;
    private Interpolator[] mInterpolator;
    
    /**
     * Created lazily by addLeaf. Each set removes itself in its end listener, so the list holds
     * the sets that have not yet ended.
     */
    private ArrayList<AnimatorSet> mAnimatorSets;
    
    /**
     * Read by the playLeaf thread before it posts work; set by onDestroy or setmIsDestoryed.
     */
    private boolean mIsDestoryed;
    
    /**
     * 动画结束后移除控件。
     * 
     */
    private class AnimatorEndListener extends AnimatorListenerAdapter {  
        View target;  
        public AnimatorEndListener(View target){  
            this.target = target;  
        }  

        @Override  
        public void onAnimationEnd(Animator animation) {  
            super.onAnimationEnd(animation);  
            // Cancelling an animator is followed by onAnimationEnd, so views stopped by onDestroy
            // are also removed here.
            FloatLeafLayout.this.removeView(target);  
            if(mAnimatorSets != null) {
                mAnimatorSets.remove(animation);
            }
        }  
  
    }  
    
    /**
     * 
     * 数据更新后更新屏幕效果。
     * 
     */
    private class BazierUpdateListener implements ValueAnimator.AnimatorUpdateListener {  
        View target;  
          
        public BazierUpdateListener(View target){  
            this.target = target;  
        }  
  
        @Override  
        public void onAnimationUpdate(ValueAnimator animation) {  
            // The value is the PointF from BazierTypeEvaluator. setX and setY place the view's
            // top-left corner there, so the corner follows the path rather than the centre.
            PointF point = (PointF) animation.getAnimatedValue();  

            ViewCompat.setX(target, point.x);
            ViewCompat.setY(target, point.y);
        }  
    }  

    public FloatLeafLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init();
    }
    
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, so 150 dp at density 2.0 gives 300.
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * Returns a value from j to i for positive i, and never less than 1. With i = 880 and j = 1,
     * nextInt gives 0..879, the modulus by 880 leaves that unchanged, and adding 1 gives 1..880. A
     * non-positive i makes nextInt throw, and 1 is returned.
     */
    private int getrandom(int i, int j) {
        Random random = new Random();
        int k = 0;
        int addspace = 0;
        try {
            k = random.nextInt(i) % (i - j + 1);
        } catch (IllegalArgumentException illegalargumentexception) {
            return 1;
        }
        addspace = k + j;
        if (addspace <= 0)
            addspace = 1;
        return addspace;
    }
    
    private void init() {
        
        mLeafs = new Drawable[] {
                getResources().getDrawable(R.drawable.bubble1),
                getResources().getDrawable(R.drawable.bubble2),
                getResources().getDrawable(R.drawable.bubble3),
                getResources().getDrawable(R.drawable.bubble4),
                getResources().getDrawable(R.drawable.bubble5),
             };
        
        mInterpolator = new Interpolator[] {
                new AccelerateDecelerateInterpolator(),
                new AccelerateInterpolator(),
                new DecelerateInterpolator(),
                new LinearInterpolator(),
        };
    }
    
    private int measure(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        
        int result = specSize;
        
        // EXACTLY keeps the given size. Otherwise the default is 150 dp, capped by the spec size
        // under AT_MOST and used as is under UNSPECIFIED.
        if(specMode != MeasureSpec.EXACTLY) {
            result = dip2px(getContext(), 150);
            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        
        return result;
    }
    
    public void addLeaf() {
        
        ImageView iv = new ImageView(getContext());
        Random random = new Random();
        iv.setImageDrawable(mLeafs[random.nextInt(mLeafs.length)]);

        int width = mWidthSize;
        // Holding back 200 px keeps the start x away from the right edge, and a view narrower than
        // that falls back to its full width. With a width of 1080, startX lies in 1..880.
        width -= 200;
        if(width < 0) {
            width = mWidthSize;
        }
        float startX = getrandom(width, 1);
        // A negative y starts the bubble just above the visible top edge.
        float startY = -40;

        ViewCompat.setX(iv, startX);
        ViewCompat.setY(iv, startY);
        addView(iv);
        
        ObjectAnimator alpha = ObjectAnimator.ofFloat(iv, "alpha", 0.3f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv, "scaleX", 0.3f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv, "scaleY", 0.3f, 1.0f);
        
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(alpha,scaleX,scaleY);
        animator.setDuration(2000);
        
        // Each control point lies to the right of and below the start. The x offset is bounded by
        // the space left to the right edge, or by 500 when none is left, and the y offset is
        // bounded by the distance down to the bottom edge.
        PointF point1 = new PointF(startX + random.nextInt(mWidthSize-(int)startX>0?mWidthSize-(int)startX:500), startY + random.nextInt(mHeightSize-(int)startY>0?mHeightSize-(int)startY:20));
        PointF point2 = new PointF(startX + random.nextInt(mWidthSize-(int)startX>0?mWidthSize-(int)startX:500), startY + random.nextInt(mHeightSize-(int)startY>0?mHeightSize-(int)startY:20));
        PointF startPoint = new PointF(ViewCompat.getX(iv), ViewCompat.getY(iv));
        // The end lies on the bottom edge. Its x is below a random bound from getrandom, so it
        // never exceeds width - 1 and is 0 when the bound is 1.
        PointF endPoint = new PointF(random.nextInt(getrandom(width, 1)), mHeightSize);
        
        ValueAnimator bazierAnimator = ValueAnimator.ofObject(new BazierTypeEvaluator(point1, point2), startPoint, endPoint);
        bazierAnimator.setTarget(iv);
        bazierAnimator.addUpdateListener(new BazierUpdateListener(iv));
        bazierAnimator.setDuration(14000);
        
        AnimatorSet animatorSet = new AnimatorSet();
        // The fade and scale run first and the path starts after them, so a leaf lives about 16
        // seconds. The interpolator set on the whole set applies to both child animations.
        animatorSet.play(animator).before(bazierAnimator);
        animatorSet.setInterpolator(mInterpolator[random.nextInt(4)]);
        animatorSet.addListener(new AnimatorEndListener(iv));
        
        if(mAnimatorSets == null) {
            mAnimatorSets = new ArrayList<AnimatorSet>();
        }
        // Sets stay in this list until they end or onDestroy cancels them.
        mAnimatorSets.add(animatorSet);  
        animatorSet.start();  
    }
    
    public void onDestroy() {
        mIsDestoryed = true;
        if(mAnimatorSets == null) {
            return;
        }
        // Counting down keeps the indices valid when cancelling a set runs its end listener, which
        // removes that set from this list.
        for(int i=mAnimatorSets.size()-1;i>=0;i--) {
            mAnimatorSets.get(i).cancel();
        }
        mAnimatorSets.clear();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still measures the children; the dimensions are then replaced and stored
        // for addLeaf.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthSize = measure(widthMeasureSpec);
        mHeightSize = measure(heightMeasureSpec);
         
        setMeasuredDimension(mWidthSize, mHeightSize); 
    }
    
    public void playLeaf() {
        
        // addLeaf touches views, so the worker thread only posts it through runOnUiThread. This
        // requires the layout's context to be an Activity.
        new Thread() {
            @Override
            public void run() {
                if(mIsDestoryed) {
                    return;
                }
                // The loop body runs once, so each call adds a single leaf; the thread then sleeps
                // 500 ms and exits.
                for(int i=0;i<1;i++) {
                    
                    if(mIsDestoryed) {
                        break;
                    }
                    
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addLeaf();
                        }
                    });
                    
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 
     * 是否销毁。 
     * 
     */
    public void setmIsDestoryed(boolean mIsDestoryed) {
        // Setting true stops playLeaf from posting. Unlike onDestroy, it leaves running animations
        // alone.
        this.mIsDestoryed = mIsDestoryed;
    }
    
}
